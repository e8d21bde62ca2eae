/*
 * Runs the app's home screen: a grid of buttons that open the news, hotline, objects, products,
 * cards, photos, reminder, clinics and ELPH screens, plus a badge with the unread news count and
 * tiles for saved cards. onCreate binds the views, wires every button through AttachListeners and
 * starts getNews, whose callback fills newsList and sets the badge. Each onResume asks for
 * location access, checks the server's version number, rebuilds the favorite tile and the card
 * layout from stored favorites, deletes expired locally stored news and recounts the badge from
 * newsList. The network buttons share one progress dialog, and the card layout writes a card id
 * into the static ELPHConstants.cardId.
 */
package com.garbelix.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.dbObjects.HedgeData;
import com.garbelix.dbObjects.NewsData;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.elph.ui.activities.ElphActivity;
import com.garbelix.fragmentactivities.FragmentActivityExpressClinics;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.fragmentactivities.FragmentActivityHotLine;
import com.garbelix.fragmentactivities.FragmentActivityNews;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.fragmentactivities.FragmentActivityProducts;
import com.garbelix.fragmentactivities.FragmentActivityShowCard;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.helpers.NewsHelperNew;
import com.garbelix.helpers.Retrofit.News;
import com.garbelix.helpers.Retrofit.NewsParent;
import com.garbelix.helpers.RetrofitForXML.AppVersionNumberResponse;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.RetrofitForXML.Siaxleebi;
import com.garbelix.helpers.RetrofitForXML.SiaxleebiResponse;
import com.garbelix.helpers.RetrofitForXML.StranniResponse;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.NewsCountListener;
import com.garbelix.interfaces.Retrofit.BaseApi;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.partialActivities.MyFragmentActivity;
import com.garbelix.services.SettingsService;
import com.garbelix.services.UpdateRequestService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends MyFragmentActivity implements NewsCountListener {

    private ViewGroup content;
    private static final String TAG = "MainActivity";
    private ImageButton news;
    private ImageButton call;
    private ImageButton products;
    private ImageButton cards;
    private ImageButton photo;
    private ImageButton object;
    private ImageButton remainder;
    private ImageButton expressClinics;
    private TextView newsCount;
    private  String lastFirstId;
    /**
     * Last list fetched by getNews; it stays null until that callback succeeds, so an onResume
     * before then skips the badge recount.
     */
    private List<Siaxleebi> newsList;
    private List<Region> regionsArray;
    private View favoriteTile;
    /**
     * Static, so every instance of this activity shares it; onResume removes each stored row from
     * content and empties the list before laying cards out again.
     */
    static List<LinearLayout> rows = new ArrayList<>();
    /**
     * One non-cancelable progress dialog reused by the news, objects and clinics buttons and
     * dismissed from their callbacks.
     */
    private ProgressDialog progress;
    private ImageButton elphImageButton;
    private FragmentActivityProducts holderActivity;

    NewsData newsObject;
    /**
     * Unread badge count: starts at the size of newsList and drops by one for each item marked
     * read in preferences.
     */
    int unreadNewsCount;

    Context context;
    Map<String, List<String>> mapItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View main = inflater.inflate(R.layout.activity_main, null);
        setContentView(main);

        content = (ViewGroup) this.findViewById(R.id.content);
        news = (ImageButton) findViewById(R.id.news);
        call = (ImageButton) findViewById(R.id.phone);
        object = (ImageButton) findViewById(R.id.objects);
        products = (ImageButton) findViewById(R.id.products);
        cards = (ImageButton) findViewById(R.id.zgarbi);
        photo = (ImageButton) findViewById(R.id.photo);
        remainder = (ImageButton) findViewById(R.id.remainderBtn);
        elphImageButton = (ImageButton) findViewById(R.id.elphBtn);
        // Built once here and only shown later by the buttons that wait on the network.
        progress = new ProgressDialog(this, R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        expressClinics = (ImageButton) findViewById(R.id.expressCardBtn);
        newsCount = (TextView) findViewById(R.id.newsCount);
        newsCount.setVisibility(View.INVISIBLE);
        SharedPreferences sharedData = getSharedPreferences(StaticValues.getStaticfile(), Context.MODE_PRIVATE);
        // The stored "NewsID" value is read into lastFirstId, with "0" as the default when nothing
        // was saved.
        lastFirstId = sharedData.getString("NewsID", "0");
        // This view is the large favorite card tile that onResume fills or hides.
        favoriteTile = findViewById(R.id.hack);
        AttachListeners();
        SetFonts();

        // A launch with no extras resets the stored "FbCall" flag to false; launches carrying
        // extras leave the flag as it was.
        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            SharedPreferences.Editor edit = sharedData.edit();
            edit.putBoolean("FbCall", false);
            edit.apply();
        }
        // context and newsObject have to be set here because onResume reads the local news store
        // through them.
        context = this;
        newsObject =new NewsData(context);
        mapItems = new HashMap<>();
        // getNews runs after the views exist because its callback writes to the newsCount badge.
        getNews();
    }

    /**
     * Fetches the news list asynchronously and, on success, stores it in newsList and shows how
     * many items are not read yet. An item counts as read when the boolean "readnews" plus its id
     * is true in "shared_pref"; for example five items with two marked read give a badge of 3, and
     * zero unread hides the badge. An empty or missing list leaves the badge as it was, and a
     * failed call shows the connection dialog.
     */
    public void getNews() {
        RegionsApi.FactoryRegions.getInstance().getNewsData().enqueue(new retrofit2.Callback<SiaxleebiResponse>() {
            @Override
            public void onResponse(final Call<SiaxleebiResponse> call, Response<SiaxleebiResponse> response) {
                // onCreate calls this without showing the dialog; the dismiss still closes it if a
                // button opened it meanwhile.
                progress.dismiss();
                if (response.isSuccessful()) {
                    newsList = response.body().getSiaxleebiList();
                    if (newsList != null && newsList.size() > 0) {
                        unreadNewsCount = newsList.size();
                        for(int i=0; i<newsList.size(); i++) {
                            boolean isRead = getBooleanPreference("readnews" + newsList.get(i).getId());
                            if(isRead) {
                                unreadNewsCount--;
                            }
                        }
                        if(unreadNewsCount > 0) {
                            newsCount.setText(String.valueOf(unreadNewsCount));
                            newsCount.setVisibility(View.VISIBLE);
                        }
                        else {
                            newsCount.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SiaxleebiResponse> call, Throwable t) {
                try {
                    progress.dismiss();
                    Utils.showConnDialog(MainActivity.this);
                    progress.dismiss();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
    }



    /**
     * Keeps only the characters '0' to '9' from key and parses them as an int, so "a1b2" gives 12;
     * an empty key returns 0 without parsing.
     */
    private static int convertToDigits(String key) {
        String result = "";
        if (!key.isEmpty()) {
            StringBuilder sb = new StringBuilder(key.length());
            for ( char c : key.toCharArray() ) {
                if ( '0'<=c && c<='9' ) {
                    sb.append(c);
                }
            }
            result = sb.toString();
            return Integer.parseInt(result);
        }
        return 0;
    }
    /**
     * Asks the server for version info and compares the first entry's version number with a fixed
     * local code; only a strictly larger fetched number opens the update dialog with that entry's
     * new version name. Failures are ignored, so the check just repeats on the next onResume.
     */
    public void checkApplicationVersion() {
        RegionsApi.FactoryRegions.getInstance().getAppOldVersionInfo().enqueue(new retrofit2.Callback<AppVersionNumberResponse>() {
            @Override
            public void onResponse(Call<AppVersionNumberResponse> call, Response<AppVersionNumberResponse> response) {

                if (response.isSuccessful()) {
                    AppVersionNumberResponse versionNumberResponse = response.body();
                    String versionCodeStr = versionNumberResponse.getAppVersionNumbers().get(0).getVersion();
                    // A version string that is not a plain integer makes parseInt throw here.
                    int fetchedVersionCode = Integer.parseInt(versionCodeStr);
                    String versionName = versionNumberResponse.getAppVersionNumbers().get(0).getNew_version_name();
                    int currentversionCode = 10023;
                    if (fetchedVersionCode > currentversionCode) {

                        requestUpdate(versionName);
                    }
                }

            }

            @Override
            public void onFailure(Call<AppVersionNumberResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Request code sent with the combined location permission request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * An instance field, so it starts false again whenever the activity is recreated and the
     * request can then be made once more.
     */
    private boolean locationAsked;

    /**
     * Fine and coarse location are asked for together in one request. This runs from onResume,
     * but asks once per screen, so the resume that follows the user's answer does not ask again.
     */
    private void askLocationPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Access fine location");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Access coarse location");


        if (permissionsList.size() > 0 && !locationAsked) {
            locationAsked = true;
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Adds the permission to the list when it is not granted yet. It returns false only when the
     * permission is missing and the system would not show a rationale for it, as on a first ask or
     * after the user chose not to be asked again; a granted permission, or one that needs a
     * rationale, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one onResume reads through getIntent, since a reused
        // activity gets onNewIntent before onResume.
        setIntent(intent);
        if(intent.getStringExtra("editTextValue")!=null) {
            String value = getIntent().getStringExtra("editTextValue");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        askLocationPermissions();

        // Removing the old rows and clearing main_card_layout first keeps card tiles from piling
        // up, because this whole layout is rebuilt on every resume.
        for(LinearLayout r : rows) {
            content.removeView(r);
        }
        rows.clear();
        ((LinearLayout) findViewById(R.id.main_card_layout)).removeAllViews();

        SharedPreferences sp = getSharedPreferences("TextHolder", Context.MODE_PRIVATE);

        String newDataRecieved = sp.getString("ADA", "");
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String value = extras.getString("editTextValue");
            Log.d(TAG,"EXTRAS=== " + value);
        }

        // The version check runs on every resume, so a skipped update is offered again each time
        // the screen comes back.
        checkApplicationVersion();

        ArrayList<HedgeHelper> cards;
        cards = HedgeData.loadFavorites(getApplicationContext());

        HedgeHelper favoriteCard = null;

        // The first stored favorite is taken out of the list for the large tile; only the
        // remaining cards go into the layout below it.
        if(cards.size() > 0)
            favoriteCard = cards.remove(0);

        if(favoriteCard != null) {
            favoriteTile.setVisibility(View.VISIBLE);

            // Type 4 cards get the city card label and icon and reset ELPHConstants.cardId to "0";
            // any other type is shown as a hedgehog card and publishes its own id.
            if(favoriteCard.getCardType() == 4) {
                TextView favoriteCardLabel = (TextView) favoriteTile.findViewById(R.id.uploadFotosText);
                favoriteCardLabel.setText(R.string.city_card);
                ImageView favoriteCardIcon = (ImageView) favoriteTile.findViewById(R.id.uploadFotosBtn);
                favoriteCardIcon.setImageResource(R.drawable.favfarma);
                ELPHConstants.cardId = "0";
            }
            else {
                TextView favoriteCardLabel = (TextView) favoriteTile.findViewById(R.id.uploadFotosText);
                favoriteCardLabel.setText(R.string.hedgehog_card);
                ImageView favoriteCardIcon = (ImageView) favoriteTile.findViewById(R.id.uploadFotosBtn);
                favoriteCardIcon.setImageResource(R.drawable.favhedge);
                ELPHConstants.cardId = favoriteCard.getCardId();
            }
            // The card object rides on the view tag so cardClickListener can pass it on to the
            // card screen.
            favoriteTile.setTag(favoriteCard);

            favoriteTile.setOnClickListener(cardClickListener);
        }
        else {
            // With no favorites the tile is removed from the layout and the shared card id falls
            // back to "0".
            favoriteTile.setVisibility(View.GONE);
            ELPHConstants.cardId = "0";
        }

        LinearLayout row = null;
        View view = null;
        // The row count is the ceiling of cards/3: seven remaining cards give 7/3 = 2 plus 1 for
        // the remainder, so three passes; the inner loop takes indices i*3 to i*3+2 and stops at
        // the end of the list.
        int rowsCount = cards.size() / 3 + (cards.size() % 3 > 0 ? 1 : 0);

        for(int i = 0; i < rowsCount; i++) {
            // Every pass looks up the same main_card_layout, so all tiles go into that one layout.
            row = (LinearLayout) findViewById(R.id.main_card_layout);

            for(int j = i * 3; j < (i * 3 + 3) && j < cards.size(); j++) {
                HedgeHelper currentCard = cards.get(j);

                if(currentCard.getCardType() == 4) { //Farma Card
                    view = getLayoutInflater().inflate(R.layout.main_line_entry, null);
                    TextView tv = (TextView) view.findViewById(R.id.text);
                    tv.setText(R.string.city_card);
                }
                else { //Hedgehog Card
                    view = getLayoutInflater().inflate(R.layout.main_line_entry_hedge, null);
                    TextView tv = (TextView) view.findViewById(R.id.text);
                    tv.setText(R.string.hedgehog_card);
                    // Each hedgehog card overwrites cardId, so after the loop it holds the id of
                    // the last non-type-4 card in the list, or whatever the favorite tile set when
                    // there is none.
                    ELPHConstants.cardId = currentCard.getCardId();
                }

                // Zero width with weight 1 makes the tiles placed in the layout share its width
                // equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                view.setLayoutParams(params);

                view.setTag(currentCard);
                view.setOnClickListener(cardClickListener);

                row.addView(view);
            }
        }

        // Locally stored news whose end date lies before now is deleted, so the store only keeps
        // items that are still running.
        ArrayList<NewsHelperNew> arrData=newsObject.getAllNews(context);
        for(int i=0; i<arrData.size(); i++){
            // The stored end date value is handed straight to the Date constructor.
            Date dateEnd=new Date(arrData.get(i).getEndDate());
            Date dateNow=new Date();
            if(dateEnd.before(dateNow)){
             newsObject.deleteSingleData(arrData.get(i).getId());
                System.out.println("deleteeeeeed "+dateNow+", "+dateEnd);
            }
        }

        // The same unread count as in getNews, recomputed here so read flags written since the
        // last fetch lower the badge; it only runs once newsList has been fetched.
        if (newsList != null && newsList.size() > 0) {
            unreadNewsCount = newsList.size();
            for(int i=0; i<newsList.size(); i++) {
                boolean isRead = getBooleanPreference("readnews" + newsList.get(i).getId());
                if(isRead) {
                    unreadNewsCount--;
                }
            }
            if(unreadNewsCount > 0) {
                newsCount.setText(String.valueOf(unreadNewsCount));
                newsCount.setVisibility(View.VISIBLE);
            }
            else {
                newsCount.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Reads a flag from the "shared_pref" file; a missing key counts as false, which the badge
     * logic treats as unread.
     */
    public boolean getBooleanPreference(String prefName) {

        SharedPreferences pref = this.getApplicationContext().getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        return pref.getBoolean(prefName, false);
    }

    public void StartServices() {
    }

    /**
     * Keeps only news whose content has at least one character, so items with empty content never
     * reach the local store.
     */
    private ArrayList<News> getNonEmptyValuesArray(List<News> inputArr) {
        ArrayList<News> arrResult = new ArrayList<>();
        for(News currNews : inputArr) {
            if(currNews.getContent().length() > 0) {
                arrResult.add(currNews);
            }
        }
        return arrResult;
    }

    /**
     * Fills or refreshes the local news store and the badge. With an empty store it fetches the
     * active news, inserts each non-empty item, collects those that insertNewsWithNewIDs reports
     * as not inserted, and then asks for newer items with isInitial true; with stored news it goes
     * straight to setNewsCountTextView with the stored list and isInitial false.
     */
    public void StartCountService() {
        final ArrayList<NewsHelperNew> arrNews = newsObject.getAllNews(context);
        if(arrNews.isEmpty()) {
            final Call<NewsParent> call = BaseApi.Factory.getInstance().getActiveNews();
            call.enqueue(new retrofit2.Callback<NewsParent>() {
                @Override
                public void onResponse(Call<NewsParent> call, Response<NewsParent> response) {
                    if(response.isSuccessful()) {
                        NewsParent newsLst = response.body();
                        ArrayList<News> arr = getNonEmptyValuesArray(newsLst.getNews());
                        for(int i = 0; i < arr.size(); i++) {
                            NewsHelperNew currNewsHelperNew = new NewsHelperNew(
                                    arr.get(i).getId(),
                                    arr.get(i).getHeader(),
                                    arr.get(i).getContent(),
                                    String.valueOf(arr.get(i).getEndDate()),
                                    arr.get(i).getImage(),
                                    false
                                    );
                            // A false result adds the item to arrNews, and that list then decides
                            // the query setNewsCountTextView sends.
                            boolean inserted = newsObject.insertNewsWithNewIDs(currNewsHelperNew, context);
                            if (inserted == false) {
                                arrNews.add(currNewsHelperNew);
                            }
                        }

                        setNewsCountTextView(context, newsObject, arrNews, newsCount, true);
                    }
                }

                @Override
                public void onFailure(Call<NewsParent> call, Throwable t) {
                    System.out.println("error in News: " + t.toString());
                }
            });
        }
        else {
            setNewsCountTextView(context, newsObject, arrNews, newsCount, false);
        }
    }

    /**
     * Builds a query from the given ids, fetches the matching news, stores each non-empty result
     * as a row and shows the unread count read back from the database. With isInitial false the
     * ids are joined by the literal "split", so ids 4, 7 and 9 become "4split7split9"; with
     * isInitial true the query comes from the last entry's id with 1 added. This method only ever
     * turns the badge on; a zero count leaves it as it was.
     */
    private void setNewsCountTextView(final Context context, final NewsData newsObject, final ArrayList<NewsHelperNew> arrNews, final TextView newsCount, boolean isInitial) {
        String queryValue;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < arrNews.size(); i++) {
            // The separator goes between ids only, so a single id is sent on its own.
            if (i < arrNews.size() - 1) {
                sb.append(arrNews.get(i).getId()).append("split");
            } else {
                sb.append(arrNews.get(i).getId());//no separator after the last id
            }
        }
        if(!isInitial)
            queryValue = sb.toString();
        else {
            queryValue = String.valueOf(arrNews.get(arrNews.size()-1).getId()+1);
        }
        Call<NewsParent> call = BaseApi.Factory.getInstance().getActiveNewsWithDifferentIDs(queryValue);
        call.enqueue(new retrofit2.Callback<NewsParent>() {
            @Override
            public void onResponse(Call<NewsParent> call, Response<NewsParent> response) {
                if(response.isSuccessful()) {
                    NewsParent newsLst = response.body();
                    ArrayList<News> arr = getNonEmptyValuesArray(newsLst.getNews());
                    for (int i = 0; i < arr.size(); i++) {
                        newsObject.insertRow(
                                arr.get(i).getId(),
                                arr.get(i).getHeader(),
                                arr.get(i).getContent(),
                                String.valueOf(arr.get(i).getEndDate()),
                                arr.get(i).getImage(),
                                0
                        );
                        System.out.println("added news with id: " + arr.get(i).getId());
                    }

                    int countUnreadNews = NewsData.getUnreadNewsCount(context);
                    System.out.println("countUnreadNews: " + countUnreadNews);
                    if (countUnreadNews > 0) {
                        newsCount.setVisibility(View.VISIBLE);
                        newsCount.setText(String.valueOf(countUnreadNews));
                    }
                }
            }
            @Override
            public void onFailure(Call<NewsParent> call, Throwable t) {
                System.out.println("error in News set: " + t.toString());
            }
        });
    }

    private void StartSettingsService() {
        SettingsService service = new SettingsService(this);
        service.execute();
    }

    private void StartUpdateSettingsService() {
        UpdateRequestService service = new UpdateRequestService(this);
        service.execute();
    }

    /**
     * Only request code 1 is handled; with RESULT_OK its text is read from the "editTextValue"
     * extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                String res = data.getStringExtra("editTextValue");
            }
            System.out.println();
        }
    }

    /**
     * Wires each home button. Plain buttons start their screen at once, while news, objects and
     * clinics first show the progress dialog and fetch data, then pass the result to the next
     * screen as a Serializable extra. Each screen start is followed by dispatchLocalHits so queued
     * analytics hits are sent.
     */
    private void AttachListeners() {


        news.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progress.show();
                final Call<SiaxleebiResponse> call = RegionsApi.FactoryRegions.getInstance().getNewsData();
                call.enqueue(new retrofit2.Callback<SiaxleebiResponse>() {
                    @Override
                    public void onResponse(Call<SiaxleebiResponse> call, Response<SiaxleebiResponse> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            List<Siaxleebi> siaxleebiList = response.body().getSiaxleebiList();

                            // When the first item's getNo holds the fixed no-data text, an alert
                            // showing that text appears instead of the news screen; element 0 is
                            // read, so the response list has to hold at least one item.
                            if(siaxleebiList.get(0).getNo()!=null  && siaxleebiList.get(0).getNo().equals("მონაცემები არ მოიძებნა")){
                                if (MainActivity.this != null) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            MainActivity.this).create();
                                        alertDialog.setTitle("ყურადღება!");
                                    alertDialog.setMessage("მონაცემები არ მოიძებნა");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "კარგი",new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                 alertDialog.show();
                                }
                            }else{
                                Intent i = new Intent(MainActivity.this, FragmentActivityNews.class);
                                // The cast requires the returned list to be Serializable to travel
                                // as an intent extra.
                                i.putExtra("fetched_news_list", (Serializable) siaxleebiList);
                                startActivity(i);
                                GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SiaxleebiResponse> call, Throwable t) {
                        progress.dismiss();
                        try {
                            Utils.showConnDialog(MainActivity.this);
                            progress.dismiss();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
            }
        });

        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FragmentActivityHotLine.class);
                startActivity(i);
                GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
            }
        });

        object.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progress.show();
                // The full region list goes to the objects screen with isClinicsData false, while
                // the clinics button sends a filtered list with the flag true.
                final Call<StranniResponse> call = RegionsApi.FactoryRegions.getInstance().getRegions();
                call.enqueue(new retrofit2.Callback<StranniResponse>() {
                    @Override
                    public void onResponse(Call<StranniResponse> call, Response<StranniResponse> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            Log.i(TAG, "response is here!!!");
                            try {
                                String jsonString = response.raw().body().string();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            List<Region> regionsArray = response.body().getRegions();
                            Intent i = new Intent(MainActivity.this, FragmentActivityObjects.class);
                            i.putExtra("regions_list_data", (Serializable) regionsArray);
                            i.putExtra("isClinicsData", false);
                            startActivity(i);
                            GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
                        } else {
                            Log.d(TAG, "soooo sad:( you failed!");
                        }
                    }

                    @Override
                    public void onFailure(Call<StranniResponse> call, Throwable t) {
                        try {
                            Utils.showConnDialog(MainActivity.this);
                            progress.dismiss();
                            System.out.println();

                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
            }
        });

        products.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FragmentActivityProducts.class);
                Bundle b = new Bundle();
                // The products screen opens at code "0" with an empty path and no search, and only
                // when StaticValues.isConnection reports a connection; otherwise the connection
                // dialog appears instead.
                b.putString("code", "0");
                b.putString("path", "");
                b.putBoolean("isSearch", false);
                i.putExtras(b);
                // Any exception from the connection check or the start is caught here so the click
                // cannot crash the screen.
                try {
                     if(!StaticValues.isConnection(MainActivity.this)) {
                        Utils.showConnDialog(MainActivity.this);
                    }
                    else {
                        startActivity(i);
                        GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });

        cards.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FragmentActivityHedgehog.class);
                startActivity(i);
                GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
            }
        });

        expressClinics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progress.show();
                final Call<StranniResponse> call = RegionsApi.FactoryRegions.getInstance().getRegions();
                call.enqueue(new retrofit2.Callback<StranniResponse>() {
                    @Override
                    public void onResponse(Call<StranniResponse> call, Response<StranniResponse> response) {
                        if (response.isSuccessful()) {
                            Log.i(TAG, "response is here!!!");
                            try {
                                String jsonString = response.raw().body().string();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            List<Region> clinicsArray = new ArrayList<>();
                            Intent i = new Intent(MainActivity.this, FragmentActivityExpressClinics.class);
                            for (int k = 0; k < response.body().getRegions().size(); k++) {
                                // The == test matches only the identical string instance, so
                                // equals decides for every other value with the text "true"; only
                                // such regions reach the clinics screen.
                                if (response.body().getRegions().get(k).getExp_kl()=="true"  || response.body().getRegions().get(k).getExp_kl().equals("true")) {
                                        clinicsArray.add(response.body().getRegions().get(k));
                                    }
                            }
                            i.putExtra("regions_list_data", (Serializable) clinicsArray);
                            i.putExtra("isClinicsData", true);
                            // The dialog is closed before the next screen starts here, and also on
                            // the unsuccessful-response branch below.
                            progress.dismiss();
                            startActivity(i);
                            GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
                        } else {
                            progress.dismiss();
                            Log.d(TAG, "soooo sad:( you failed!");
                        }
                    }

                    @Override
                    public void onFailure(Call<StranniResponse> call, Throwable t) {
                        try {
                            Utils.showConnDialog(MainActivity.this);
                            progress.dismiss();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FragmentActivityPhotos.class);
                startActivity(i);
                GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
            }
        });

        remainder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, RemainderTodayActivity.class);
                startActivity(i);
                GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
            }
        });

        elphImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ElphActivity.class);
                startActivity(i);
                GoogleAnalytics.getInstance(MainActivity.this).dispatchLocalHits();
            }
        });
    }

    private void SetFonts() {
    }

    /**
     * Shows a non-cancelable dialog with the installed version name and the offered one. The
     * update button opens the store page through ACTION_VIEW and closes the dialog; the other
     * button only closes it.
     */
    private void requestUpdate(String newVersionName) {
        final PackageInfo info = Utils.getPackageInfo(MainActivity.this);
        final String curVersion = getString(R.string.current_version, info.versionName);
        final String update = getString(R.string.update_available, newVersionName);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to come before setContentView, because the window rejects
        // feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_notification_new);
        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons has to
        // be pressed.
        dialog.setCancelable(false);
        final TextView currentVer = (TextView) dialog.findViewById(R.id.currentVerNew);
        final TextView newVer = (TextView) dialog.findViewById(R.id.newVerNew);
        currentVer.setText(curVersion);
        newVer.setText(update);
        Button btnUpdate = (Button) dialog.findViewById(R.id.updateNowNew);
        Button btnDontUpdate = (Button) dialog.findViewById(R.id.skipUpdateNew);

        btnDontUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.garbelix.main"));
                startActivity(viewIntent);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void setNewsResult(String result) {
        if(result.matches("0")) {
            newsCount.setVisibility(View.INVISIBLE);
        }
        else {
            newsCount.setVisibility(View.VISIBLE);
            newsCount.setText(result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen with finish.
        finish();
    }
    /**
     * Opens the card screen with the tapped view's tag as the "card" extra; because of the cast,
     * every view given this listener must carry a Parcelable tag.
     */
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), FragmentActivityShowCard.class);
            i.putExtra("card", (Parcelable) v.getTag());
            startActivity(i);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Queued analytics hits are sent when the screen stops, as they are when it starts.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }
}
