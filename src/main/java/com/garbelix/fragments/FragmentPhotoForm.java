/*
 * Collects a name, surname, e-mail and phone number plus a chosen object (apo) for a photo order,
 * checks them, and passes them with the cached photos to a MailService. The field texts and the
 * chosen object live in static fields of FragmentActivityPhotos. onPause writes the fields there
 * and onResume reads them back, so typed text survives leaving and returning to this step. The
 * region list is fetched when the view is built, and it must have arrived before the object picker
 * can open. The picker's answer returns through onActivityResult, and a successful send moves the
 * host activity on to the summary for the same order type.
 */
package com.garbelix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.RetrofitForXML.StranniResponse;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.MailListener;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.ForceGeoInput;
import com.garbelix.main.R;
import com.garbelix.main.Utils;
import com.garbelix.services.MailService;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPhotoForm extends Fragment implements View.OnClickListener, MailListener {

    EditText photoName, photoSurname, photoEmail, photoNumber;
    TextView chooseApo;
    /**
     * Order type set by the splash step's four buttons (0 to 3); only 3, the contest, changes
     * behaviour here.
     */
    private int which;
    /**
     * Null until the region request succeeds; while null, tapping the picker shows an alert
     * instead of opening it.
     */
    private List<Region> receivedRegionsList;
    private FragmentActivityPhotos activity;
    /**
     * Set to false on each successful region reply and passed unchanged to the picker as its
     * "isClinicsData" extra.
     */
    private boolean isClinicsData;
    private final static Pattern MAIL_PATTERN = Pattern
            .compile(
                    "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
                    Pattern.CASE_INSENSITIVE);

    /**
     * Used when the framework re-creates the fragment; which is then restored from the arguments
     * in onCreateView.
     */
    public FragmentPhotoForm() {
    }

    public FragmentPhotoForm(int which) {
        this();
        this.which = which;
        // Also kept in the arguments, which the framework gives back when it re-creates the
        // fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("which", which);
        setArguments(args);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivityPhotos) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_form_step, container, false);
        // The argument wins; the field's current value is only the fallback when the key is
        // absent.
        which = getArguments().getInt("which", which);

        photoName = (EditText) view.findViewById(R.id.photoName);
        // Only name and surname get the ForceGeoInput watcher; e-mail and phone are taken as
        // typed.
        photoName.addTextChangedListener(new ForceGeoInput(photoName));

        photoSurname = (EditText) view.findViewById(R.id.photoSurname);
        photoSurname.addTextChangedListener(new ForceGeoInput(photoSurname));

        photoEmail = (EditText) view.findViewById(R.id.photoEmail);
        photoNumber = (EditText) view.findViewById(R.id.number);

        chooseApo = (TextView) view.findViewById(R.id.photoChoosApo);
        // The request is sent on every view creation and answers asynchronously, so a quick tap on
        // the picker can still find the list null.
        getApothecasData();

        // For contests the picker is hidden. onClick then skips the object check, and SendMail
        // sends the contest string in place of the object text.
        if (which == 3) {
            view.findViewById(R.id.photoChoosApo).setVisibility(View.GONE);
        } else
            chooseApo.setOnClickListener(this);


        view.findViewById(R.id.finalSend).setOnClickListener(this);

        return view;
    }

    /**
     * Asynchronous. A successful reply stores its region list; a failed call leaves
     * receivedRegionsList as it was.
     */
    public void getApothecasData() {
        RegionsApi.FactoryRegions.getInstance().getRegions().enqueue(new Callback<StranniResponse>() {

            @Override
            public void onResponse(Call<StranniResponse> call, Response<StranniResponse> response) {


                if (response.isSuccessful()) {

                    try {
                        response.raw().body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    receivedRegionsList = response.body().getRegions();
                    isClinicsData = false;
                }

            }

            @Override
            public void onFailure(Call<StranniResponse> call, Throwable t) {
                System.out.println();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Copies the texts to shared static fields so onResume, the summary step and a later visit
        // to this step see them.
        FragmentActivityPhotos.name = photoName.getText().toString();
        FragmentActivityPhotos.surname = photoSurname.getText().toString();
        FragmentActivityPhotos.email = photoEmail.getText().toString();
        FragmentActivityPhotos.number = photoNumber.getText().toString();

    }

    /**
     * Formats the object for the picker label through a string resource, filling in its address
     * and then its region.
     */
    private String toDisplay(ObjectListHelper item) {
        return getString(R.string.photo_apo_display, item.getAddress(), item.getRegion());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved texts. The picker label is replaced only once an object has been
        // chosen, so the layout's default label stays otherwise.
        photoName.setText(FragmentActivityPhotos.name);
        photoSurname.setText(FragmentActivityPhotos.surname);
        photoEmail.setText(FragmentActivityPhotos.email);
        photoNumber.setText(FragmentActivityPhotos.number);

        if (FragmentActivityPhotos.apo != null)
            chooseApo.setText(toDisplay(FragmentActivityPhotos.apo));
    }


    /**
     * Shows the loading view, then runs the mail task with six values in this order: name,
     * surname, e-mail, the object label or the contest string, phone, and the object's saw code or
     * "0000" when none is chosen. The outcome arrives in mailResult because this fragment is the
     * listener.
     */
    private void SendMail() throws FileNotFoundException {

        StaticValues.ShowLoading(getActivity(), false, getText(R.string.SendingMail).toString());
        MailService mailService = new MailService(FragmentActivityPhotos.CACHE);
        mailService.setContext(getActivity());
        mailService.setListener(this);

        mailService.execute(photoName.getText().toString(), photoSurname.getText().toString(), photoEmail.getText().toString(),
                chooseApo.getVisibility() == View.VISIBLE ? chooseApo.getText().toString() : getString(R.string.contest),
                photoNumber.getText().toString(), FragmentActivityPhotos.apo == null ? "0000" : FragmentActivityPhotos.apo.getSaw());
    }

    /**
     * Returns true only for a full match of MAIL_PATTERN.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        Matcher matcher = MAIL_PATTERN.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finalSend) {
            // Pending analytics hits are sent before any check, so they go out even when
            // validation fails.
            GoogleAnalytics.getInstance(getActivity().getApplicationContext()).dispatchLocalHits();

            // Checks run in order: connection, then required fields, phone and pharmacy, then e-mail format.
            // Only the first failing check shows its alert, so a blank field is reported before a
            // malformed address.
            if (!StaticValues.isConnection(getActivity()))
                Utils.showConnDialog(getActivity());
            else if (TextUtils.isEmpty(photoName.getText()) || TextUtils.isEmpty(photoSurname.getText())||
                    TextUtils.isEmpty(photoEmail.getText()) || !StaticValues.IsMobileValid(photoNumber)
                    || (chooseApo.getVisibility() == View.VISIBLE && FragmentActivityPhotos.apo == null)) {
                // One alert covers every missing or invalid field; it does not name which one.
                DialogHelper helper = new DialogHelper(getActivity());
                helper.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.PleaseFillAll).toString());
            } else if (!isEmailValid(photoEmail.getText().toString())) {
                DialogHelper helper = new DialogHelper(getActivity());
                helper.showSimpleAlert(getText(R.string.attention).toString(),
                        getText(R.string.RightMail).toString());

            } else {
                try {
                    // Reached only after all checks pass. A FileNotFoundException from building
                    // the mail task is printed, and no alert is shown.
                    SendMail();
                } catch (FileNotFoundException e) {


                    e.printStackTrace();
                }
            }

        } else if (v.getId() == R.id.photoChoosApo) {

            // The intent is built before the null check but is used only when the region list
            // exists.
            Intent i = new Intent(getActivity(), FragmentActivityObjects.class);
            i.putExtra("ARG_PICK_AN_OBJECT", "ARG_PICK_AN_OBJECT");
            i.putExtra("regions_list_data", (Serializable) receivedRegionsList);
            i.putExtra("isClinicsData", isClinicsData);

            // Null means the region reply has not arrived or did not succeed, so a connection
            // alert is shown and the picker stays closed.
            if (receivedRegionsList == null) {

                if (getActivity() != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("ყურადღება!");
                    alertDialog.setMessage("გთხოვთ შეამოწმოთ კავშირი ინტერნეტთან");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "კარგი", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                    });
                    alertDialog.show();
                }
            }

            else {
                // Request code 99 is the one onActivityResult matches.
                startActivityForResult(i, 99);
                GoogleAnalytics.getInstance(getActivity().getApplicationContext()).dispatchLocalHits();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and other request codes are ignored. The choice goes into the shared
        // static apo so that onResume, the send checks and SendMail all see it.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            ObjectListHelper item = data.getExtras().getParcelable("ARG_SELECTED_OBJECT");
            FragmentActivityPhotos.apo = item;
            chooseApo.setText(toDisplay(item));
        }
    }

    /**
     * Success opens the summary for the same order type. An OutOfMemoryError gets its own message,
     * and any other failure or a null error gets the general mail-failure alert.
     */
    @Override
    public void mailResult(boolean result, Throwable ex) {
        StaticValues.ShowLoading(true);
        if (result) {
            activity.showSummary(which);
            StaticValues.ShowLoading(false);
        } else if (ex instanceof OutOfMemoryError) {
            DialogHelper helper = new DialogHelper(getActivity());
            helper.showSimpleAlert(
                    getText(R.string.attention).toString(),
                    getText(R.string.outOfMem).toString());
        } else {
            DialogHelper helper = new DialogHelper(getActivity());
            helper.showSimpleAlert(
                    getText(R.string.attention).toString(),
                    getText(R.string.MailFail).toString());
        }

    }

    /**
     * When the shared flag is set, a zero-length empty animation is returned so that fragment
     * transitions happen at once.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a;
        if (FragmentUtils.sDisableFragmentAnimations) {
            a = new Animation() {
            };
            a.setDuration(0);
        } else {
            a = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return a;
    }
}
