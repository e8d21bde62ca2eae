/*
 * Runs a four-stage photo order: stage one picks a source (gallery, camera or Facebook), stage two
 * lists the photos with a size choice and a copy count per photo, stage three collects name,
 * surname, email, phone and a pickup object, and stage four shows a summary. All chosen photos
 * live in the static photoListArray, and setPhotoList turns that list into rows while recomputing
 * the running byte size, price and copy count shown in sumPhoto. Pickers and the object chooser
 * report back through onActivityResult by request code, while dialogs call back through the
 * MailListener and PhotoDataListener methods (dialogPhoto, isDelete, photoSize, isLogIn,
 * mailResult). Each stage method installs the back listener for the stage before it, so the header
 * back button steps back one stage at a time.
 */
package com.garbelix.main;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.enums.ImageSize;
import com.garbelix.facebook.FbMainActivity;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.FbDrawableHelper;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.MailListener;
import com.garbelix.interfaces.PhotoDataListener;
import com.garbelix.partialActivities.HeaderActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Photo Activity of application.
 */
public class PhotoActivity extends HeaderActivity implements MailListener, PhotoDataListener {

    /**
     * store photos to send with photos in this arrayList
     */
    public static ArrayList<PhotoListHelper> photoListArray;

    /**
     * REQUEST_CODE to get photos from Gallery
     */
    private static int RESULT_LOAD_IMAGE = 1;

    /**
     * REQUEST_CODE to get photos from Camera
     */
    private static int RESULT_Capture_IMAGE = 0;

    /**
     * REQUEST_CODE to get photos from FaceBook
     */
    private static int RESULT_FB_PHOTOS = 8;

    /**
     * Controls is Application Out of Memory or no
     */
    public static boolean outOfMem = false;
    /**
     * total byte size of all photos
     */
    private double sizePhoto = 0;
    /**
     * size of all price in gel.
     */
    private double cashPhoto = 0;
    /**
     * stores foto count selected by user
     */
    private int photoCountSum = 0;
    /**
     * Button responsible for going back to the previous stage.
     */
    private ImageButton back;
    /**
     * EditTexts responsible for get personal information
     */
    private EditText name, surname, number;
    /**
     * TextViews that responsible for get choose Apartment and Email
     */
    private TextView email, chooseApo;
    /**
     * TextViews that responsible to store Sum of Photos
     */
    private TextView sumPhoto, resultName, resultEmail, resultChooseApo, pleaseComeText,
            takeDay, photoDescription;
    /**
     * LinearLayout that responsible to Send Photos
     */
    private LinearLayout photoSend, photoList, addPhoto, itemPhoto;
    /**
     * Button that responsible to go Next from PhotoList Stage
     */
    private Button photoSendFinal;
    /**
     * TextViews that show information about photos
     */
    private TextView photoText, photoTextCont, photoResult;
    /**
     * RelativeLayout LinearLayouts and LinearLayouts responsible for separate Whole View in parts.
     */
    private LinearLayout firstP, thirdP, fourthP;
    /**
     * Container of stage two; unlike the other stage containers it is a RelativeLayout, but the
     * stage methods only toggle its visibility, and imgSecond is looked up inside it.
     */
    private RelativeLayout scndP;
    /**
     * photoSteps is the step indicator shown in stages one to three and hidden in stage four; the
     * two line views inside it are recoloured by each stage method.
     */
    private LinearLayout photoSteps, photoStepsLineOne, photoStepsLineTwo, rowL;
    /**
     * Buttons that Implement first Step Functionality(Uploads Photo).
     */
    private Button browsingUp, cameraUp, facebookUp;
    /**
     * UIHandler for handling runnables.
     */
    private Handler handler;
    /**
     * URL path of photo.
     */
    private Uri imageUri;
    /**
     * variable controls request size 40*30 or 35*25.
     */
    private boolean isFourtClicked = false, isThirtyClicked = true, isPriceSelected = false, isQualitySelected = false;
    /**
     * ImageViews that show which tab selected by user.
     */
    private ImageView imgFirst, imgThird, imgSecond;
    /**
     * TypeFace value.
     */
    private Typeface tf;
    /**
     * All 35*25 price buttons.
     */
    private Button thiryTetri;
    /**
     * All 40*30 price buttons.
     */
    private Button fourtyTetri;
    /**
     * LinearLayout responsible for choosing photos from facebook.
     */
    private LinearLayout fbLoginLayout;
    /**
     * Controls Item selected on Listview
     */
    int indexInList;
    /**
     * Set in onActivityResult from the region of the picked object; SetFourthVisible uses it to
     * choose 3 rather than 5 processing days, so it stays at 5 until an object from the fixed
     * region is picked.
     */
    private boolean isTbilisi = false;
    /**
     * Sample size used when decoding photos from Uri.
     */
    private int bitmapCompresSize = 5;

