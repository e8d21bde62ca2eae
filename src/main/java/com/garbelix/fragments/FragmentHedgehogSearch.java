package com.garbelix.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbelix.dbObjects.HedgeData;
import com.garbelix.fragmentactivities.FragmentActivityHeader;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.helpers.RetrofitForXML.Points;
import com.garbelix.helpers.RetrofitForXML.PointsResponse;
import com.garbelix.helpers.RetrofitForXML.ZgarbiEleqtr;
import com.garbelix.helpers.RetrofitForXML.ZgarbiEleqtrResponse;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.HedgeHogListener;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.R;
import com.garbelix.services.HedgehogService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHedgehogSearch extends Fragment implements HedgeHogListener
{

    /**
     * Exact length the personal number must have; both search paths reject any other length before
     * a request is sent.
     */
    private static final int p_id_Length = 11;
    /**
     * Card number length. The keyboard search action needs exactly 7 characters, the search icon
     * needs at least 7, and a card number returned by the server must be exactly 7 digits for the
     * flow to go on.
     */
    private static final int hedge_num_Length = 7;
    private EditText personalNumber, headgeNumber;
    private ImageView searchCard;
    private Button iHaveNoCard;
    private FrameLayout tap, tap1;
    private LinearLayout diaxac;
    private String searchID;
    /**
     * Null until startService runs with a connection; the STOP_SEARCH receiver only cancels it
     * when set.
     */
    HedgehogService service;
    private ListView cardList;
    /**
     * Filled once in onCreateView from the database; each entry has credits -1 because loadFromDb
     * does not read credits.
     */
    private ArrayList<HedgeHelper> cardsFromDb;

    /**
     * Puts searchID in the arguments bundle so it survives fragment recreation; onCreateView reads
     * it back under the same key.
     */
    public static FragmentHedgehogSearch newInstance(String searchID)
    {
        FragmentHedgehogSearch frag = new FragmentHedgehogSearch();

        Bundle b = new Bundle();
        b.putString("searchID", searchID);
        frag.setArguments(b);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Precondition: the fragment must be built through newInstance, since getArguments() is
        // null otherwise.
        searchID = getArguments().getString("searchID");
        View view = inflater.inflate(R.layout.fragment_activity_hedgehog_new, container, false);
        // touchListener runs before initializeViews, but its handler reads personalNumber and
        // headgeNumber only on a touch, by which time both are assigned.
        touchListener(view);
        initializeViews(view);
        // Only broadcasts sent inside this app through LocalBroadcastManager with the STOP_SEARCH
        // action reach mBroadcastReceiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter("STOP_SEARCH"));
        cardsFromDb = loadFromDb(getActivity());
        return view;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Passes true to cancel, asking the running task to stop even while it is working.
            if (service != null)
                service.cancel(true);
        }
    };

    /**
     * The window token of any attached view of this window works here, which is why the touch
     * handlers pass in their own views.
     */
    public void hideKeybord(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initializeViews(View v)
    {
        personalNumber = (EditText) v.findViewById(R.id.productSearchText1);
        personalNumber.setHint(R.string.pleaseFillPersonalID);
        // A number input brings up the numeric keyboard.
        personalNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        /** hides keybord when personal number loses focus*/
        personalNumber.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    hideKeybord(v);
                    System.out.println("exa tu mere");
                }
            }
        });

        headgeNumber = (EditText) v.findViewById(R.id.productSearchText);
        headgeNumber.setHint(R.string.pleaseFillElNumber);
        headgeNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        headgeNumber.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        headgeNumber.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Returning false for every action, the search action included, lets the editor
                // also apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String pn = personalNumber.getText().toString();
                    String bar = headgeNumber.getText().toString();

                    // The personal number is checked first, so a 10-digit personal number with a
                    // valid 7-digit card shows only the personal number toast, and no request is
                    // sent.
                    if (personalNumber.getText().toString().length() != p_id_Length)
                        Toast.makeText(getActivity(), "გთხოვთ, სწორად შეიყვანოთ პირადი ნომერი", Toast.LENGTH_SHORT).show();
                    else if (headgeNumber.getText().toString().length() != hedge_num_Length)
                        Toast.makeText(getActivity(), "გთხოვთ, სწორად შეიყვანოთ ბარათის ნომერი", Toast.LENGTH_SHORT).show();
                    else
                        executeABCService(pn, bar);
                }
                return false;
            }
        });


        /** first close button*/
        tap = (FrameLayout) v.findViewById(R.id.closeOnTap);
        tap.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes the touch so it does not reach the views beneath; the
                // keyboard is hidden only when one of the two inputs has focus.
                if (personalNumber.hasFocus() || headgeNumber.hasFocus())
                {
                    hideKeybord(v);
                    System.out.println("baqara");
                }
                System.out.println("tengoi");
                return true;
            }
        });

        /** second close button */
        tap1 = (FrameLayout) v.findViewById(R.id.closeOnTap1);
        // Same handling as tap: hides the keyboard only if an input has focus, and always consumes
        // the touch.
        tap1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (personalNumber.hasFocus() || headgeNumber.hasFocus())
                {
                    hideKeybord(v);
                    System.out.println("baqara");
                }
                System.out.println("tengoi");
                return true;
            }
        });

        diaxac = (LinearLayout) v.findViewById(R.id.diaxac);
        // Unlike tap and tap1, diaxac hides the keyboard on every touch without checking focus,
        // and also consumes it.
        diaxac.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                System.out.println("ras shvebi?");
                hideKeybord(v);
                return true;
            }
        });

        iHaveNoCard = (Button) v.findViewById(R.id.iHaveNoCard);
        iHaveNoCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the keyboard before the screen is replaced, using the fragment's root view
                // for the token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                FragmentNewElHedgeCard fragmentNewElHedgeCard = FragmentNewElHedgeCard.newInstance();
                Bundle extras = new Bundle();
                // An empty pn tells the new card screen no personal number is known; the
                // server-driven route further down passes the typed pn instead.
                extras.putString("pn", "");

                fragmentNewElHedgeCard.setArguments(extras);

                ((FragmentActivityHeader) getActivity()).performTransaction(fragmentNewElHedgeCard, "new_el_frag_tag");
            }
        });

        searchCard = (ImageView) v.findViewById(R.id.productSearchImg);
        searchCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String pn = personalNumber.getText().toString();
                String bar = headgeNumber.getText().toString();

                // Unlike the keyboard search action, this path accepts a card number longer than
                // seven characters: an 8-digit card passes here but is rejected there.
                if (pn.length() != p_id_Length)
                    Toast.makeText(getActivity(), "გთხოვთ, სწორად შეიყვანოთ პირადი ნომერი", Toast.LENGTH_SHORT).show();

                else if (bar.length() < hedge_num_Length)
                    Toast.makeText(getActivity(), "გთხოვთ, შეიყვანოთ ბარათის ნომერი", Toast.LENGTH_SHORT).show();
                else
                {
                    executeABCService(pn, bar);
                }
            }
        });
    }

    private void touchListener(final View view)
    {
        // Touches on the root view hide the keyboard when an input has focus and are always
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (personalNumber.hasFocus() || headgeNumber.hasFocus())
                    hideKeybord(view);

                System.out.println("diaxxxxxxx");
                return true;
            }
        });
    }

    private void startService()
    {
        // Without a connection nothing happens, and service keeps whatever value it had.
        if (StaticValues.isConnection(getActivity()))
        {
            StaticValues.ShowLoading(getActivity(), false, getText(R.string.loadingHedge).toString());

            /* making the loader cancelable after three seconds */
            Handler h = new Handler();
            // Handler() binds to the calling thread's looper, so the runnable later runs on the
            // same thread as this method.
            h.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    StaticValues.makeLoaderCancelabe();
                }
            }, 3000);

            //starting service
            service = new HedgehogService(getActivity());
            // this listener will be called when service response come and set cards
            service.setListener(this);
            // this method will be executed in backgroung
            service.execute(personalNumber.getText().toString());
        }
    }

    /**
     * Chains three requests: card info by pn and bar, then points by pn, then card info again for
     * the holder name. A transport failure, or a non-successful response at any step, is only
     * logged or ignored, with no message to the user. A reply that comes after the screen was left
     * is dropped.
     */
    private void executeABCService(final String pn, final String bar)
    {
        RegionsApi.FactoryRegions.getInstance().getUsersELCardInfoWithPNAndCardId("252.132.25.112", "USER_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1", pn, bar).enqueue(new Callback<ZgarbiEleqtrResponse>()
        {
            @Override
            public void onResponse(Call<ZgarbiEleqtrResponse> call, Response<ZgarbiEleqtrResponse> response)
            {
                // Drops the reply if the fragment is no longer attached, since the dialog and
                // navigation below need getActivity() and getView().
                if (!isAdded())
                    return;
                if (response.isSuccessful())
                {
                    // A first record with bar or pac null means no match for this pn and card
                    // number.
                    if (response.body().getZgarbiEleqtrList().get(0).getBar() == null || response.body().getZgarbiEleqtrList().get(0).getPac() == null)
                    {
                        // The dialog only dismisses itself; the typed values stay for another try.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("შეცდომა");
                        alertDialog.setMessage("მონაცემები არასწორია!");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "კარგი", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                    else
                    {
                        // The card number the server returned in the first record's bar; it, not
                        // the typed bar, is what gets stored.
                        final String elCardNumber = response.body().getZgarbiEleqtrList().get(0).getBar().toString();
                        response.body().getZgarbiEleqtrList().get(0).getPac().toString();
                        // Example: a returned bar "1234567" passes both checks and starts the
                        // points lookup, while "12AB567" or a text message from the server goes to
                        // the else branch.
                        if (elCardNumber.length() == hedge_num_Length && TextUtils.isDigitsOnly(elCardNumber))
                        {
                            if (elCardNumber != null)
                            {
                                // The points request is keyed only by the personal number, not by
                                // the card.
                                RegionsApi.FactoryRegions.getInstance().getUserPoints("252.132.25.111", "USER_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2", pn).enqueue(new Callback<PointsResponse>()
                                {
                                    @Override
                                    public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response)
                                    {
                                        if (response.isSuccessful() && isAdded())
                                        {
                                            // Points arrive as text. A reply without a number (no
                                            // qula, empty or other text) saves the card with 0
                                            // points; the card list asks for them again.
                                            final double value = response.body().getPointsList().get(0).getQulaValue();

                                            // Repeats the first card lookup with the same pn and
                                            // bar to read pac from the fresh reply as the holder
                                            // name.
                                            RegionsApi.FactoryRegions.getInstance().getUsersELCardInfoWithPNAndCardId("252.132.25.112", "USER_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1", pn, bar).enqueue(new Callback<ZgarbiEleqtrResponse>()
                                            {
                                                @Override
                                                public void onResponse(Call<ZgarbiEleqtrResponse> call, Response<ZgarbiEleqtrResponse> response)
                                                {
                                                    if (response.isSuccessful() && isAdded())
                                                    {
                                                        String elCardResponseName = response.body().getZgarbiEleqtrList().get(0).getPac();
                                                        System.out.println("orivestvis: " + elCardResponseName + "split" + pn);

                                                        // The holder is stored as pac + "split" + pn; for
                                                        // pac "X" and pn "01234567890" that is
                                                        // "Xsplit01234567890". The argument order matches
                                                        // the one loadFromDb uses: card, credits, card type
                                                        // 1, empty status, registered true, holder, favorite
                                                        // false.
                                                        HedgeHelper card = new HedgeHelper(elCardNumber, value, 1, "", true, elCardResponseName + "split" + pn, false);

                                                        // A SQLiteConstraintException from the insert, such
                                                        // as a clash with a stored row, is only printed; the
                                                        // activity opens either way.
                                                        try
                                                        {
                                                            HedgeData hedgeObject = new HedgeData(getContext());
                                                            hedgeObject.inserRow(card.getCardId(), card.getCredits(), card.getCardType(), card.getStatus(), card.isRegistered() ? 1 : 0, card.getCardHolder());
                                                        }
                                                        catch (SQLiteConstraintException e)
                                                        {
                                                            e.printStackTrace();
                                                        }

                                                        startActivity(new Intent(getActivity(), FragmentActivityHedgehog.class));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ZgarbiEleqtrResponse> call, Throwable t)
                                                {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<PointsResponse> call, Throwable t)
                                    {

                                    }
                                });
                            }
                        }
                        else
                        {
                            // Here bar was not 7 digits. If it differs from the literal text also
                            // used by the no-match dialog, it is shown as the server's message; if
                            // it equals that literal, the user is sent to FragmentNewElHedgeCard
                            // with the typed pn.
                            if (!elCardNumber.equals("მონაცემები არასწორია!"))
                            {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle("შეცდომა");
                                alertDialog.setMessage(elCardNumber);
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "კარგი", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        StaticValues.ShowLoading(true);
                                    }
                                });
                                alertDialog.show();
                            }else{
                                StaticValues.ShowLoading(true);
                                // Hides the keyboard before the screen is replaced, as in the
                                // iHaveNoCard handler.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                                FragmentNewElHedgeCard fragmentNewElHedgeCard = FragmentNewElHedgeCard.newInstance();
                                Bundle extras = new Bundle();
                                extras.putString("pn",pn);

                                fragmentNewElHedgeCard.setArguments(extras);

                                ((FragmentActivityHeader) getActivity()).performTransaction(fragmentNewElHedgeCard, "new_el_frag_tag");
                            }
                        }
                    }
                }
                else
                {
                    // A non-successful HTTP reply is only logged; no dialog is shown.
                    System.out.println("შეცდომაააა.. ! ");
                }
            }

            @Override
            public void onFailure(Call<ZgarbiEleqtrResponse> call, Throwable t)
            {
                System.out.println("შეცდომაააა.. ! ");
            }
        });
    }

    @Override
    public void getCards(ArrayList<HedgeHelper> cards)
    {
    }

    /**
     * Reads every row from getAllData into a HedgeHelper, looking up columns by name. Registered
     * and CardFavorite map 1 to true and any other value to false; credits are always -1. An empty
     * table yields an empty list.
     */
    public ArrayList<HedgeHelper> loadFromDb(Context context)
    {
        HedgeData hedgeObject = new HedgeData(context);
        Cursor c = hedgeObject.getAllData();
        ArrayList<HedgeHelper> cardsFromDb = new ArrayList<HedgeHelper>();

        if (c.getCount() > 0)
        {
            // A cursor starts before its first row, so moveToFirst is needed before the do-while
            // reads the first row and moveToNext advances.
            c.moveToFirst();
            do
            {
                cardsFromDb.add(new HedgeHelper(c.getString(c.getColumnIndex("Card")), -1, c.getInt(c.getColumnIndex("CardType")),
                        c.getString(c.getColumnIndex("CardStatus")), c.getInt(c.getColumnIndex("Registered")) == 1 ? true : false, c.getString(c.getColumnIndex("CardHolder")),
                        c.getInt(c.getColumnIndex("CardFavorite")) == 1 ? true : false));
            }
            while (c.moveToNext());
        }
        return cardsFromDb;
    }


}
