/*
 * Runs a two-stage screen that registers or looks up an electronic card by personal number. In the
 * first stage the user enters a personal number, name and surname, and the check button sends a
 * registration request with a fixed birth date, gender "1" and an empty phone. The first reply
 * text then shows an error dialog, opens the second stage, or is a 7-digit card number. The second
 * stage adds birth date, gender, phone and card type, is validated through readViews and validate,
 * and sends the same request with those values. On a card number, both paths chain a points call
 * and a holder-info call, store one row through HedgeData and start FragmentActivityHedgehog. The
 * check button stores pn, saxeli and gvari in fields that the register button reuses, so a check
 * has to come before register.
 */
package com.garbelix.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.dbObjects.HedgeData;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.helpers.NewHedgeCard;
import com.garbelix.helpers.RetrofitForXML.CardRegistrationResponse;
import com.garbelix.helpers.RetrofitForXML.PointsResponse;
import com.garbelix.helpers.RetrofitForXML.ZgarbiEleqtrResponse;
import com.garbelix.helpers.StaticValues;
import com.garbelix.helpers.Test.MyTextWatcher;
import com.garbelix.helpers.View.ExpandableView;
import com.garbelix.interfaces.HedgeHogListener;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.Eula;
import com.garbelix.main.ForceGeoInput;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements HedgeHogListener only through the empty getCards method; all real work is wired up as
 * click listeners and Retrofit callbacks built in onCreateView and initializeViews.
 */
public class FragmentNewElHedgeCard extends Fragment implements HedgeHogListener {

    private  EditText nameField;
    private  EditText surnameField;
    private  EditText personalNumField;
    private  TextView birthDateField;
    private  TextView genderField;
    private  EditText phoneField;
    private ImageButton imgBtnHedge, imgBtnCity;
    private Button register;
    private static int counter =  0;

    /**
     * mYear, mMonth and mDay hold the date picker's current choice, with the month zero-based as
     * Calendar uses it. They start at today in onCreateView, change in onDateSet and are turned
     * into text by updateDisplay.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * collapsableViewFirst holds the first-stage inputs and is expanded at start; collapsableView
     * starts collapsed and is expanded by the check reply that asks for more data, or by any reply
     * that is neither a known error nor a card number.
     */
    LinearLayout collapsableView,collapsableViewFirst;

    /**
     * Ticking termsCheckBox turns the register button on and unticking turns it off; tapping
     * termsText shows the terms dialog.
     */
    TextView termsText;
    CheckBox termsCheckBox;
    //personal number for checking in DB...
    String pn;
    /**
     * First name text, taken from nameField when the check button is tapped and sent again
     * unchanged by the register request.
     */
    String saxeli;
    /**
     * Surname text, taken from surnameField at check time in the same way as saxeli; later edits
     * to the field do not reach the register request.
     */
    String gvari;
    /**
     * Shown when a check request starts and dismissed on either its response or its failure, so
     * the user cannot act while that call is pending.
     */
    ProgressDialog progress;
    private Button checkIfUserExistsButton;
    /**
     * Replaced by a new object on each readViews call; it only feeds validate and is not what the
     * register request sends.
     */
    private NewHedgeCard newCard;


    /**
     * Sets no arguments, so pn stays null here until the check button fills it from the personal
     * number field.
     */
    public static FragmentNewElHedgeCard newInstance(){
        return new FragmentNewElHedgeCard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument is kept only when it is exactly 11 characters long; a 10-character value,
        // for example, leaves pn null and the field empty.
        if (getArguments() != null) {
            if(getArguments().getString("pn") != null){
                if(getArguments().getString("pn").length() == 11){
                    pn = getArguments().getString("pn");
                }
            }
        }
        View v = inflater.inflate(R.layout.fragment_new_el_hedge, container, false);

        initializeViews(v);
        // callOnClick exists only from API 15 on. It runs cardSelected for the hedge button so
        // card type "1" is preselected; on older devices no type is chosen until a tap, and
        // validate fails because cardType is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            imgBtnHedge.callOnClick();
        }