    // Click Listeners of this Activity..
    private OnClickListener backHome = new OnClickListener() {

        // Installed by SetFirstVisible; delegating to onBackPressed makes the header button act
        // like the device back key on the first stage.
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * Installed by SetScndVisible, so back from the photo list returns to the source choice
     * without touching photoListArray.
     */
    private OnClickListener backFirst = new OnClickListener() {

        @Override
        public void onClick(View v) {
            SetFirstVisible();
        }
    };
    /**
     * Installed by SetThirdVisible; going back to the list keeps the rows because stages are only
     * hidden, never rebuilt.
     */
    private OnClickListener backScnd = new OnClickListener() {

        @Override
        public void onClick(View v) {
            SetScndVisible();
        }
    };
    /**
     * Installed by SetFourthVisible; the contact fields keep what was typed because stage three
     * was only hidden.
     */
    private OnClickListener backThird = new OnClickListener() {

        @Override
        public void onClick(View v) {
            SetThirdVisible();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setContentView appears here; the findViewById lookups below need the layout named by
        // getContentViewId to be in place once the base class has been created.
        super.onCreate(savedInstanceState);


        back = (ImageButton) findViewById(R.id.BackMain);
        name = (EditText) findViewById(R.id.photoName);
        surname = (EditText) findViewById(R.id.photoSurname);
        email = (TextView) findViewById(R.id.photoEmail);
        chooseApo = (TextView) findViewById(R.id.photoChoosApo);
        thiryTetri = (Button) findViewById(R.id.tTetriMain);
        fourtyTetri = (Button) findViewById(R.id.fTetriMain);
        sumPhoto = (TextView) findViewById(R.id.sumFoto);
        number = (EditText) findViewById(R.id.number);
        photoSend = (LinearLayout) findViewById(R.id.photoSend);
        photoSendFinal = (Button) findViewById(R.id.nextTofinal);
        photoList = (LinearLayout) findViewById(R.id.photoList);
        photoTextCont = (TextView) findViewById(R.id.choosePhotoTextContinue);
        // The list is static and replaced on each creation, so every new instance starts with an
        // empty order and drops entries left by an earlier instance.
        photoListArray = new ArrayList<PhotoListHelper>();
        // Created on the main thread here, so runnables posted from the size-button worker threads
        // run on the UI thread, where views may be changed.
        handler = new Handler();
        firstP = (LinearLayout) findViewById(R.id.firstStep);
        scndP = (RelativeLayout) findViewById(R.id.scndStep);
        thirdP = (LinearLayout) findViewById(R.id.thirdStep);
        fourthP = (LinearLayout) findViewById(R.id.photofinishStep);
        photoSteps = (LinearLayout) findViewById(R.id.photoSteps);
        browsingUp = (Button) findViewById(R.id.DirectoryUpload);
        cameraUp = (Button) findViewById(R.id.CameraUplod);
        facebookUp = (Button) findViewById(R.id.FbUpload);
        photoText = (TextView) findViewById(R.id.photoSendText);
        pleaseComeText = (TextView) findViewById(R.id.photoPLeaseComeText);
        imgFirst = (ImageView) findViewById(R.id.imgFirst);
        // imgSecond and imgThird are searched only inside their stage containers instead of the
        // whole window.
        imgSecond = (ImageView) scndP.findViewById(R.id.imgSecond);
        imgThird = (ImageView) thirdP.findViewById(R.id.imgThird);
        resultName = (TextView) findViewById(R.id.resultName);
        resultEmail = (TextView) findViewById(R.id.resultMail);
        resultChooseApo = (TextView) findViewById(R.id.photoAdress);
        photoResult = (TextView) findViewById(R.id.photoSumResult);
        takeDay = (TextView) findViewById(R.id.takeDay);
        rowL = (LinearLayout) findViewById(R.id.rowLayoutId);
        fbLoginLayout = (LinearLayout) findViewById(R.id.fbLoginLayout);
        itemPhoto = (LinearLayout) findViewById(R.id.itemPhoto);
        photoStepsLineOne = (LinearLayout) findViewById(R.id.photoStepsLineOne);
        photoStepsLineTwo = (LinearLayout) findViewById(R.id.photoStepsLineTwo);
        addPhoto = (LinearLayout) findViewById(R.id.addPhoto);
        photoDescription = (TextView) findViewById(R.id.photoDescription);
        // Paints the global size buttons in the 35*25 state, which matches the starting values
        // isThirtyClicked = true and isFourtClicked = false.
        setTetrebi(false, true, fourtyTetri, thiryTetri);
        SetHints();
        // Starts on stage one, which also points the back button at backHome.
        SetFirstVisible();

        // Pre-fills the phone field with the line number the telephony service reports, which can
        // be empty or null on devices that do not store it.
        number.setText(getMyPhoneNO());
        // Runs last because the listeners dereference every view field found above.
        AttachListeners();
    }

    /**
     * Sets value of first stage on Window.
     */

    private void SetFirstVisible() {

        back.setOnClickListener(backHome);
        // Stage one is shown as active and the next two as disabled.
        imgFirst.setImageResource(R.drawable.one_en);
        imgSecond.setImageResource(R.drawable.two_dis_first);
        imgThird.setImageResource(R.drawable.third_dis_first);
        // Stage one paints both connector lines in one colour; stages two and three repaint them
        // in another.
        photoStepsLineOne.setBackgroundColor(Color.parseColor("#003057"));
        photoStepsLineTwo.setBackgroundColor(Color.parseColor("#003057"));
        photoSteps.setVisibility(View.VISIBLE);
        firstP.setVisibility(View.VISIBLE);
        scndP.setVisibility(View.GONE);
        thirdP.setVisibility(View.GONE);
        fourthP.setVisibility(View.GONE);
        // A colour value of 0 is fully transparent; only stage one resets this background.
        photoSteps.setBackgroundColor(0);
    }

    /**
     * Sets value of second stage on Window.
     */

    private void SetScndVisible() {

        // Back from stage two returns to stage one.
        back.setOnClickListener(backFirst);
        // Stage one is shown as done and stage two as active.
        imgFirst.setImageResource(R.drawable.checked);
        imgSecond.setImageResource(R.drawable.two_en);
        imgThird.setImageResource(R.drawable.third_dis);
        photoStepsLineOne.setBackgroundColor(Color.parseColor("#f9f9f9"));
        photoStepsLineTwo.setBackgroundColor(Color.parseColor("#f9f9f9"));
        photoSteps.setVisibility(View.VISIBLE);
        firstP.setVisibility(View.GONE);
        scndP.setVisibility(View.VISIBLE);
        thirdP.setVisibility(View.GONE);
        fourthP.setVisibility(View.GONE);

    }

    /**
     * Sets value of third stage on Window.
     */

    private void SetThirdVisible() {
        // Back from stage three returns to the photo list.
        back.setOnClickListener(backScnd);
        imgFirst.setImageResource(R.drawable.checked);
        imgSecond.setImageResource(R.drawable.checked);
        imgThird.setImageResource(R.drawable.third_en);
        photoStepsLineOne.setBackgroundColor(Color.parseColor("#f9f9f9"));
        photoStepsLineTwo.setBackgroundColor(Color.parseColor("#f9f9f9"));
        photoSteps.setVisibility(View.VISIBLE);
        firstP.setVisibility(View.GONE);
        scndP.setVisibility(View.GONE);
        thirdP.setVisibility(View.VISIBLE);
        fourthP.setVisibility(View.GONE);
    }

    /**
     * Sets value of fourth stage on Window.
     */

    private void SetFourthVisible() {
        // Back from the summary returns to the contact form.
        back.setOnClickListener(backThird);
        // The step indicator is hidden entirely on the summary stage.
        photoSteps.setVisibility(View.GONE);
        firstP.setVisibility(View.GONE);
        scndP.setVisibility(View.GONE);
        thirdP.setVisibility(View.GONE);
        fourthP.setVisibility(View.VISIBLE);
        // The summary copies the form values at the moment of showing, for example name "Ana" and
        // surname "B" give "Ana B"; later edits are not reflected until this stage is shown again.
        resultName.setText(name.getText().toString() + " " + surname.getText().toString());
        resultEmail.setText(email.getText().toString());
        resultChooseApo.setText(chooseApo.getText().toString());
        // Copies whatever text CalculateSum last wrote, so the summary shows the same count and
        // price as the list.
        photoResult.setText(sumPhoto.getText().toString());

        // An object in the fixed region gives "3 " followed by the processing-days text; any other
        // object, or none picked, gives "5 ".
        String s = isTbilisi == true ? "3" : "5";
        takeDay.setText(s + " " + getString(R.string.photoProcessingDays));
    }

    /**
     * Initialize hint for every EditText.
     */
    private void SetHints() {
        // Hints come from string resources so they follow the device language.
        name.setHint(getText(R.string.name).toString());
        surname.setHint(getText(R.string.surname).toString());
        email.setHint(getText(R.string.email).toString());
        chooseApo.setHint(getText(R.string.chooseApo).toString());
    }

    /**
     * Method that responsible for delete Image
     */
    public void DeleteImage(View v) {

        // The view must be the row's ImageButton; setPhotoList stores the Uri string, or the list
        // index for Facebook photos, in its content description as the delete id.
        ImageButton b = (ImageButton) v;
        String urlId = b.getContentDescription().toString();
        DialogHelper helper = new DialogHelper(this);
        helper.setPhotoDeleteListener(this);
        // The dialog gets this activity as listener; confirming calls isDelete with the same
        // urlId.
        helper.showDeletePhoto(getText(R.string.reallyDelete).toString(), urlId);
    }

    /**
     * Non Connection Dialog for Alert User about Connection Failure.
     */
    private void showConnDialog(String message) {
        DialogHelper dialog = new DialogHelper(this);
        // Shown when a step needs the network and StaticValues.isConnection reports none.
        dialog.showSimpleAlert(getText(R.string.attention).toString(), message);
    }

    /**
     * Attach All Listener on View elements(EditText, Clicks)
     */
    public void AttachListeners() {

        // When Input Field (Name) Changes
        name.addTextChangedListener(new TextWatcher() {

            // Hold the last typed character and its code between the lookup and the check.
            char clickedChar;
            int clickedCharCode;

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                // Only a non-empty text is examined; an empty field skips the check, so deleting
                // everything never calls charAt.
                int length = s.toString().length();

                if (length > 0) {
                    // Only the last character is tested, so the check fires as the user types at
                    // the end of the field.
                    clickedChar = (char) s.charAt(length - 1);
                    clickedCharCode = (int) clickedChar;

                    // When the last character is one of the letters in this set and its code is
                    // below 4304, the whole text is passed through StaticValues.toUTF8 and written
                    // back.
                    if ("abgdevzTiklmnopJrstufqRySCcZwWxjh".contains(String.valueOf(clickedChar))
                            && clickedCharCode < 4304) {
                        String searchString = name.getText().toString();
                        searchString = StaticValues.toUTF8(searchString);
                        // setText re-enters this watcher with the converted text, so the check
                        // runs again on its new last character.
                        name.setText(searchString);
                        name.setSelection(length); // moves cursor to end of text.
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {}
        });

        // When Input Field (Surname) Changes
        surname.addTextChangedListener(new TextWatcher() {

            // Same per-keystroke check as the name field, applied to the surname field.
            char clickedChar;
            int clickedCharCode;

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                int length = s.toString().length();

                if (length > 0) {
                    clickedChar = (char) s.charAt(length - 1);
                    clickedCharCode = (int) clickedChar;

                    // Same letter set and code limit as for the name; a match converts and
                    // rewrites the whole surname text.
                    if ("abgdevzTiklmnopJrstufqRySCcZwWxjh".contains(String.valueOf(clickedChar))
                            && clickedCharCode < 4304) {
                        String searchString = surname.getText().toString();
                        searchString = StaticValues.toUTF8(searchString);
                        surname.setText(searchString);
                        surname.setSelection(length);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {}
        });

        // When Link To Choose Apartment is selected
        chooseApo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the object chooser with the pick flag; its answer comes back under request
                // code 99 and is handled in onActivityResult.
                Intent i = new Intent(PhotoActivity.this, FragmentActivityObjects.class);
                i.putExtra("ARG_PICK_AN_OBJECT", "ARG_PICK_AN_OBJECT");
                startActivityForResult(i, 99);

                // dispatchLocalHits sends analytics hits queued on the device; each click handler
                // here ends with it.
                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when When Select to Get Photo from Directory
        browsingUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Switches to stage two before the picker opens, so returning from it, even after
                // a cancel, lands on the photo list.
                SetScndVisible();
                // The picked image's Uri arrives in data.getData() under request code
                // RESULT_LOAD_IMAGE (1).
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);

                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when When Select to Get Photo from Camera
        cameraUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                SetScndVisible();
                // An empty MediaStore row is inserted first to get a Uri; EXTRA_OUTPUT makes the
                // camera write the picture there.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "pic");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                // Kept in the imageUri field because onActivityResult reads the picture's location
                // from this field, not from the returned intent.
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, RESULT_Capture_IMAGE);

                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when When Select to Get Photo from facebook
        facebookUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This activity is registered as the dialog's listener; isLogIn below is the
                // listener method that continues to the Facebook picker.
                DialogHelper helper = new DialogHelper(PhotoActivity.this);
                helper.setPhotoDeleteListener(PhotoActivity.this);

                helper.logInFaceBook(fbLoginLayout);
                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when Select 35*25 Size
        thiryTetri.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flags and every list entry are switched on a worker thread, then the view
                // work is posted to the handler because rows may only be rebuilt on the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The global flags are also the defaults given to entries added later in
                        // onActivityResult.
                        isThirtyClicked = true;
                        isFourtClicked = false;

                        for (PhotoListHelper helper : photoListArray) {
                            helper.setIsThirtyTetri(true);
                            helper.setIsFourtTetri(false);
                        }

                        // A full rebuild recomputes the price of every row with the newly chosen
                        // size.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                setPhotoList(false);
                                // A false first flag with a true second one selects the 35*25
                                // look.
                                setTetrebi(false, true, fourtyTetri, thiryTetri);
                            }
                        });
                    }
                }).start();

                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when Select 40*30 Size
        fourtyTetri.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Mirror of the 35*25 handler, switching the flags and every entry to 40*30.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        isThirtyClicked = false;
                        isFourtClicked = true;

                        for (PhotoListHelper helper : photoListArray) {
                            helper.setIsFourtTetri(true);
                            helper.setIsThirtyTetri(false);
                        }

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                setPhotoList(false);
                                // A true first flag always wins in setTetrebi, giving the 40*30
                                // look.
                                setTetrebi(true, false, fourtyTetri, thiryTetri);
                            }
                        });
                    }
                }).start();

                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when go to Next Step of PhotoActivity
        photoSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stage three opens only when at least one photo exists and the last setPhotoList
                // found a size and a quality choice on every row it processed; either missing
                // choice shows the checkPrice alert, and an empty list shows singlePhoto.
                if (photoListArray.size() > 0) {
                    if (isPriceSelected != true) {
                        DialogHelper helper = new DialogHelper(PhotoActivity.this);
                        helper.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.checkPrice).toString());
                    } else if (isQualitySelected != true) {
                        DialogHelper helper = new DialogHelper(PhotoActivity.this);
                        helper.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.checkPrice).toString());
                    } else
                        SetThirdVisible();
                } else {
                    DialogHelper helper = new DialogHelper(PhotoActivity.this);
                    helper.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.singlePhoto).toString());
                }

                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when want to send photos.
        photoSendFinal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The network check comes first; then name, surname, email and object must be
                // non-empty and the phone must pass IsMobileValid, and only then is the email
                // format checked before sending.
                if (StaticValues.isConnection(PhotoActivity.this)) {
                    // matches("") is true only for an empty string, so a field holding just spaces
                    // passes this test.
                    if (!name.getText().toString().matches("") && !surname.getText().toString().matches("")
                            && !email.getText().toString().matches("") && StaticValues.IsMobileValid(number)
                            && !chooseApo.getText().toString().matches("")) {
                        if (isEmailValid(email.getText().toString()) != true) {
                            DialogHelper hel = new DialogHelper(PhotoActivity.this);
                            hel.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.RightMail).toString());
                        } else
                            SendMail();
                    } else {
                        DialogHelper hel = new DialogHelper(PhotoActivity.this);
                        hel.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.PleaseFillAll).toString());
                    }
                } else
                    showConnDialog(getText(R.string.CheckConn).toString());
                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });

        // when want to add new photo
        addPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the source choice dialog over rowL; the user's pick comes back through
                // dialogPhoto.
                DialogHelper helper = new DialogHelper(PhotoActivity.this);
                helper.setPhotoDeleteListener(PhotoActivity.this);
                helper.showPhotoUploadDialog(rowL, false);
                GoogleAnalytics.getInstance(PhotoActivity.this).dispatchLocalHits();
            }
        });
    }

    /**
     * Method that Set Photo list into Specific Layout.
     */
    public void setPhotoList(boolean isSingleSet) {

        // With isSingleSet true only the last entry is processed and its row appended, with totals
        // carrying on from the previous run; with false every row and total is cleared and rebuilt
        // from index 0.
        int starIndex = 0;
        // thirtyFiveTetri holds the big price and is charged for entries with isFourtTetri set;
        // twentyFiveTetri holds the small price and is charged for isThirtyTetri.
        double thirtyFiveTetri = StaticValues.getPriceBig();
        double twentyFiveTetri = StaticValues.getPriceSmall();

        // Both flags start true and are cleared below by any processed entry lacking a choice.
        isPriceSelected = true;
        isQualitySelected = true;


        if (isSingleSet == true) {
            // For example, with three entries starIndex is 2 and only the third row is built.
            starIndex = photoListArray.size() - 1;
        } else {

            // Totals are zeroed so a full rebuild counts every kept photo exactly once.
            photoList.removeAllViews();
            sizePhoto = 0;
            cashPhoto = 0;
            photoCountSum = 0;

        }

        for (int i = starIndex; i < photoListArray.size(); i++) {
            boolean isOk = true;
            final PhotoListHelper singleItem = photoListArray.get(i);
            // The parent is passed only for layout parameters; the row is attached to photoList
            // later, and only if the photo is kept.
            LinearLayout layout = (LinearLayout) findViewById(R.id.photoRowLayout);
            LinearLayout row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_photo, layout, false);

            ImageView img = (ImageView) row.findViewById(R.id.photoFace);
            ImageButton butn = (ImageButton) row.findViewById(R.id.deleteImage);
            final Button nineToThirteen = (Button) row.findViewById(R.id.nineToThirteen);
            final Button tenToFifteen = (Button) row.findViewById(R.id.tenToFifteen);
            nineToThirteen.setText(StaticValues.getPriceSmallText());
            // The row's small-price button sets this entry to 35*25 and rebuilds the whole list so
            // totals follow.
            nineToThirteen.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setTetrebiIndividual(false, true, tenToFifteen, nineToThirteen);
                    singleItem.setIsThirtyTetri(true);
                    singleItem.setIsFourtTetri(false);
                    setPhotoList(false);
                }
            });
            tenToFifteen.setText(StaticValues.getPriceBigText());

            // The row's big-price button sets this entry to 40*30 and rebuilds the whole list.
            tenToFifteen.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setTetrebiIndividual(true, false, tenToFifteen, nineToThirteen);
                    singleItem.setIsFourtTetri(true);
                    singleItem.setIsThirtyTetri(false);
                    setPhotoList(false);
                }
            });

            Button thirtyTetri = (Button) row.findViewById(R.id.tTetri);
            Button fourtyTetri = (Button) row.findViewById(R.id.fTetri);
            TextView photoCount = (TextView) row.findViewById(R.id.photoCount);
            // The count is set before the watcher is attached, so filling it in does not trigger a
            // recalculation.
            photoCount.setText(Integer.toString(singleItem.getCountImg()));

            photoCount.addTextChangedListener(new TextWatcher() {

                int eachCount;

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                    // Text that is not a whole number makes Integer.valueOf throw here.
                    singleItem.setCountImg(Integer.valueOf(s.toString()));
                    eachCount = Integer.valueOf(s.toString());

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // cashPhoto is set to this row's count times its price and shown, then the
                    // full rebuild below recomputes it from all rows.
                    if (singleItem.isFourtTetri() == true) {
                        cashPhoto = eachCount * thirtyFiveTetri;
                    } else if (singleItem.isThirtyTetri() == true) {
                        cashPhoto = eachCount * twentyFiveTetri;
                    }

                    CalculateSum(Integer.valueOf(s.toString()));
                    setPhotoList(false);

                }

            });

            thirtyTetri.setText(StaticValues.getPriceSmallText());
            fourtyTetri.setText(StaticValues.getPriceBigText());
            // The row index is stored as the hint of both row size buttons.
            thirtyTetri.setHint(String.valueOf(i));
            fourtyTetri.setHint(String.valueOf(i));
            // Rows are painted from the entry's own flags, which may differ from the global choice
            // after per-row clicks.
            setTetrebi(singleItem.isFourtTetri(), singleItem.isThirtyTetri(), fourtyTetri, thirtyTetri);
            setTetrebiIndividual(singleItem.isFourtTetri(), singleItem.isThirtyTetri(), tenToFifteen, nineToThirteen);

            // An entry with neither size flag clears isPriceSelected, which blocks the move to
            // stage three.
            if (singleItem.isFourtTetri() != true && singleItem.isThirtyTetri() != true) {
                isPriceSelected = false;
            }
            // An entry with neither isGloovi nor isPriala clears isQualitySelected.
            if (singleItem.isGloovi() != true && singleItem.isPriala() != true) {
                isQualitySelected = false;
            }

            try {

                Bitmap myBitmap;

                // Facebook photos keep their Bitmap in memory and use the list index as delete id;
                // other photos are decoded again from their Uri on every rebuild and use the Uri
                // string.
                if (singleItem.isFbPhoto() == true) {
                    myBitmap = singleItem.getFbPhotos();
                    butn.setContentDescription(String.valueOf(i));
                } else {
                    myBitmap = readBitmap(singleItem.getImgPath());
                    butn.setContentDescription(singleItem.getImgPath().toString());
                }

                // Get Image Size
                int bitmapBytes = myBitmap.getRowBytes() * myBitmap.getHeight();

                if (bitmapBytes < ImageSize.MinBytes.getValue()) {
                    // i-- keeps the loop from skipping the next entry: removing index 2 of 5 sets
                    // i to 1, and the loop's increment then visits the entry that moved into index
                    // 2.
                    photoListArray.remove(i--);
                    DialogHelper dialog = new DialogHelper(this);
                    dialog.showSimpleAlert(getText(R.string.attention).toString(),
                                            getText(R.string.sizePhoto) + " " + ImageSize.MinKb.getValue() + getText(R.string.less).toString());
                    isOk = false;
                } else {
                    // sizePhoto is a running total over kept photos; the entry that pushes it past
                    // MaxBytes is removed and its bytes are taken back out.
                    sizePhoto += bitmapBytes;
                    if (sizePhoto > ImageSize.MaxBytes.getValue()) {
                        photoListArray.remove(i--);
                        DialogHelper dialog = new DialogHelper(this);
                        dialog.showSimpleAlert(getText(R.string.attention).toString(),
                                                getText(R.string.wholeSizePhoto) + " " + ImageSize.MaxMb.getValue() + getText(R.string.more).toString());
                        sizePhoto -= bitmapBytes;
                        isOk = false;
                    } else {
                        
                        if (singleItem.isFourtTetri() == true) {
                            // Adds count times price, for example 3 copies at a big price of 2.5
                            // add 7.5 to cashPhoto.
                            cashPhoto += Integer.valueOf(photoCount.getText().toString()) * thirtyFiveTetri;
                        } else if (singleItem.isThirtyTetri() == true) {
                            cashPhoto += Integer.valueOf(photoCount.getText().toString()) * twentyFiveTetri;
                        }

                        img.setImageBitmap(myBitmap);
                        // photoCountSum counts copies over kept photos only.
                        photoCountSum += Integer.valueOf(photoCount.getText().toString());

                    }
                }
            } catch (Exception ex) {
                // A picture that cannot be read (readBitmap gave null) leaves the order, like a
                // refused one.
                ex.printStackTrace();
                // isOk is still true only if the entry was not removed above, so it is removed
                // here once and not twice.
                if (isOk)
                    photoListArray.remove(i--);
                isOk = false;
            }

            // Refused or unreadable photos never get a row.
            if (isOk == true)
                photoList.addView(row);

        }

        // In single mode photoCountSum still holds the earlier rows' count, so the shown total
        // covers the whole list.
        CalculateSum(photoCountSum);
    }

    /**
     * Draw drawable in canvas and write to bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap;

        // A BitmapDrawable hands back the bitmap it holds instead of drawing into a new one.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            // Drawables without an intrinsic size report -1, so width and height fall back to 1 to
            // keep createBitmap from getting a non-positive size.
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the new bitmap so the drawable fills it exactly.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Method that sets the on and Off both Price Boundaries.
     */

    private void setTetrebi(boolean isFourtyEnable, boolean isThirtyEnable, Button fourtyTetri, Button thirtyTetri) {

        // The first flag wins when both are true; when both are false neither branch runs and the
        // buttons keep their previous look.
        if (isFourtyEnable == true) {
            fourtyTetri.setBackgroundResource(R.drawable.fourty_dis);
            thirtyTetri.setBackgroundResource(R.drawable.thirty_en);
            fourtyTetri.setTextColor(getResources().getColor(R.color.price_enabled));
            thirtyTetri.setTextColor(getResources().getColor(R.color.price_disabled));
        } else if (isThirtyEnable == true) {
            fourtyTetri.setBackgroundResource(R.drawable.fourty_en);
            thirtyTetri.setBackgroundResource(R.drawable.thirty_dis);
            fourtyTetri.setTextColor(getResources().getColor(R.color.price_disabled));
            thirtyTetri.setTextColor(getResources().getColor(R.color.price_enabled));
        }

    }

    /**
     * Method that sets the on and Off both Price Boundaries for each productItem
     */
    private void setTetrebiIndividual(boolean isFourtyEnable, boolean isThirtyEnable, Button tenToFifteen, Button nineToThirteen) {

        // Same rule as setTetrebi, applied to one row's tenToFifteen and nineToThirteen buttons.
        if (isFourtyEnable == true) {
            tenToFifteen.setBackgroundResource(R.drawable.photo_en_background_small);
            nineToThirteen.setBackgroundResource(R.drawable.photo_dis_background_small);
            tenToFifteen.setTextColor(getResources().getColor(R.color.price_enabled));
            nineToThirteen.setTextColor(getResources().getColor(R.color.price_disabled));
        } else if (isThirtyEnable == true) {
            tenToFifteen.setBackgroundResource(R.drawable.photo_dis_background_small);
            nineToThirteen.setBackgroundResource(R.drawable.photo_en_background_small);
            tenToFifteen.setTextColor(getResources().getColor(R.color.price_disabled));
            nineToThirteen.setTextColor(getResources().getColor(R.color.price_enabled));
        }

    }

    /**
     * A Method That Responsible to Switch View On Activity Result With Specific Requests from Activity Result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a cancelled picker leaves the list and the stage as they
        // were.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 99) {
                    // The object chooser returns its pick under this key; the extras must be
                    // present, or the exception is caught below.
                    ObjectListHelper item = data.getExtras().getParcelable("ARG_SELECTED_OBJECT");
                    assert item != null;
                    // Shown as address, comma, region, for example address "X" and region "Y" give
                    // "X, Y".
                    chooseApo.setText(item.getAddress() + ", " + item.getRegion());
                    
                    // Compared with a fixed region string; the result sets the processing days
                    // shown in stage four.
                    isTbilisi = item.getRegion().equals("თბილისი");

                } else {

                    // Every other request code is a photo source, so the list stage is shown.
                    SetScndVisible();

                    if (requestCode == RESULT_Capture_IMAGE) {

                        // The camera result is read from imageUri, which was saved before the
                        // camera started.
                        Uri tempUri = imageUri;
                        // New entries take the current global size flags.
                        photoListArray.add(new PhotoListHelper(1, tempUri, true, false, isFourtClicked, isThirtyClicked, false, null));
                        // One entry was appended, so only its row is built.
                        setPhotoList(true);

                    } else if (requestCode == RESULT_LOAD_IMAGE) {

                        Uri tempUri = data.getData();
                        photoListArray.add(new PhotoListHelper(1, tempUri, true, false, isFourtClicked, isThirtyClicked, false, null));
                        setPhotoList(true);

                    } else if (requestCode == RESULT_FB_PHOTOS) {

                        SetScndVisible();
                        // The chosen Facebook photos are read from StaticValues.
                        ArrayList<FbDrawableHelper> chosen = StaticValues.getFbPhotos();

                        for (int i = 0; i < chosen.size(); i++) {
                            // Facebook entries have no Uri and carry their Bitmap instead.
                            photoListArray.add(new PhotoListHelper(1, null, true, false, isFourtClicked, isThirtyClicked, true, chosen.get(i)
                                                                                                                                     .getBitmap()));
                        }

                        // Several entries may have been added, so a full rebuild is used; single
                        // mode would handle only the last.
                        setPhotoList(false);
                    }

                }

            } catch (Exception e) {
                // Any failure here, such as a missing data intent, is only printed and the screen
                // is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Read And Get Bitmap From Uri Method.
     */
    public Bitmap readBitmap(Uri selectedImage) {
        // Stays null when opening or decoding fails; setPhotoList treats that as an unreadable
        // photo.
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size above 1 makes the decoder return a smaller bitmap, shrinking each side and
        // so cutting memory by about the square of the factor.
        options.inSampleSize = bitmapCompresSize;

        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = this.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Decoding sits in finally, so it runs whether or not opening threw; with no
            // descriptor the call fails inside this try and bm stays null.
            try {
                assert fileDescriptor != null;
                bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                // The descriptor is closed once the bitmap has been decoded.
                fileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    /**
     * Overrides SetTypeFace Of base Class For SEtting Font (georgian) on Every TextBox of this Class.
     */
    @Override
    public void SetTypeFace() {
        // The base class sets its fonts first, then tf is applied to this screen's own text views.
        super.SetTypeFace();

        sumPhoto.setTypeface(tf);
        photoText.setTypeface(tf);
        photoTextCont.setTypeface(tf);
        pleaseComeText.setTypeface(tf);
        photoSendFinal.setTypeface(tf);
        photoResult.setTypeface(tf);
        photoDescription.setTypeface(tf);
    }

    /**
     * Method That Validates Email.
     */
    public static boolean isEmailValid(String email) {

        // The result stays false unless the whole string matches.
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        // CASE_INSENSITIVE lets the [A-Z] ending also match lower-case endings.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Sends email with all PhotoInfo.
     */

    private void SendMail() {
        // Shows the loading view with the SendingMail text; mailResult is the MailListener method
        // that handles the outcome.
        StaticValues.ShowLoading(this, false, getText(R.string.SendingMail).toString());
    }

    @Override
    public void mailResult(boolean result, Throwable e) {
        // Success moves to the summary; failure shows the outOfMem message if the static outOfMem
        // flag is set, otherwise MailFail.
        StaticValues.ShowLoading(true);

        if (result == true) {
            SetFourthVisible();
            StaticValues.ShowLoading(false);
        } else {
            if (outOfMem == true) {
                DialogHelper helper = new DialogHelper(this);
                helper.showSimpleAlert(getText(R.string.attention).toString(),
                        getText(R.string.outOfMem).toString());
            } else {
                DialogHelper helper = new DialogHelper(this);
                helper.showSimpleAlert(getText(R.string.attention).toString(),
                        getText(R.string.MailFail).toString());
            }
        }
    }

    /**
     * Method that gets My Phone number
     */
    @SuppressWarnings("static-access")
    private String getMyPhoneNO() {
        // getLine1Number can return null or empty when the device or SIM does not hold the number.
        String phoneNo = "";
        TelephonyManager mTelephonyMgr;
        // TELEPHONY_SERVICE is a static Context constant reached through this, which the
        // annotation above silences.
        mTelephonyMgr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
        phoneNo = mTelephonyMgr.getLine1Number();
        return phoneNo;
    }

    /**
     * Shows photo count and total price of Photos.
     */

    private void CalculateSum(int count) {
        // Uses the cashPhoto field for the price, not the count argument; for example a count of 4
        // and cashPhoto 10 show the count, the fotoGeo text, the formatted 10 and the gel text; a
        // count of 0 clears the line.
        if (count > 0)
            sumPhoto.setText(String.valueOf(count) + " " + getText(R.string.fotoGeo) + ", " + StaticValues
                                                                                                    .getFormattedString(cashPhoto) + " " + getText(R.string.gel)
                    .toString() + ".");
        else
            sumPhoto.setText("");
    }

    @Override
    public void isDelete(boolean isDelete, String urlId) {

        // A false answer from the dialog leaves the list untouched.
        if (isDelete) {

            // Uri entries match on their path string; otherwise the index is compared with the id,
            // which is how Facebook photos are found, since their id is the index from the last
            // rebuild.
            for (int i = 0; i < photoListArray.size(); i++) {
                PhotoListHelper hel = photoListArray.get(i);

                if (hel.getImgPath() != null && urlId.matches(hel.getImgPath().toString())) {
                    photoListArray.remove(hel);
                    // Only the first match is removed.
                    break;
                } else if (String.valueOf(i).matches(urlId)) {
                    photoListArray.remove(hel);
                    break;
                }
            }

            // A full rebuild renumbers rows, so index ids stay current for the next delete.
            setPhotoList(false);

        } else return;
    }

    @Override
    public void isSave(boolean isSave) {
    }

    @Override
    public void dialogPhoto(boolean isCamera, boolean isBrowse, boolean isFaceBook) {

        // Camera takes priority over browsing; when both flags are false the Facebook branch runs.
        if (isCamera == true) {

            // Same MediaStore and EXTRA_OUTPUT setup as the camera button, so onActivityResult
            // finds the photo through imageUri.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "pic");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, RESULT_Capture_IMAGE);
        } else if (isBrowse == true) {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        } else {
            // The Facebook picker opens only with a connection; its photos come back under
            // RESULT_FB_PHOTOS.
            if (StaticValues.isConnection(PhotoActivity.this)) {
                Intent i = new Intent(PhotoActivity.this, FbMainActivity.class);
                startActivityForResult(i, RESULT_FB_PHOTOS);
            } else showConnDialog(getText(R.string.CheckConn).toString());
        }
    }

    @Override
    public void isLogIn() {
        // Called after a Facebook login; shows the list stage and opens the picker, whose result
        // arrives under request code 8.
        if (StaticValues.isConnection(PhotoActivity.this)) {
            SetScndVisible();
            Intent i = new Intent(PhotoActivity.this, FbMainActivity.class);
            startActivityForResult(i, RESULT_FB_PHOTOS);
        } else showConnDialog(getText(R.string.CheckConn).toString());
    }

    @Override
    public void photoSize(boolean istTetri, boolean isfTetri, String count) {

        // Applies the sizes and count to the entry at indexInList when it is not negative, whose
        // field default is 0; a count that is not a whole number makes Integer.valueOf throw.
        if (indexInList > -1) {
            photoListArray.get(indexInList).setIsThirtyTetri(istTetri);
            photoListArray.get(indexInList).setIsFourtTetri(isfTetri);
            photoListArray.get(indexInList).setCountImg(Integer.valueOf(count));
            // A full rebuild recomputes price and totals with the changed entry.
            setPhotoList(false);
        }

    }

    @Override
    public void isBackNotSave() {
    }

    @Override
    protected int getContentViewId() {
        // Layout this activity's base class shows; the view ids looked up in onCreate live in it.
        return R.layout.activity_photo;
    }

    @Override
    protected CharSequence getPageTitle() {
        // Title text for the header, taken from string resources.
        return getString(R.string.photo);
    }
}
