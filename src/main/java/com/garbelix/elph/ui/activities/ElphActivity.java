/*
 * Runs a shop screen with three tabs (categories, coupon and info), a product list for the chosen
 * category, a cart counter, and coupon and loyalty-card barcodes. Startup authorizes through
 * ELPHHTTPWorker. onRequestCompleted then chains the next requests by request name: authorization
 * leads to categories, and categories lead to cart settings. A category click requests that
 * category's products. Parsed results go into field lists that the adapters display, and the lists
 * are changed only inside runOnUiThread. Products are added to the cart through saveProduct, which
 * checks a total cart limit and a per-category limit. Coupon and card data come from stored
 * preferences and ELPHConstants and are drawn as CODE_128 barcodes, and a sensor listener switches
 * the card between portrait and landscape layouts.
 */
package com.garbelix.elph.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.garbelix.barcodegenerator.BarCodeEncoder;
import com.garbelix.elph.LMD;
import com.garbelix.elph.core.http.ELPHHTTPWorker;
import com.garbelix.elph.core.http.ELPHHttpRequestListener;
import com.garbelix.elph.core.http.ELPHReqObj;
import com.garbelix.elph.core.models.ELPHCategory;
import com.garbelix.elph.core.models.ELPHProduct;
import com.garbelix.elph.core.utils.ELPHCartManager;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.elph.core.utils.ELPHUtils;
import com.garbelix.elph.ui.adapters.CartProductListAdapter;
import com.garbelix.elph.ui.adapters.CategoryHorizontalAdapter;
import com.garbelix.elph.ui.adapters.CategoryListAdapter;
import com.garbelix.elph.ui.adapters.ProductListAdapter;
import com.garbelix.elph.ui.custom.CustomTextView;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.helpers.ELPHProdHelper;
import com.garbelix.main.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity implements the request listener, and its onRequestCompleted dispatches each
 * response by the name of the request that produced it.
 */
public class ElphActivity extends Activity implements ELPHHttpRequestListener {

    private GridView gridView;

    /**
     * Both categoryListAdapter and categoryHorizontalAdapter are given this list, so a position in
     * the grid is the same position in the horizontal strip. Change it only on the UI thread and
     * notify both adapters afterwards.
     */
    List<ELPHCategory> listOfCatObjects = new ArrayList<>();
    /**
     * Holds only the products of the latest products response. categoryItemClicked empties it as
     * soon as a category is picked.
     */
    List<ELPHProduct> listOfProductObjects = new ArrayList<>();

    /**
     * Rebuilt from the "CouponList" preference on each UpdateCoupon call and shown by
     * couponProductsAdapter.
     */
    private List<ELPHProdHelper> listOfCouponProductObjects = new ArrayList<>();

    private CategoryListAdapter categoryListAdapter;
    private CategoryHorizontalAdapter categoryHorizontalAdapter;
    private ProductListAdapter productsAdapter;
    private CartProductListAdapter couponProductsAdapter;
    private ELPHHTTPWorker httpWorker;
    private ELPHCartManager cartManager;

    /**
     * 0 means no category is selected. A grid item whose id is 0 is ignored by the click handler.
     */
    private int curCatId = 0;
    /**
     * Stays 1 until a category click or setCurCatMaxCount replaces it. saveProduct passes it to
     * insertCartRow as the per-category limit.
     */
    private int curCatMaxCount = 1;

    RelativeLayout cartLayout;
    LinearLayout productsLayout;
    LinearLayout mainLayout;
    LinearLayout layoutCoupon;
    LinearLayout layoutCategory;
    LinearLayout layoutInfo;
    LinearLayout layoutCategoryTab;
    LinearLayout layoutCouponTab;
    LinearLayout layoutCouponCodeContent;
    LinearLayout layoutCouponCardContent;

    ListView productsListView;
    ListView couponProductsListView;
    TextView cartItemCount;
    ImageView imgCouponBarCode;
    ImageView imgCardBarCode;
    ImageView imgCardBarCodeLand;
    ImageView imgInfo;

