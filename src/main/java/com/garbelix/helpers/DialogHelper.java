/*
 * Builds modal dialogs on the context given to the constructor and reports the user's choice
 * through one of two listeners that are set afterwards. Photo actions, the login button and drug
 * save or edit go to the PhotoDataListener from setPhotoDeleteListener. The time and date pickers
 * and the other save paths go to the OnDialogCloseListener from setListener. Each show method
 * builds and shows its dialog and returns at once; the result comes later in a button callback, so
 * the matching listener must be set before the user presses a button.
 */
package com.garbelix.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garbelix.interfaces.OnDialogCloseListener;
import com.garbelix.interfaces.PhotoDataListener;
import com.garbelix.main.R;

public class DialogHelper  {

    /**
     * Builds every dialog and supplies the button texts from string resources, so it must be a
     * context that can show dialogs, such as an Activity.
     */
    private Context currentContext;
    /**
     * Receives the time and date results and the save and back choices that carry no drug flag.
     */
    private OnDialogCloseListener listenerDialog;
    /**
     * Receives the photo, login and drug save or edit choices; it serves more than deleting
     * photos.
     */
    private PhotoDataListener listener;

    public DialogHelper(Context context) {
        currentContext = context;
    }

    public void setListener(OnDialogCloseListener sListener) {
        listenerDialog = sListener;
    }

    public void setPhotoDeleteListener(PhotoDataListener photoListener) {
        listener = photoListener;
    }