        // Today's date is the picker's starting point until the user picks one.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        birthDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens at the last chosen date, because it reads mYear, mMonth and
                // mDay each time it is built.
                DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear arrives zero-based and is stored as is;
                                // updateDisplay hands it back to Calendar unchanged.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateDisplay();
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        genderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the gender string array in a list dialog; the chosen item's text is
                // written straight into genderField.
                showSelection((TextView) v,
                        Arrays.asList(getActivity().getResources().getStringArray(R.array.gender)));
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs on a fresh snapshot of every field; a missing card type, any
                // empty field, a personal number shorter than 11 or a phone shorter than 9
                // characters stops the request here.
                if(!validate(readViews())){
                    Utils.say(getActivity(), getString(R.string.PleaseFillStarred));
                }else{
                    //get the phone Number
                    String phoneNum = phoneField.getText().toString();
                    // The displayed birth date is split on "/" and read as day, month, year. For
                    // example "05/12/2011" gives year 2011, month index 11 (12 minus 1, since
                    // Calendar months are zero-based) and day 5.
                    String birthday = birthDateField.getText().toString();
                    String[] strDate = birthday.split("/");
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, Integer.parseInt(strDate[2]));
                    c.set(Calendar.MONTH, Integer.parseInt(strDate[1]) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate[0]));
                    // Formatting through the Calendar again normalises the text; "5/12/2011", for
                    // example, is sent as "05/12/2011".
                    java.sql.Date d = new java.sql.Date(c.getTimeInMillis());
                    // The code is 1 only for the gender text that readViews maps to Female; the
                    // other choice sends 0.
                    int genderCode = 0;
                    if(genderField.getText().toString().equals("მდედრობითი")){
                        genderCode = 1;
                    }
                    String gender = String.valueOf(genderCode);
                    // The same dd/MM/yyyy pattern is used for the fixed date in the check request,
                    // so both requests send dates in one shape.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = dateFormat.format(d);

                    // Same endpoint as the check request, but with the real gender code, birth
                    // date and phone. pn, saxeli and gvari come from the fields the check button
                    // filled, not from the current text fields.
                    RegionsApi.FactoryRegions.getInstance().getRegisteredElCardNumber("252.132.25.110",
                            "m3022",
                            "n00121253",
                            pn,
                            saxeli,
                            gvari,
                            gender,
                            dateStr,
                            phoneNum
                            )
                            .enqueue(new Callback<CardRegistrationResponse>() {
                                @Override
                                public void onResponse(Call<CardRegistrationResponse> call, Response<CardRegistrationResponse> response) {

                                    // Here and in the calls below, a reply that comes after the
                                    // activity is gone is dropped.
                                    if(response.isSuccessful() && getActivity() != null){
                                        CardRegistrationResponse registrationResponse = response.body();


                                        // Only the first list entry is read; its sed text carries
                                        // either a server message or the new card number.
                                        final String elCardNumber = registrationResponse.getCardRegistrationList().get(0).getSed();

                                        // This reply text is matched exactly and shown back to the
                                        // user in a one-button dialog, and the form stays open for
                                        // another try.
                                        if(elCardNumber.equals("დააფიქსირეთ დაბადების თარიღი!")){
                                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                            alertDialog.setTitle("შეცდომა!");
                                            alertDialog.setMessage("დააფიქსირეთ დაბადების თარიღი!");
                                            alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "კარგი",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            alertDialog.show();
                                        }else if(elCardNumber.length() == 7 && TextUtils.isDigitsOnly(elCardNumber)){
                                            // The second call fetches the point balance for pn;
                                            // the card number is held in a final local so the
                                            // nested callbacks can read it.
                                            RegionsApi.FactoryRegions.getInstance().getUserPoints("252.132.25.111",
                                                    "m122",
                                                    "n121253",
                                                    pn)
                                                    .enqueue(new Callback<PointsResponse>() {
                                                        @Override
                                                        public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                                                            if(response.isSuccessful() && getActivity() != null){
                                                                PointsResponse userPointsResponse = response.body();
                                                                // Points arrive as text. A reply without a number
                                                                // (no qula, empty or other text) saves the card
                                                                // with 0 points; the card list asks for them again.
                                                                final double value = userPointsResponse.getPointsList().get(0).getQulaValue();

                                                                // The third call looks up the card holder by
                                                                // personal number and the card number just issued.
                                                                RegionsApi.FactoryRegions.getInstance().getUsersELCardInfoWithPNAndCardId("252.132.25.112",
                                                                        "m322",
                                                                        "n710121253",
                                                                        pn,
                                                                        elCardNumber)
                                                                        .enqueue(new Callback<ZgarbiEleqtrResponse>() {
                                                                            @Override
                                                                            public void onResponse(Call<ZgarbiEleqtrResponse> call, Response<ZgarbiEleqtrResponse> response) {

                                                                                if(response.isSuccessful() && getActivity() != null){
                                                                                    ZgarbiEleqtrResponse elCardResponse = response.body();

                                                                                    // getPac text holds the holder's full name as the
                                                                                    // server sends it.
                                                                                    String elCardResponseName = elCardResponse.getZgarbiEleqtrList().get(0).getPac();

                                                                                    // Only the part before the first space is kept;
                                                                                    // "Name Surname", for example, becomes "Name". The
                                                                                    // check path below keeps the whole text instead.
                                                                                    String name = elCardResponseName.split(" ")[0];

                                                                                    // The holder text joins the name, the literal
                                                                                    // "split" and pn; "Name" with pn "01234567890" gives
                                                                                    // "Namesplit01234567890".
                                                                                    HedgeHelper card = new HedgeHelper(elCardNumber, value, 1, "", true, name + "split" + pn, false);

                                                                                    // A constraint error from the insert is swallowed so
                                                                                    // that a card already stored still leads on to the
                                                                                    // card list.
                                                                                    try {
                                                                                        HedgeData hedgeObject = new HedgeData(getContext());
                                                                                        // The boolean registered flag is stored as 1 or 0.
                                                                                        hedgeObject.inserRow(card.getCardId(), card.getCredits(), card.getCardType(), card.getStatus(), card.isRegistered() ? 1 : 0, card.getCardHolder());
                                                                                    } catch (SQLiteConstraintException e) {
                                                                                        e.printStackTrace(); //the card was already added in the db
                                                                                    }

                                                                                    // Starts the card list without extras, while the
                                                                                    // check path below passes isLoggedIn.
                                                                                    startActivity(new Intent(getActivity(), FragmentActivityHedgehog.class));


                                                                                }
                                                                            }

                                                                            // A failed holder-info call leaves the screen as it
                                                                            // is, with no message shown.
                                                                            @Override
                                                                            public void onFailure(Call<ZgarbiEleqtrResponse> call, Throwable t) {

                                                                            }
                                                                        });
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<PointsResponse> call, Throwable t) {

                                                        }
                                                    });

                                        }

                                    }

                                }

                                @Override
                                public void onFailure(Call<CardRegistrationResponse> call, Throwable t) {

                                }
                            });
                }
            }
        });
        return v;
    }

    /**
     * Returns true only when all three fields hold at least one character; spaces count as
     * content.
     */
    private boolean allFieldsFull(EditText nameField, EditText surnameField, EditText personalNumField){
                if( nameField.getText().toString().isEmpty() || surnameField.getText().toString().isEmpty() || personalNumField.getText().toString().isEmpty()){
                    return false;
                } else{

                    return true;
                }
    }

    /**
     * Shared by both card-type buttons. It highlights the tapped button's parent layout, and
     * background resource 0 removes the other one's highlight.
     */
    View.OnClickListener cardSelected = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBtnHedge:
                    ((LinearLayout) imgBtnHedge.getParent()).setBackgroundResource(R.drawable.save_button_pressed);
                    ((LinearLayout) imgBtnCity.getParent()).setBackgroundResource(0);
                    // The tapped button is marked selected and the other one cleared, so
                    // readViews sees only the last choice.
                    v.setSelected(true);
                    imgBtnCity.setSelected(false);
                    break;
                case R.id.imgBtnCity:
                    ((LinearLayout) imgBtnHedge.getParent()).setBackgroundResource(0);
                    ((LinearLayout) imgBtnCity.getParent()).setBackgroundResource(R.drawable.save_button_pressed);
                    v.setSelected(true);
                    imgBtnHedge.setSelected(false);
                    break;
            }
        }
    };

    /**
     * Wires every view and listener; birthDateField, genderField and register are assigned here,
     * so onCreateView can set their listeners only after this returns.
     */
    private void initializeViews(View view){
        imgBtnHedge = (ImageButton) view.findViewById(R.id.imgBtnHedge);
        // cardSelected is attached before onCreateView calls callOnClick, which makes that
        // simulated tap take effect.
        imgBtnHedge.setOnClickListener(cardSelected);
        imgBtnCity = (ImageButton) view.findViewById(R.id.imgBtnCity);
        imgBtnCity.setOnClickListener(cardSelected);
        nameField = (EditText) view.findViewById(R.id.nameField);
        nameField.addTextChangedListener(new ForceGeoInput(nameField));
        surnameField = (EditText) view.findViewById(R.id.surNameField);
        surnameField.addTextChangedListener(new ForceGeoInput(surnameField));
        phoneField = (EditText) view.findViewById(R.id.telField);
        personalNumField = (EditText) view.findViewById(R.id.idField);

        // pn is non-null here only when it came from the arguments, which already required 11
        // characters.
        if(pn != null){
            if(pn.length() == 11){
                personalNumField.setText(pn);
            }
        }

        // The second stage starts hidden and the first shown; the check reply decides when the
        // second one opens.
        collapsableView = (LinearLayout) view.findViewById(R.id.collapsableView);
        //hide it initially
        ExpandableView.collapse(collapsableView);

        collapsableViewFirst  = (LinearLayout) view.findViewById(R.id.collapsableViewFirst);
        ExpandableView.expand(collapsableViewFirst);


        //button for checking if pn is already registered

        checkIfUserExistsButton = (Button) view.findViewById(R.id.checkIfUserExistsButton);
        // Starts disabled. It is handed to MyTextWatcher together with the three first-stage
        // fields at the end of this method.
        checkIfUserExistsButton.setEnabled(false);
        checkIfUserExistsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until onResponse or onFailure dismisses it.
                progress = new ProgressDialog(getActivity());
                progress.show();

                // These three fields are filled here and reused later by the register request.
                pn = personalNumField.getText().toString();
                saxeli = nameField.getText().toString();
                gvari = surnameField.getText().toString();

                // Builds a fixed birth date with month index 11, which Calendar treats as
                // December; the time of day stays at now. It is formatted as "05/12/2011".
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, 2011);
                c.set(Calendar.MONTH,11);
                c.set(Calendar.DAY_OF_MONTH, 5);
                java.sql.Date d = new java.sql.Date(c.getTimeInMillis());
                System.out.println("wzzzzzzzzzzzz");
                System.out.println(d);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String dateStr = dateFormat.format(d);

                // Sends the first-stage data with that fixed date, gender "1" and an empty phone.
                // The server's reply text decides what comes next.
                RegionsApi.FactoryRegions.getInstance().getRegisteredElCardNumber("252.132.25.110",
                        "m3022",
                        "n00121253",
                        pn,
                        saxeli,
                        gvari,
                        "1",
                        dateStr,
                        ""
                )
                        .enqueue(new Callback<CardRegistrationResponse>()

                            {
                                @Override
                                public void onResponse (Call < CardRegistrationResponse > call, Response<
                                CardRegistrationResponse > response){

                    // Dismissed before the activity check, so the dialog closes even when the rest
                    // of the reply is dropped.
                    progress.dismiss();
                    // A reply that comes after the activity is gone is dropped, here and below.
                    if (response.isSuccessful() && getActivity() != null) {

                        // The first entry's text is compared against the known messages in order;
                        // the last branch treats it as a possible card number.
                        String regResponse = response.body().getCardRegistrationList().get(0).getSed().toString();
                        // An exact match on this error text shows it back in a one-button dialog,
                        // and the first stage stays open.
                        if(regResponse.equals("რეგისტრაცია ვერ მოხერხდა, გთხოვთ მიმართოთ ჯიპისის ნებისმიერ ფილიალს!")){
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("შეცდომა!");
                            alertDialog.setMessage("რეგისტრაცია ვერ მოხერხდა, გთხოვთ მიმართოთ ჯიპისის ნებისმიერ ფილიალს!");
                            alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "კარგი",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();


                        }else if(response.body().getCardRegistrationList().get(0).getSed().toString().equals("პირადი ნომრის ფორმატი არასწორია!")){
                            // Same dialog pattern for the personal-number format message; the user
                            // can correct the field and check again.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("შეცდომა!");
                            alertDialog.setMessage("პირადი ნომრის ფორმატი არასწორია!");
                            alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "კარგი",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();

                        }else if(response.body().getCardRegistrationList().get(0).getSed().toString().equals("დააფიქსირეთ მობილური ტელეფონის ნომერი!")){

                            // This reply swaps the stages, hiding the first and showing the second
                            // so birth date, gender and phone can be entered.
                            ExpandableView.collapse(collapsableViewFirst);

                            //expand second linear layout
                            ExpandableView.expand(collapsableView);

                            // The check button is turned off again once the second stage is open.
                            checkIfUserExistsButton.setEnabled(false);

                        } else {
                            String cardNumber = response.body().getCardRegistrationList().get(0).getSed();
                            // A 7-digit all-digit reply means the number already has a card, and
                            // the code loads its points and holder and stores it locally without a
                            // second registration.
                            if(cardNumber.length() == 7 && TextUtils.isDigitsOnly(cardNumber)){

                                //users point
                                RegionsApi.FactoryRegions.getInstance().getUserPoints("252.132.25.111",
                                        "m122",
                                        "n121253",
                                        pn)
                                        .enqueue(new Callback<PointsResponse>() {
                                            @Override
                                            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                                                if(response.isSuccessful() && getActivity() != null){
                                                    PointsResponse userPointsResponse = response.body();
                                                    // final because it is read inside the nested
                                                    // holder-info callback. A reply without a number
                                                    // saves the card with 0 points.
                                                    final double value = userPointsResponse.getPointsList().get(0).getQulaValue();

                                                    //now user Name
                                                    RegionsApi.FactoryRegions.getInstance().getUsersELCardInfoWithPNAndCardId("252.132.25.112",
                                                            "m322",
                                                            "n710121253",
                                                            pn,
                                                            cardNumber)
                                                            .enqueue(new Callback<ZgarbiEleqtrResponse>() {
                                                                @Override
                                                                public void onResponse(Call<ZgarbiEleqtrResponse> call, Response<ZgarbiEleqtrResponse> response) {

                                                                    if(response.isSuccessful() && getActivity() != null){
                                                                        ZgarbiEleqtrResponse elCardResponse = response.body();

                                                                        // The full holder text is kept here, unlike the
                                                                        // register path, which keeps only the first word.
                                                                        String elCardResponseName  = elCardResponse.getZgarbiEleqtrList().get(0).getPac();

                                                                        //now insert in database
                                                                        HedgeHelper card = new HedgeHelper(cardNumber, value, 1, "", true, elCardResponseName + "split" + pn, false);

                                                                        // As in the register path, a constraint error means
                                                                        // the row already exists, and the flow still goes on
                                                                        // to the card list.
                                                                        try {
                                                                            HedgeData hedgeObject = new HedgeData(getContext());
                                                                            hedgeObject.inserRow(card.getCardId(), card.getCredits(), card.getCardType(), card.getStatus(), card.isRegistered() ? 1 : 0, card.getCardHolder());
                                                                        } catch (SQLiteConstraintException e) {
                                                                            e.printStackTrace(); //the card was already added in the db
                                                                        }

                                                                        // The card list is opened with isLoggedIn set to
                                                                        // true in its extras.
                                                                        Intent intent = new Intent(getActivity(), FragmentActivityHedgehog.class);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isLoggedIn", true);
                                                                        intent.putExtras(bundle);
                                                                        new FragmentNewElHedgeCard().setArguments(bundle);

                                                                        startActivity(intent);


                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<ZgarbiEleqtrResponse> call, Throwable t) {

                                                                }
                                                            });

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<PointsResponse> call, Throwable t) {

                                            }
                                        });

                                        }else{
                                            // Reached for any reply that is neither a known
                                            // message nor a 7-digit number.
                                            StaticValues.ShowLoading(true);

                                            // For such replies the second stage is opened in the
                                            // same way as for the phone request.
                                            if(!regResponse.equals("რეგისტრაცია ვერ მოხერხდა, გთხოვთ მიმართოთ ჯიპისის ნებისმიერ ფილიალს!")){
                                                ExpandableView.collapse(collapsableViewFirst);

                                                ExpandableView.expand(collapsableView);
                                                checkIfUserExistsButton.setEnabled(false);
                                            }else{
                                                // This dialog's button also opens the card list, not
                                                // only closing the dialog.
                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                                alertDialog.setTitle("შეცდომა");
                                                alertDialog.setMessage("რეგისტრაცია ვერ მოხერხდა, გთხოვთ მიმართოთ ჯიპისის ნებისმიერ ფილიალს!");
                                                alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "კარგი",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        Intent intnt = new Intent(getActivity(), FragmentActivityHedgehog.class);
                                                        startActivity(intnt);
                                                    }
                                                });
                                                alertDialog.show();

                                            }
                                        }

                                    }
                                }
                                }

                                @Override
                                public void onFailure(Call<CardRegistrationResponse> call, Throwable t) {
                                    // On a network failure only the progress dialog is closed;
                                    // nothing else on the screen changes.
                                    progress.dismiss();
                                }
                            });
            }
        });

        // Attached after the check button exists, because the watcher receives that button
        // together with the three fields.
        personalNumField.addTextChangedListener(new MyTextWatcher(checkIfUserExistsButton , nameField, surnameField, personalNumField));
        birthDateField = (TextView) view.findViewById(R.id.birthDateField);
        genderField = (TextView) view.findViewById(R.id.genderField);
        register = (Button) view.findViewById(R.id.register);

        termsText = (TextView) view.findViewById(R.id.terms);
        termsCheckBox = (CheckBox) view.findViewById(R.id.termsCheckBox);

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show eula dialog "Terms of use"
                Eula.create(getActivity()).show();
            }
        });

        // The register button follows the checkbox state on each change.
        termsCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                register.setEnabled(isChecked);
            }
        });
    }


    @Override
    public void getCards(ArrayList<HedgeHelper> cards) { /** not in use */ }


    /**
     * Builds a one-line list dialog over arrayList; tapping row "which" copies that string into
     * txtView and closes the dialog.
     */
    private void showSelection(final TextView txtView, final List<String> arrayList) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,
                        arrayList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtView.setText(arrayList.get(which));
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * Snapshots every field into a new NewHedgeCard. Card type is "1" when the hedge button is
     * selected and "4" for the city button, and stays unset when neither is.
     */
    private NewHedgeCard readViews(){
        newCard = new NewHedgeCard();
        if(imgBtnHedge.isSelected()){
            newCard.cardType = "1";
        } else if(imgBtnCity.isSelected()){
            newCard.cardType = "4";
        }
        newCard.firstName = nameField.getText().toString();
        newCard.lastName = surnameField.getText().toString();
        newCard.personalNum = personalNumField.getText().toString();
        newCard.birthDate = birthDateField.getText().toString();
        newCard.gender = genderField.getText().toString();

        // The two gender option texts are mapped to "Female" and "Male"; any other text, including
        // an empty one, is kept unchanged.
        if(newCard.gender.equals("მდედრობითი")){
            newCard.gender = "Female";
        }else if(newCard.gender.equals("მამრობითი")){
            newCard.gender = "Male";
        }

        newCard.mobileNum = phoneField.getText().toString();
        // Address and email are not on this form, so both are filled with the fixed text
        // "nothing".
        newCard.address = "nothing";
        newCard.email = "nothing";

        return newCard;
    }

    /**
     * Every listed field must be non-empty, and TextUtils.isEmpty counts an unset cardType as
     * empty. The personal number needs at least 11 characters and the phone at least 9, so
     * "59912345" with 8 characters fails.
     */
    private boolean validate(NewHedgeCard newCard){

        return (!TextUtils.isEmpty(newCard.cardType) &&
                !TextUtils.isEmpty(newCard.firstName) &&
                !TextUtils.isEmpty(newCard.lastName) &&
                !TextUtils.isEmpty(newCard.personalNum) &&
                !TextUtils.isEmpty(newCard.birthDate) &&
                !TextUtils.isEmpty(newCard.gender) &&
                !TextUtils.isEmpty(newCard.mobileNum) &&
                (newCard.personalNum.length() >= 11) &&
                (newCard.mobileNum.length() >= 9 )) ? true : false;
    }

    // updates the date we display in the TextView
    private void updateDisplay() {
        // The picked day, month and year are set on a current Calendar and formatted by
        // StaticValues.dateToStringParser. The register click later splits this text on "/" as
        // day/month/year, so both sides must keep that shape.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, mDay);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.YEAR, mYear);
        birthDateField.setText(
                StaticValues.dateToStringParser(c.getTime()));
    }
}