    ImageButton btnBack;
    View mainTabCatLine;
    View mainTabCouponLine;
    View mainTabCouponLineRight;
    View mainTabInfoLine;
    View mainTabCatShadow;
    View mainTabCouponShadow;
    View mainTabInfoShadow;
    TextView txtCategoryTab;
    TextView txtCouponTab;
    TextView txtInfoTab;
    RelativeLayout layoutCouponCodeTab;
    RelativeLayout layoutCouponCardTab;
    RelativeLayout layoutCouponCard;
    RelativeLayout layoutCouponCode;
    View tabBlueLineCard;
    View tabBlueLineCoupon;
    ImageView imgCardLandscape;
    ImageView imgCardPortrait;
    Button btnChangeCard;

    TextView txtCouponCreationDate;
    TextView txtCouponExprationDate;
    CustomTextView cardNumberText;

    private Typeface tf;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    OrientationEventListener myOrientationEventListener;
    /**
     * 0 means no card layout has been applied yet. 1 is landscape, 2 is portrait and 3 is reversed
     * landscape. Checking it keeps each layout, and its barcode, from being rebuilt on every
     * sensor reading that stays within the same range.
     */
    int lastOrientation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initProperties, because every findViewById there looks up views in
        // this layout and would return null without it.
        setContentView(R.layout.activity_elph);
        LMD.create(getApplicationContext());

        initProperties();
        // Uses the limit saved by an earlier cart settings response, or 5 if none was stored. It
        // can change later in this run when GetCartSettings answers.
        ELPHConstants.cartMaxCount = ELPHUtils.getValue("cartMaxCount", 5);

        // httpWorker exists only after initProperties. This call starts the authorization,
        // categories and settings chain. Products are requested only later, on a category click.
        httpWorker.authorize();

        // Must be created before the cart count below is shown and before saveProduct or
        // checkCartCount can run.
        cartManager = new ELPHCartManager(getApplicationContext());

        // The card starts in its portrait form. The orientation listener may switch it to
        // landscape once readings arrive.
        UpdateCoupon();
        UpdateCard(false);