    /**
     * Not cancelable, so a back press or an outside tap does not close it. Only the OK button
     * closes it, and it reports to no listener.
     */
    public void showSimpleAlert(String header, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
        alertDialogBuilder.setTitle(header);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(currentContext.getText(R.string.ok).toString(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Both buttons pass imgId back with the answer: Yes gives isDelete(true, imgId) and No gives
     * isDelete(false, imgId). The user has no other way to close the dialog, so one of the two is
     * always reported.
     */
    public void showDeletePhoto(String message, final String imgId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
        alertDialogBuilder.setTitle(currentContext.getText(R.string.attention).toString());
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(currentContext.getText(R.string.NoMan).toString(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                listener.isDelete(false, imgId);

                            }
                        })
                .setPositiveButton(currentContext.getText(R.string.Yes).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        listener.isDelete(true, imgId);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void showPhotoUploadDialog(LinearLayout view, boolean isReminder){
        final Dialog dialog = new Dialog(currentContext, android.R.style.Theme_Translucent_NoTitleBar);
        // With a non-null root, LayoutInflater.inflate adds row_photo_add to view and returns view
        // itself, so content is the caller's layout and findViewById searches all of it.
        LinearLayout content = (LinearLayout) LayoutInflater.from(currentContext).inflate(R.layout.row_photo_add, view);
        LinearLayout photoCamera = (LinearLayout)content.findViewById(R.id.photoCamera);
        LinearLayout photoBrowse = (LinearLayout)content.findViewById(R.id.photoBrowse);

        // The flags name the choice: the camera button gives dialogPhoto(true, false, false) and
        // the browse button gives dialogPhoto(false, true, false); both buttons pass false as the
        // third flag.
        photoCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.dialogPhoto(true, false, false);
            }
        });
        photoBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.dialogPhoto(false, true, false);
            }
        });

        if(isReminder) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(content);
        // Cancelable, so a back press closes it without calling the listener.
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Shows login_fb in a translucent dialog with no title bar. Pressing startLogIn closes it and
     * calls isLogIn on the photo listener; a back press closes it without a call.
     */
    public void logInFaceBook(LinearLayout view){
        final Dialog dialog = new Dialog(currentContext, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout content = (LinearLayout) LayoutInflater.from(currentContext).inflate(R.layout.login_fb, view);
        ImageButton startLogIn = (ImageButton)content.findViewById(R.id.startLogIn);

        startLogIn.setBackgroundColor(Color.TRANSPARENT);

        startLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.isLogIn();
            }
        });

        dialog.setContentView(content);
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Shows a 24-hour TimePicker. OK reports timeSelected(true, hour:minute, ...) and Cancel
     * reports timeSelected(false, empty text, ...), and both pass isStartDate and isEndDate back
     * unchanged.
     */
    public void showTimePickerDialog(LinearLayout view, final boolean isStartDate, final boolean isEndDate){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
        alertDialogBuilder.setTitle(R.string.ChooseTime);
        // As above, content is the passed view with the picker layout added.
        LinearLayout content = (LinearLayout) LayoutInflater.from(currentContext).inflate(R.layout.dialog_timepicker, view);
        final TimePicker pickerTime = (TimePicker)content.findViewById(R.id.timePicker);
        pickerTime.setIs24HourView(true);

        Log.i("TestTestDate=", String.format("%02d", pickerTime.getCurrentMinute()));

        alertDialogBuilder.setView(content);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(currentContext.getText(R.string.ok).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The hour is not padded but the minute is: 9 hours and 5 minutes give
                        // "9:05", and 14 and 30 give "14:30".
                        listenerDialog.timeSelected(true, pickerTime.getCurrentHour() + ":" + String.format("%02d", pickerTime.getCurrentMinute()), isStartDate, isEndDate);
                    }
                })
                .setNegativeButton(currentContext.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        listenerDialog.timeSelected(false, "", isStartDate, isEndDate);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The window attributes are read from the created dialog, changed and written back before
        // show. This puts the dialog at the top with x set to 5 dp in pixels: at density 2.0,
        // 5*2.0+0.5 = 10.5, cut to 10.
        WindowManager.LayoutParams windowParams = alertDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.TOP;
        float scale = currentContext.getResources().getDisplayMetrics().density;
        windowParams.x = (int)(5*scale+0.5f);
        alertDialog.getWindow().setAttributes(windowParams);
        alertDialog.show();

        // Converts 300 dp to pixels, adding 0.5 before the int cast: at density 1.5 this gives
        // 450.5, so 450. The size is applied after show().
        int width = (int) (300 * scale + 0.5f);
        int height = (int) (300 * scale + 0.5f);

        alertDialog.getWindow().setLayout(width, height);
    }
    /**
     * Same inflating, placing and sizing as showTimePickerDialog. OK sends the date as
     * day/month/year and Cancel sends false with empty text, and the three flags go back
     * unchanged.
     */
    public void showDatePickerDialog(LinearLayout view, final boolean isStartDate, final boolean isEndDate, final boolean isSpecificDate){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
        alertDialogBuilder.setTitle(R.string.chooseTime);
        LinearLayout content = (LinearLayout) LayoutInflater.from(currentContext).inflate(R.layout.dialog_datepicker, view);
        final DatePicker datePicker = (DatePicker)content.findViewById(R.id.dateClientDate);

        alertDialogBuilder.setView(content);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(currentContext.getText(R.string.ok).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // DatePicker counts months from 0, hence the +1: day 7 of month index 2 in
                        // year Y gives "7/3/Y", with no padding.
                        listenerDialog.dateSelected(true, datePicker.getDayOfMonth()+ "/" +  (datePicker.getMonth()+1) + "/" + datePicker.getYear(), isStartDate, isEndDate, isSpecificDate);
                    }
                })
                .setNegativeButton(currentContext.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        listenerDialog.dateSelected(false, "", isStartDate, isEndDate, isSpecificDate);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        WindowManager.LayoutParams windowParams = alertDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.TOP;
        float scale = currentContext.getResources().getDisplayMetrics().density;
        windowParams.x = (int)(5*scale+0.5f);
        alertDialog.getWindow().setAttributes(windowParams);
        alertDialog.show();

        int width = (int) (300 * scale + 0.5f);
        int height = (int) (300 * scale + 0.5f);

        alertDialog.getWindow().setLayout(width, height);
    }

    /**
     * Inflates item_photo into view and offers two buttons. Both close the dialog and pass
     * photoCount's current text to photoSize: the first with (true, false), the second with
     * (false, true).
     */
    public void editPhotoDialog(LinearLayout view){
        final Dialog dialog = new Dialog(currentContext, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout content = (LinearLayout) LayoutInflater.from(currentContext).inflate(R.layout.item_photo, view);

        Button thirtyTetri = (Button)content.findViewById(R.id.tTetri);
        Button fourtyTetri = (Button)content.findViewById(R.id.fTetri);
        final TextView photoCount = (TextView)content.findViewById(R.id.photoCount);

        thirtyTetri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.photoSize(true, false, photoCount.getText().toString());
            }
        });
        fourtyTetri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.photoSize(false, true, photoCount.getText().toString());
            }
        });

        dialog.setContentView(content);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

        dialog.show();

        // These are raw pixels, not scaled by density as in the picker dialogs, so the on-screen
        // size depends on the device.
        dialog.getWindow().setLayout(400, 350);

    }

    /**
     * No only closes the dialog and tells no listener. Yes picks a receiver by checking the flags
     * in order: isDrugSave gives listener.isSave(true), otherwise isDrugEdit gives
     * listener.isSave(false), otherwise listenerDialog.isSave(false). When both flags are true,
     * isDrugSave wins.
     */
    public void saveOrNot(String message, final boolean isDrugSave, final boolean isDrugEdit) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(currentContext.getText(R.string.NoMan).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(currentContext.getText(R.string.Yes).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(isDrugSave) {
                            listener.isSave(true);
                        }
                        else if(isDrugEdit) {
                            listener.isSave(false);
                        }
                        else {
                            listenerDialog.isSave(false);
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Like saveOrNot, but No also reports: it calls isBackNotSave on listener when either drug
     * flag is set, and on listenerDialog otherwise. Yes checks the flags in the same order, except
     * that the last branch passes true to listenerDialog.isSave.
     */
    public void backAndSave(String message, final boolean isDrugSave, final boolean isDrugEdit) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(currentContext.getText(R.string.NoMan).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(isDrugSave || isDrugEdit) {
                            listener.isBackNotSave();
                        }
                        else {
                            listenerDialog.isBackNotSave();
                        }
                    }
                })
                .setPositiveButton(currentContext.getText(R.string.Yes).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(isDrugSave) {
                            listener.isSave(true);
                        }
                        else if(isDrugEdit) {
                            listener.isSave(false);
                        }
                        else {
                            listenerDialog.isSave(true);
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