        // The counter shows what cartManager already holds, including items added in an earlier
        // visit.
        cartItemCount.setText(String.valueOf(cartManager.getCartCount()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An id of 0 opens nothing. curCatId and curCatMaxCount must be set before
                // categoryItemClicked, which requests products for curCatId; saveProduct uses
                // curCatMaxCount.
                curCatId = (int)categoryListAdapter.getItemId(position);
                curCatMaxCount = categoryListAdapter.getItemMaxCount(position);

                if (curCatId != 0)
                {
                    showProductList(true);
                    // The strip shares listOfCatObjects with the grid, so the grid position
                    // selects the same category in the strip.
                    recyclerView.scrollToPosition(position);


                    categoryItemClicked();
                }
            }
        });

        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ELPHCartActivity.class);
                // Request code 1. onActivityResult reacts to the result code and does not check
                // this request code.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.bottom_to_top, R.anim.none);
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ElphInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_to_top, R.anim.none);

            }
        });

        txtCategoryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab numbers used by changeTab are 1 for categories, 2 for coupon and 3 for info.
                // The sub-tabs use 1 for the coupon code and 2 for the card.
                changeTab(1);
            }
        });

        txtInfoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(3);
            }
        });

        txtCouponTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(2);
            }
        });

        layoutCouponCodeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubTab(1);
            }
        });

        layoutCouponCardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubTab(2);
            }
        });

        btnChangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElphActivity.this, FragmentActivityHedgehog.class);
                startActivity(intent);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElphActivity.this.onBackPressed();
            }
        });

        // Readings are degrees from 0 to 359. Each branch matches a window of roughly ten degrees
        // on either side of 90, 0 or 270. A reading between windows, such as 45, matches none of
        // them and leaves the current layout in place.
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onOrientationChanged(int orientation) {
                //Landscape
                if ((orientation < 100) && orientation > 80 && lastOrientation != 1)
                {
                    imgCardPortrait.setVisibility(View.GONE);
                    btnChangeCard.setVisibility(View.GONE);
                    imgCardLandscape.setVisibility(View.VISIBLE);
                    UpdateCard(true);
                    imgCardBarCodeLand.setRotation(90);
                    imgCardLandscape.setRotation(0);
                    imgCardBarCode.setVisibility(View.GONE);
                    imgCardBarCodeLand.setVisibility(View.VISIBLE);
                    cardNumberText.setVisibility(View.GONE);

                    // The margin is converted from density-independent units to pixels. At density
                    // 2.0 the left margin becomes 60 px and the right margin 0. The reversed
                    // branch puts the same margin on the other side.
                    float density = getBaseContext().getResources().getDisplayMetrics().density;

                    // Building the params from the current ones keeps the view's width and height,
                    // so only the margins change.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgCardBarCodeLand.getLayoutParams());
                    params.rightMargin = 0;
                    params.leftMargin = (int) (30 * density);

                    imgCardBarCodeLand.setLayoutParams(params);
                    lastOrientation = 1;
                }

                //Portrait
                if (((orientation < 10) & (orientation > -10)) & lastOrientation != 2)
                {
                    imgCardPortrait.setVisibility(View.VISIBLE);
                    imgCardLandscape.setVisibility(View.GONE);
                    btnChangeCard.setVisibility(View.VISIBLE);
                    imgCardBarCode.setVisibility(View.VISIBLE);
                    imgCardBarCodeLand.setVisibility(View.GONE);
                    cardNumberText.setVisibility(View.VISIBLE);
                    UpdateCard(false);
                    lastOrientation = 2;
                }

                //Landscape(Reversed)
                if ((orientation < 280) && (orientation > 260) & lastOrientation != 3)
                {
                    imgCardPortrait.setVisibility(View.GONE);
                    btnChangeCard.setVisibility(View.GONE);
                    imgCardLandscape.setVisibility(View.VISIBLE);
                    UpdateCard(true);
                    imgCardBarCodeLand.setRotation(90);
                    // The card image is turned 180 degrees, unlike the 0 in the landscape branch,
                    // because the device is held the other way round.
                    imgCardLandscape.setRotation(180);
                    imgCardBarCode.setVisibility(View.GONE);
                    imgCardBarCodeLand.setVisibility(View.VISIBLE);
                    cardNumberText.setVisibility(View.GONE);

                    float density = getBaseContext().getResources().getDisplayMetrics().density;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgCardBarCodeLand.getLayoutParams());
                    params.rightMargin = (int) (30 * density);
                    params.leftMargin = 0;

                    imgCardBarCodeLand.setLayoutParams(params);
                    lastOrientation = 3;
                }
            }


        };
        // If no suitable sensor exists, the listener stays off and the card keeps the portrait
        // layout set earlier in onCreate.
        if (myOrientationEventListener.canDetectOrientation())
        {
            myOrientationEventListener.enable();
        }

        //Show Product Full Info
        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows marked as brand offers do not open the detail screen. Other rows pass their
                // product Id as the "ProdID" extra.
                if (!productsAdapter.getItem(position).IsBrandOffer) {
                    Intent intent = new Intent(getApplicationContext(), ElphProductDetailActivity.class);
                    startActivity(
                            intent.putExtra("ProdID",
                                    productsAdapter.getItem(position).Id));
                    overridePendingTransition(R.anim.bottom_to_top, R.anim.none);
                }
            }
        });
    }

    /**
     * The selected tab gets a solid color and the other two get the gradient. Exactly one content
     * layout and one shadow are made visible. Any value other than 1, 2 or 3 changes nothing.
     */
    private void changeTab(int tab){
        switch (tab){
            case 1:
                txtCategoryTab.setBackgroundColor(getResources().getColor(R.color.blue_tab_selected));
                txtCouponTab.setBackgroundResource(R.drawable.blue_tab_gradient);
                txtInfoTab.setBackgroundResource(R.drawable.blue_tab_gradient);

                layoutCategory.setVisibility(View.VISIBLE);
                layoutCoupon.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);

                mainTabCatShadow.setVisibility(View.VISIBLE);
                mainTabCouponShadow.setVisibility(View.GONE);
                mainTabInfoShadow.setVisibility(View.GONE);

                mainTabCatLine.setBackgroundColor(getResources().getColor(R.color.blue_tab_line));
                mainTabCouponLine.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line));
                mainTabCouponLineRight.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line_shadow));
                mainTabInfoLine.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line));
                break;
            case 2:
                txtCategoryTab.setBackgroundResource(R.drawable.blue_tab_gradient);
                txtCouponTab.setBackgroundColor(getResources().getColor(R.color.blue_tab_selected));
                txtInfoTab.setBackgroundResource(R.drawable.blue_tab_gradient);

                layoutCategory.setVisibility(View.GONE);
                layoutCoupon.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.GONE);

                mainTabCatShadow.setVisibility(View.GONE);
                mainTabCouponShadow.setVisibility(View.VISIBLE);
                mainTabInfoShadow.setVisibility(View.GONE);

                mainTabCatLine.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line));
                mainTabCouponLine.setBackgroundColor(getResources().getColor(R.color.blue_tab_line));
                mainTabCouponLineRight.setBackgroundColor(getResources().getColor(R.color.blue_tab_line));
                mainTabInfoLine.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line));
                break;
            case 3:
                txtCategoryTab.setBackgroundResource(R.drawable.blue_tab_gradient);
                txtCouponTab.setBackgroundResource(R.drawable.blue_tab_gradient);
                txtInfoTab.setBackgroundColor(getResources().getColor(R.color.blue_tab_selected));

                layoutCategory.setVisibility(View.GONE);
                layoutCoupon.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.VISIBLE);

                mainTabCatShadow.setVisibility(View.GONE);
                mainTabCouponShadow.setVisibility(View.GONE);
                mainTabInfoShadow.setVisibility(View.VISIBLE);

                mainTabCatLine.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line_shadow));
                mainTabCouponLine.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line));
                mainTabCouponLineRight.setBackgroundColor(getResources().getColor(R.color.blue_light_tab_line));
                mainTabInfoLine.setBackgroundColor(getResources().getColor(R.color.blue_tab_line));
                break;
        }
    }

    /**
     * 1 shows the coupon code content and its blue line, and 2 shows the card content. Any other
     * value changes nothing.
     */
    private void changeSubTab(int subTab){
        switch (subTab){
            case 1:
                layoutCouponCodeContent.setVisibility(View.VISIBLE);
                layoutCouponCardContent.setVisibility(View.GONE);

                tabBlueLineCard.setVisibility(View.GONE);
                tabBlueLineCoupon.setVisibility(View.VISIBLE);
                break;
            case 2:
                layoutCouponCodeContent.setVisibility(View.GONE);
                layoutCouponCardContent.setVisibility(View.VISIBLE);

                tabBlueLineCard.setVisibility(View.VISIBLE);
                tabBlueLineCoupon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called once from onCreate, after setContentView and before anything that uses the views, the
     * adapters or httpWorker.
     */
    private void initProperties()
    {
        // Created first so that onCreate can call authorize right after this method returns.
        httpWorker = new ELPHHTTPWorker(this);
        gridView = (GridView) findViewById(R.id.gridViewELPHCategory);
        productsListView = (ListView) findViewById(R.id.elph_products_list);
        couponProductsListView = (ListView) findViewById(R.id.elph_coupon_products_list);
        mainLayout = (LinearLayout) findViewById(R.id.elph_main_layout);
        productsLayout = (LinearLayout) findViewById(R.id.elph_products_layout);
        cartLayout = (RelativeLayout) findViewById(R.id.elph_cart_button_layout);
        cartItemCount = (TextView) findViewById(R.id.elph_cart_count);
        txtCouponCreationDate = (TextView) findViewById(R.id.elph_coupon_create_time);
        txtCouponExprationDate = (TextView) findViewById(R.id.elph_coupon_date_limit_text);
        txtCategoryTab = (TextView) findViewById(R.id.elph_categoty_tab);
        txtCouponTab = (TextView) findViewById(R.id.elph_coupon_tab);
        txtInfoTab = (TextView) findViewById(R.id.elph_info_tab);
        cardNumberText = (CustomTextView) findViewById(R.id.elph_card_number_text);
        imgCouponBarCode = (ImageView)findViewById(R.id.elphCouponBarCodeView);
        imgCardBarCodeLand = (ImageView)findViewById(R.id.elphCardBarCodeViewLand);
        imgCardBarCode = (ImageView)findViewById(R.id.elphCardBarCodeView);
        imgInfo = (ImageView)findViewById(R.id.btn_elph_info);
        btnBack = (ImageButton)findViewById(R.id.BackMain);
        imgCardLandscape = (ImageView)findViewById(R.id.elph_card_landscape_view);
        imgCardPortrait = (ImageView)findViewById(R.id.elph_card_portrait_view);
        tabBlueLineCard = findViewById(R.id.elph_blue_line_tab_card);
        tabBlueLineCoupon = findViewById(R.id.elph_blue_line_tab_coupon);
        mainTabCatLine = findViewById(R.id.elph_main_tab_cat_line);
        mainTabCatShadow = findViewById(R.id.elph_main_tab_shadow_cat);

        mainTabCouponLine = findViewById(R.id.elph_main_tab_coupon_line);
        mainTabCouponShadow = findViewById(R.id.elph_main_tab_shadow_coupon);
        mainTabCouponLineRight = findViewById(R.id.elph_main_tab_coupon_right_line);
        mainTabInfoShadow = findViewById(R.id.elph_main_tab_shadow_info);
        mainTabInfoLine = findViewById(R.id.elph_main_tab_info_line);

        layoutCategoryTab = (LinearLayout) findViewById(R.id.elph_category_tab_layout);
        layoutCouponTab = (LinearLayout) findViewById(R.id.elph_coupon_tab_layout);
        layoutCouponCode = (RelativeLayout) findViewById(R.id.elph_coupon_code_layout);
        layoutCouponCard = (RelativeLayout) findViewById(R.id.elph_coupon_card_layout);
        layoutCategory = (LinearLayout) findViewById(R.id.elph_category_layout);
        layoutCoupon = (LinearLayout) findViewById(R.id.elph_coupon_layout);
        layoutInfo = (LinearLayout) findViewById(R.id.elph_info_layout);
        // These two lookups use the same ids as layoutCouponCode and layoutCouponCard, so each
        // pair of fields refers to one view, and the click listeners are attached to those views.
        layoutCouponCodeTab = (RelativeLayout) findViewById(R.id.elph_coupon_code_layout);
        layoutCouponCardTab = (RelativeLayout) findViewById(R.id.elph_coupon_card_layout);
        layoutCouponCodeContent = (LinearLayout) findViewById(R.id.elph_coupon_code_content_layout);
        layoutCouponCardContent = (LinearLayout) findViewById(R.id.elph_coupon_card_content_layout);

        btnChangeCard = (Button)findViewById(R.id.elph_change_card);

        // The adapters are given the field lists. The response handlers later add to those same
        // list objects and then notify the adapters, so the lists must never be reassigned.
        categoryListAdapter = new CategoryListAdapter(this, listOfCatObjects, R.layout.elph_category_list_item);
        categoryHorizontalAdapter = new CategoryHorizontalAdapter(listOfCatObjects, this);
        productsAdapter = new ProductListAdapter(this, listOfProductObjects, R.layout.elph_product_list_item);
        couponProductsAdapter = new CartProductListAdapter(this, listOfCouponProductObjects, R.layout.elph_product_list_item);
        gridView.setAdapter(categoryListAdapter);
        productsListView.setAdapter(productsAdapter);
        couponProductsListView.setAdapter(couponProductsAdapter);

        // A left-to-right horizontal strip of categories, not reversed.
        layoutManager
                = new LinearLayoutManager(ElphActivity.this, LinearLayoutManager.HORIZONTAL, false);

        // Bind adapter to recycler view object
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryHorizontalAdapter);

        // Throws at runtime if the font asset is missing. The typeface is applied only to
        // btnChangeCard.
        tf = Typeface.createFromAsset(getAssets(), "fonts/TbcDin_Mtavruli_Medium.ttf");
        btnChangeCard.setTypeface(tf);
    }


    /**
     * Handles responses in a chain. Authorization requests categories, and the categories response
     * requests cart settings. Adapter notifications are posted with runOnUiThread; the categories
     * and the products are put into their lists with the notification.
     */
    @Override
    public void onRequestCompleted(Object object) {
        ELPHReqObj data = (ELPHReqObj)object;
        String result = new String(data.getReceivedData());

        List<HashMap<String, Object>> listOfCategories;
        final List<HashMap<String, Object>> listOfProducts;

        // Responses whose request name matches none of the cases are ignored.
        switch (data.getReqConfig().getName()) {
            case "authorization":
                //get Session ID
                if (result.contains("SessionId"))
                    httpWorker.getCategories(); //Get Categories
                break;

            case "GetKioskCategoryView":
                // The response must be a JSON object with a "Result" array. Each entry is turned
                // back into JSON with getJSONStr and parsed again as the model class, which
                // converts the generic map into an ELPHCategory.
                listOfCategories = (List<HashMap<String, Object>>) ((HashMap<String, Object>)ELPHUtils.getJSONObj(result, HashMap.class))
                        .get("Result");

                // Settings are requested as soon as the categories arrive, before the categories
                // are parsed or shown.
                httpWorker.getSettings();

                // Parsing fills a local list off the UI thread. Only the Runnable moves the items
                // into the shared list, so the adapters never see the list change on another
                // thread.
                final List<ELPHCategory> categories = new ArrayList<>();
                for(HashMap<String, Object> catItem : listOfCategories){
                    ELPHCategory cat = (ELPHCategory)ELPHUtils.getJSONObj(
                            ELPHUtils.getJSONStr(catItem), ELPHCategory.class);
                    categories.add(cat);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Categories are appended rather than replacing the list, so each
                        // categories response adds to what is already there.
                        listOfCatObjects.addAll(categories);
                        categoryListAdapter.notifyDataSetChanged();
                        categoryHorizontalAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case "GetKioskBrandProducts":
                HashMap<String, Object> postResult = (HashMap<String, Object>) ELPHUtils.getJSONObj(result, HashMap.class);
                listOfProducts = (List<HashMap<String, Object>>) postResult.get("Result");
                // The category id is read from the response's "Category" object rather than from
                // curCatId. The cast requires the parsed value to be an Integer.
                int catId = (Integer)((HashMap<String, Object>)postResult.get("Category")).get("CatID");

                // Clearing replaces any list already shown, including one from an earlier
                // category whose response arrives late.
                final List<ELPHProduct> products = new ArrayList<>();

                for (HashMap<String, Object> productItem : listOfProducts) {
                    ELPHProduct prod = (ELPHProduct) ELPHUtils.getJSONObj(
                            ELPHUtils.getJSONStr(productItem), ELPHProduct.class);
                    // Every product in this response is tagged with that one category id.
                    prod.setCatId(catId);
                    products.add(prod);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listOfProductObjects.clear();
                        listOfProductObjects.addAll(products);
                        productsAdapter.notifyDataSetChanged();
                        categoryHorizontalAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case "GetCartSettings":
                HashMap<String, Object> settingsResult = (HashMap<String, Object>) ELPHUtils.getJSONObj(result, HashMap.class);
                // A missing key or a count of 0 or less leaves the limit unchanged. For example,
                // MaxProdInCupon 3 stores 3, and checkCartCount then allows additions while the
                // cart holds fewer than 3 items. The stored value is also what onCreate reads on
                // the next launch.
                if(settingsResult.containsKey("MaxProdInCupon")) {
                    int count = Integer.parseInt(settingsResult.get("MaxProdInCupon").toString());
                    if(count > 0){
                        ELPHUtils.savePreference("cartMaxCount", count);
                        ELPHConstants.cartMaxCount = ELPHUtils.getValue("cartMaxCount", 5);
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(Object object) {
    }

    @Override
    public void onBackPressed() {
        // While the product list is showing, Back returns to the main screen instead of leaving
        // the activity.
        if (productsLayout.getVisibility() == View.VISIBLE) {
            showProductList(false);
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A result code of 1 reloads the coupon and card, then shows the coupon code sub-tab on the
     * main screen. The cart count and the products' cart icons are refreshed on every return,
     * including a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_FIRST_USER)
        {
            UpdateCoupon();
            UpdateCard(false);
            changeTab(2);
            changeSubTab(1);
            showProductList(false);
        }
        setCartItemCount();
        productsAdapter.notifyDataSetChanged();
    }

    /**
     * A card id of "0" means there is no card, so only the number text is hidden. The barcode
     * encodes ELPHUtils.getCardWithPref(cardId), while the text shows the raw cardId. The portrait
     * image view receives the bitmap in both modes, and the landscape view receives it only when
     * isLandscape is true.
     */
    void UpdateCard(boolean isLandscape){
        if (!"0".equals(ELPHConstants.cardId))
        {
            // The bitmap is null if encoding failed, and setImageBitmap(null) clears the image.
            Bitmap bitmap = generateBarCode(ELPHUtils.getCardWithPref(ELPHConstants.cardId), isLandscape);
            if(isLandscape){
                imgCardBarCodeLand.setImageBitmap(bitmap);
                cardNumberText.setVisibility(View.GONE);
            }
            imgCardBarCode.setImageBitmap(bitmap);
            cardNumberText.setText(ELPHConstants.cardId);
            cardNumberText.setVisibility(View.VISIBLE);
        }
        else
            cardNumberText.setVisibility(View.GONE);
    }

    private void UpdateCoupon()
    {
        // An empty string means no coupon is stored, so the coupon texts and barcode are left as
        // they are.
        String couponString = ELPHUtils.getValue("Coupon", "");
        if (!"".equals(couponString))
        {
            HashMap<String, Object> couponMap = (HashMap<String, Object>)ELPHUtils.getJSONObj(couponString, HashMap.class);
            // The stored JSON must hold an object under "Cupon" with CreateTime, ExpirationTime
            // and Code.
            HashMap<String, Object> coupon = (HashMap<String, Object>)couponMap.get("Cupon");
            // Both dates share one try block. If parsing CreateTime fails, ExpirationTime is not
            // set either, but the method continues and still draws the code barcode.
            try {
                txtCouponCreationDate.setText(convertTime(Long.parseLong(parseDateString(coupon.get("CreateTime").toString()))));
                txtCouponExprationDate.setText(convertTime(Long.parseLong(parseDateString(coupon.get("ExpirationTime").toString()))));
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            String couponCode = coupon.get("Code").toString();
            Bitmap bitmap = generateBarCode(couponCode, false);

            // A null bitmap from a failed encoding leaves the previous barcode in place.
            if(bitmap != null)
                imgCouponBarCode.setImageBitmap(bitmap);
        }

        String couponListString = ELPHUtils.getValue("CouponList", "");

        // Cleared on every call so that repeated calls, such as after each cart result, do not
        // duplicate entries.
        listOfCouponProductObjects.clear();

        if (!"".equals(couponListString))
        {
            // The casts below require the parsed JSON to hold Integer, Double, Boolean and String
            // values for those keys. Any other type throws ClassCastException.
            List<HashMap<String, Object>> storedProducts = (List<HashMap<String, Object>>)ELPHUtils.getJSONObj(couponListString, List.class);
            for (HashMap<String, Object> storedProduct : storedProducts) {
                ELPHProdHelper prod = new ELPHProdHelper(
                        (int) storedProduct.get("id"),
                        (String) storedProduct.get("name"),
                        1,
                        (double) storedProduct.get("priceA"),
                        (double) storedProduct.get("priceD"),
                        (double) storedProduct.get("discount"),
                        (int) storedProduct.get("scount"),
                        (int) storedProduct.get("catId"),
                        false, false,
                        (boolean) storedProduct.get("isBrandOffer"),
                        (String) storedProduct.get("imagePath")
                );

                listOfCouponProductObjects.add(prod);
            }

            couponProductsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Treats time as milliseconds since the epoch and formats it in the device's time zone with
     * Georgian ("ka") month names. For example, 0 in a UTC zone gives day 01, the January name,
     * 1970 00:00:00.
     */
    public String convertTime(long time) {
        Date date = new Date(time);
        Format format = new SimpleDateFormat("dd MMMM, yyyy HH:mm:ss", new Locale("ka"));
        return format.format(date);
    }

    /**
     * Keeps the text after the first "(" and before the next "-". For example, "(12345-0)" becomes
     * "12345-0)" and then "12345". With no "(", indexOf gives -1 and the whole string is kept.
     * With no "-", substring(0, -1) throws StringIndexOutOfBoundsException, which UpdateCoupon
     * catches.
     */
    public String parseDateString(String dateString){
        String value = dateString;
        value = value.substring(value.indexOf("(") + 1);

        value = value.substring(0, value.indexOf("-"));

        return value;
    }

    /**
     * Exactly one of the two layouts is visible at a time. onBackPressed reads productsLayout's
     * visibility to decide what Back does.
     */
    void showProductList(boolean show) {
        if (show) {
            mainLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The total cart limit is checked first. After that, insertCartRow returning false is reported
     * as the per-category limit, using curCatMaxCount from the last category selection.
     */
    public void saveProduct(ELPHProduct item) {
        // checkCartCount compares the cart against the global ELPHConstants.cartMaxCount, not the
        // per-category limit.
        if (checkCartCount() == true) {
            boolean inserted = cartManager.insertCartRow(item, curCatMaxCount);
            if (!inserted) {
                Toast.makeText(ElphActivity.this, getString(R.string.category_limit_text), Toast.LENGTH_SHORT).show();
            } else {
                // The adapter is refreshed only after a successful insert, so rows reflect the new
                // cart state through isProductInCart.
                productsAdapter.notifyDataSetChanged();
                setCartItemCount();
            }
        } else {
            Toast.makeText(ElphActivity.this, getString(R.string.cart_limit_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void setCartItemCount() {
        cartItemCount.setText(String.valueOf(cartManager.getCartCount()));

    }

    public int getCurCatId() {
        return curCatId;
    }

    public void setCurCatId(int curCatId) {
        this.curCatId = curCatId;
    }

    /**
     * The list is emptied and redrawn at once, so the previous category's products disappear while
     * the request is pending. The GetKioskBrandProducts response fills it again.
     */
    public void categoryItemClicked() {
        listOfProductObjects.clear();
        productsAdapter.notifyDataSetChanged();

        // The category id is sent as a decimal string.
        httpWorker.getProductList(String.valueOf(curCatId));
    }

    public boolean isProductInCart(int id) {
        return cartManager.checkExistingItemById(id);
    }

    public boolean checkCartCount() {
        // Returns true only while the cart is strictly below the limit. With a limit of 5, a count
        // of 4 returns true and a count of 5 returns false, so a fifth item can be added but not a
        // sixth.
        if ((ELPHConstants.cartMaxCount) > cartManager.getCartCount()) {
            return true;
        }
        return false;
    }

    /**
     * Sizes the barcode from the screen in pixels and returns null if ZXing cannot encode the
     * contents.
     */
    private Bitmap generateBarCode(String contents, boolean isLandScape){
        Bitmap bitmap = null;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int h;
        int w;

        // Landscape uses the screen width for both dimensions and then triples the width. A 1080
        // px wide screen gives h 1080 and w 3240. The orientation listener rotates this image 90
        // degrees when it is shown.
        if(isLandScape){
            h = metrics.widthPixels;
            w = metrics.widthPixels;
            w = h*3;
        }
        else{
            // Portrait fills the screen width and a ninth of its height, using integer division. A
            // 1080 by 1920 screen gives 1080 by 213.
            w = metrics.widthPixels;
            h = metrics.heightPixels/9;
        }

        try {
            // A WriterException is only logged, and bitmap stays null.
            bitmap = BarCodeEncoder.encodeAsBitmap(contents, BarcodeFormat.CODE_128, w, h);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public void setCurCatMaxCount(int catId)
    {
        // The argument is passed unchanged to the horizontal adapter's getItemMaxCount, and the
        // result becomes the per-category limit that saveProduct uses.
        curCatMaxCount = categoryHorizontalAdapter.getItemMaxCount(catId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sensor callbacks, which touch this activity's views, once it is destroyed.
        // Disabling is done even when onCreate did not enable the listener.
        myOrientationEventListener.disable();
    }
}
