/*
 * Shows one level of a product catalogue that is fetched over Retrofit: all categories, the
 * sub-categories of one category, the products of one sub-category, or search results by name.
 * Each deeper level is a new instance of this fragment, created through a newInstance overload,
 * and the Bundle keys that overload sets decide which request onViewCreated enqueues. A successful
 * response fills one instance list, and a setUp method turns that list into rows of the shared
 * products list and installs a ProductsAdapter if none is set yet. A row click either pushes a
 * deeper instance, opens a details fragment with the cached regions, or hands the row to the host
 * activity.
 */
package com.garbelix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garbelix.fragmentactivities.FragmentActivityProducts;
import com.garbelix.helpers.IndexSection.IndexCounter;
import com.garbelix.helpers.IndexableListView.StringMatcher;
import com.garbelix.helpers.ProductCategoryListHelper;
import com.garbelix.helpers.Retrofit.Category;
import com.garbelix.helpers.Retrofit.Product;
import com.garbelix.helpers.Retrofit.SubCategory;
import com.garbelix.helpers.RetrofitForXML.CategoryProduct;
import com.garbelix.helpers.RetrofitForXML.CategoryProductResponse;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.RetrofitForXML.Saqoneli;
import com.garbelix.helpers.RetrofitForXML.SaqoneliDetailInfo;
import com.garbelix.helpers.RetrofitForXML.SaqoneliResponse;
import com.garbelix.helpers.RetrofitForXML.StranniResponse;
import com.garbelix.helpers.RetrofitForXML.SubCategoryProduct;
import com.garbelix.helpers.RetrofitForXML.SubCategoryProductResponse;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProductsNew extends ListFragment {

    ListView lv;
    /**
     * Static, so every instance of this fragment shares it. onViewCreated replaces it with a fresh
     * list, and each setUp method clears and refills whichever list is current before passing that
     * same object to the new ProductsAdapter.
     */
    static private ArrayList<ProductCategoryListHelper> products;
    private FragmentActivityProducts holderActivity;
    private LinearLayout alphabetLinear;
    /**
     * parentId holds the PARENT_ID argument, which is the search term in search mode and a row
     * code otherwise. path is the breadcrumb that starts from ROOT and grows on category clicks.
     * parentCateg is reread from the arguments on every click.
     */
    private String parentId, path, parentCateg;
    /**
     * isSearch switches row text to highlighted rendering in getView. isFromAddDrugs sends clicked
     * rows to holderActivity.onProductSelection instead of opening a details screen.
     */
    private boolean isSearch = false,
            isFromAddDrugs = false;
    /**
     * Holds the deeper list instance most recently pushed from onListItemClick.
     */
    private FragmentProductsNew frag;
    private ArrayList<Category> lstCategories = new ArrayList<>();
    private ArrayList<SubCategory> lstSubCategories = new ArrayList<>();
    private ArrayList<Product> lstProducts = new ArrayList<>();
    /**
     * Search results from getProductsBySearchedWord. onListItemClick also reads its size to decide
     * whether a clicked category opens its sub-category level.
     */
    private ArrayList<Saqoneli> lstProductsSaqoneli = new ArrayList<>();
    /**
     * One CategoryProduct per run of equal categories, built by the collapsing loop in
     * onViewCreated.
     */
    private ArrayList<CategoryProduct> listCategories = new ArrayList<>();
    /**
     * Entries whose category matches PARENT_CATEG; each one becomes a sub-category row.
     */
    private ArrayList<CategoryProduct> listSubCategories = new ArrayList<>();
    private ArrayList<SubCategoryProduct> listSubCategoryProducts = new ArrayList<>();
    private ArrayList<SaqoneliDetailInfo> listSaqoneliDetailInfo = new ArrayList<>();
    private ProductCategoryListHelper singleItem;
    private List<CategoryProduct> categoriesArray;
    /**
     * Filled by the regions request in onCreateView and passed, as it stands at click time, to
     * every details fragment opened from here.
     */
    private List<Region> regionsArrayList = new ArrayList<>();

    /**
     * Top-level arguments with no PARENT_CATEG. With isSearch true and a non-empty MyRootItem, the
     * instance searches by that text. Otherwise it lists all categories.
     */
    public static FragmentProductsNew newInstance(String MyRootItem, String rootTitle, boolean isSearch, boolean isFromAddDrugs) {
        FragmentProductsNew f = new FragmentProductsNew();
        Bundle data = new Bundle();
        data.putString("PARENT_ID", MyRootItem);
        data.putString("ROOT", rootTitle);
        data.putBoolean("IS_SEARCH", isSearch);
        data.putBoolean("IS_FROM_ADD_DRUGS", isFromAddDrugs);
        f.setArguments(data);
        return f;
    }

    /**
     * Adds PARENT_CATEG without SUB_CATEG, so onViewCreated lists the sub-categories of that
     * category. onListItemClick uses this overload with the clicked category name.
     */
    public static FragmentProductsNew newInstance(String parentCateg, String MyRootItem, String rootTitle, boolean isSearch, boolean isFromAddDrugs) {
        FragmentProductsNew f = new FragmentProductsNew();
        Bundle data = new Bundle();
        data.putString("PARENT_CATEG", parentCateg);
        data.putString("PARENT_ID", MyRootItem);
        data.putString("ROOT", rootTitle);
        data.putBoolean("IS_SEARCH", isSearch);
        data.putBoolean("IS_FROM_ADD_DRUGS", isFromAddDrugs);
        f.setArguments(data);
        return f;
    }

    /**
     * Sets both PARENT_CATEG and SUB_CATEG, so onViewCreated loads the products of SUB_CATEG.
     * onListItemClick passes the clicked sub-category name as subCateg.
     */
    public static FragmentProductsNew newInstance(String parentCateg, String subCateg, String MyRootItem, String rootTitle, boolean isSearch, boolean isFromAddDrugs) {
        FragmentProductsNew f = new FragmentProductsNew();
        Bundle data = new Bundle();
        data.putString("PARENT_CATEG", parentCateg);
        data.putString("SUB_CATEG", subCateg);
        data.putString("PARENT_ID", MyRootItem);
        data.putString("ROOT", rootTitle);
        data.putBoolean("IS_SEARCH", isSearch);
        data.putBoolean("IS_FROM_ADD_DRUGS", isFromAddDrugs);
        f.setArguments(data);
        return f;
    }

    /**
     * The returned view is ListFragment's default list layout. The regions request runs
     * independently of the list requests started in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Regions load asynchronously each time the view is created. Until a successful response
        // arrives, regionsArrayList stays the empty list set at construction, so a details screen
        // opened that early receives an empty regions list and asks for the list itself.
        Call<StranniResponse> regionsCall = RegionsApi.FactoryRegions.getInstance().getRegions();
        regionsCall.enqueue(new Callback<StranniResponse>() {
            @Override
            public void onResponse(Call<StranniResponse> call, Response<StranniResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        String respStr = response.raw().body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Replaces the whole list. Only a successful response changes it; a failure
                    // leaves the previous value in place.
                    regionsArrayList = response.body().getRegions();

                }
            }

            @Override
            public void onFailure(Call<StranniResponse> call, Throwable t) {

                System.out.println("");

            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    /**
     * Reads the arguments, resets products, updates the host's header and search state, and then
     * enqueues one of four requests. A non-empty search term gives a name search. An empty term,
     * or no PARENT_CATEG, gives all categories. PARENT_CATEG alone gives its sub-categories, and
     * PARENT_CATEG with SUB_CATEG gives that sub-category's products. Search results show the
     * alphabet column with the container weight at 0.90; the category levels hide it with weight
     * 0.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The alphabet index: the fast-scroll thumb goes through ProductsAdapter's sections.
        getListView().setFastScrollEnabled(true);

        alphabetLinear = (LinearLayout) getActivity().findViewById(R.id.alphabetLinear);
        if (alphabetLinear != null) {
            System.out.println("otxi gochi");
        }


        // holderActivity is set in onAttach, which runs before any view callback, so it is
        // available here.
        holderActivity.stopProgress();

        Bundle data = getArguments(); //retrieve the parameter
        parentId = data.getString("PARENT_ID");
        isSearch = data.getBoolean("IS_SEARCH", false);
        isFromAddDrugs = data.getBoolean("IS_FROM_ADD_DRUGS", false);
        path = data.getString("ROOT");
        products = new ArrayList<>();

        // The header shows the breadcrumb path received as ROOT, formatted through the rootonly
        // string resource.
        holderActivity.updatePageInfo(getString(R.string.rootonly, path));
        holderActivity.hideOrShowSearLayout(false);
        holderActivity.enableSearch(true);

        HashMap<String, String> params = new HashMap<String, String>();


        if (isSearch) {


            // An empty search term skips the search request and falls through to the full category
            // list in the else branch.
            if (parentId.length() > 0) {
                System.out.println("tuparili mazafak !");

                params.put("Name", parentId);


                Call<SaqoneliResponse> saqoneliApiCall = RegionsApi.FactoryRegions.getInstance().getProductsBySearchedWord(parentId);
                saqoneliApiCall.enqueue(new Callback<SaqoneliResponse>() {
                    @Override
                    public void onResponse(Call<SaqoneliResponse> call, Response<SaqoneliResponse> response) {
                        if (response.isSuccessful()) {
                            SaqoneliResponse saqoneliResponse = response.body();
                            List<Saqoneli> arr = saqoneliResponse.getProducts();

                            // Only the first entry is checked. When its getNo equals the fixed
                            // text, the response counts as having no match: a dialog is shown, and
                            // its OK button sends the activity back, so no adapter is installed.
                            if (arr.get(0).getNo() != null && arr.get(0).getNo().equals("მონაცემები არ მოიძებნა")) {

                                holderActivity.enableSearch(true);


                                AlertDialog.Builder dialog = new AlertDialog.Builder(holderActivity)
                                        .setTitle(getString(R.string.attention))
                                        .setMessage("ასეთი პროდუქტი არ მოიძებნა")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                holderActivity.onBackPressed();
                                            }
                                        });
                                AlertDialog mDialog = dialog.create();
                                mDialog.show();
                            } else {
                                // Results are appended to lstProductsSaqoneli. Later clicks rely
                                // on that list being non-empty to tell a search screen apart.
                                for (int i = 0; i < arr.size(); i++) {
                                    lstProductsSaqoneli.add(arr.get(i));
                                }
                                // Any exception here is swallowed, for example when the activity
                                // lacks these views or the fragment is detached. In that case no
                                // adapter is set and the list stays empty.
                                try {
                                    getActivity().findViewById(R.id.alphabetLinear).setVisibility(View.VISIBLE);

                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                            ((LinearLayout) getActivity().findViewById(R.id.fragment_container)).getLayoutParams();
                                    layoutParams.weight = (float) 0.90;
                                    getActivity().findViewById(R.id.fragment_container)
                                            .setLayoutParams(layoutParams);

                                    // The adapter is installed only once. A response that arrives
                                    // after an adapter exists changes the backing lists but not
                                    // what is shown.
                                    if (getListAdapter() == null) {
                                        setUpProductsRecycler(lstProductsSaqoneli);
                                    }
                                } catch (Exception ex) {

                                }

                            }
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<SaqoneliResponse> call, Throwable t) {


                    }
                });

            } else {

                Call<CategoryProductResponse> saqCategApiCall = RegionsApi.FactoryRegions.getInstance().getProductCategories();
                saqCategApiCall.enqueue(new Callback<CategoryProductResponse>() {
                    @Override
                    public void onResponse(Call<CategoryProductResponse> call, Response<CategoryProductResponse> response) {
                        if (response.isSuccessful()) {
                            CategoryProductResponse categoryProductResponse = response.body();
                            categoriesArray = categoryProductResponse.getCagetoryProducts();


                            // Keeps an entry when the next one has a different category, and
                            // always keeps the last entry, so each run of consecutive equal
                            // categories collapses to its last member. Example: categories A, A,
                            // B, A keep indexes 1, 2 and 3, giving A, B, A. Only adjacent
                            // duplicates collapse. An empty response adds nothing and installs an
                            // empty list.
                            for (int i = 0; i < categoriesArray.size(); i++) {

                                CategoryProduct currentobj = categoriesArray.get(i);
                                if ((i + 1) != categoriesArray.size() && !currentobj.getCategory().toString().equals(categoriesArray.get(i + 1).getCategory().toString())) {
                                    listCategories.add(currentobj);
                                } else if ((i + 1) == categoriesArray.size()) {
                                    listCategories.add(currentobj);
                                }

                            }
                            try {
                                // Category levels hide the alphabet column and set the container
                                // weight to 0.
                                getActivity().findViewById(R.id.alphabetLinear).setVisibility(View.INVISIBLE);

                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        ((LinearLayout) getActivity().findViewById(R.id.fragment_container)).getLayoutParams();
                                layoutParams.weight = (float) 0.00;
                                ((LinearLayout) getActivity().findViewById(R.id.fragment_container)).setLayoutParams(layoutParams);

                                if (getListAdapter() == null) {
                                    System.out.println("aqa vaaar");
                                    setUpCategRecycler(listCategories);

                                }

                            } catch (Exception ex) {

                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryProductResponse> call, Throwable t) {


                    }
                });

            }


        } else {


            params.put("ParentID", parentId);

            // This local shadows the parentCateg field, and the sub-category callback below
            // captures it.
            String parentCateg = data.getString("PARENT_CATEG");
            String subCateg = data.getString("SUB_CATEG");

            lstProducts.clear();

            // PARENT_CATEG with SUB_CATEG loads products, PARENT_CATEG alone loads sub-categories,
            // and no PARENT_CATEG loads all categories.
            if (parentCateg != null) {

                if (subCateg != null) {

                    if (parentId != "") {

                        Call<SubCategoryProductResponse> subCategoryProductsCall = RegionsApi.FactoryRegions.getInstance().getSubCategoryProducts(subCateg);
                        subCategoryProductsCall.enqueue(new Callback<SubCategoryProductResponse>() {
                            @Override
                            public void onResponse(Call<SubCategoryProductResponse> call, Response<SubCategoryProductResponse> response) {
                                if (response.isSuccessful()) {
                                    SubCategoryProductResponse productResponse = response.body();
                                    List<SubCategoryProduct> arr = productResponse.getSubCategoryProducts();
                                    for (int i = 0; i < arr.size(); i++) {
                                        listSubCategoryProducts.add(arr.get(i));
                                    }

                                    // setUpSubCategoryProductsRecycler runs only while no adapter
                                    // is set, so the first successful response here decides what
                                    // is shown.
                                    if (getListAdapter() == null) {
                                        setUpSubCategoryProductsRecycler(listSubCategoryProducts);
                                    }
                                }
                            }
                            
                            @Override
                            public void onFailure(Call<SubCategoryProductResponse> call, Throwable t) {


                            }
                        });

                    }

                    Call<SubCategoryProductResponse> subCategoryProductsCall = RegionsApi.FactoryRegions.getInstance().getSubCategoryProducts(subCateg);
                    subCategoryProductsCall.enqueue(new Callback<SubCategoryProductResponse>() {
                        @Override
                        public void onResponse(Call<SubCategoryProductResponse> call, Response<SubCategoryProductResponse> response) {
                            if (response.isSuccessful()) {
                                SubCategoryProductResponse productResponse = response.body();
                                List<SubCategoryProduct> arr = productResponse.getSubCategoryProducts();
                                for (int i = 0; i < arr.size(); i++) {
                                    listSubCategoryProducts.add(arr.get(i));
                                }

                                if (getListAdapter() == null) {
                                    setUpSubCategoryProductsRecycler(listSubCategoryProducts);
                                }
                            }
                        }
                        
                        @Override
                        public void onFailure(Call<SubCategoryProductResponse> call, Throwable t) {


                        }
                    });

                } else {

                    // Hides the alphabet column before the request. A missing view or a detached
                    // activity is ignored.
                    try {
                        getActivity().findViewById(R.id.alphabetLinear).setVisibility(View.INVISIBLE);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                getActivity().findViewById(R.id.fragment_container).getLayoutParams();
                        layoutParams.weight = (float) 0.00;
                        getActivity().findViewById(R.id.fragment_container).setLayoutParams(layoutParams);
                    }
                    catch (Exception e){

                    }

                    Call<CategoryProductResponse> saqCategApiCall = RegionsApi.FactoryRegions.getInstance().getProductCategories();
                    saqCategApiCall.enqueue(new Callback<CategoryProductResponse>() {
                        @Override
                        public void onResponse(Call<CategoryProductResponse> call, Response<CategoryProductResponse> response) {
                            if (response.isSuccessful()) {
                                CategoryProductResponse categoryProductResponse = response.body();
                                List<CategoryProduct> categoriesArray = categoryProductResponse.getCagetoryProducts();


                                // Each entry carries both a category and a sub-category, and
                                // setUpSubCategRecycler reads getSub_category. Keeping every entry
                                // whose category string equals PARENT_CATEG yields that category's
                                // sub-category rows in response order.
                                for (int i = 0; i < categoriesArray.size(); i++) {

                                    if (parentCateg.equals(categoriesArray.get(i).getCategory().toString())) {
                                        listSubCategories.add(categoriesArray.get(i));
                                    }

                                }


                                if (getListAdapter() == null) {
                                    setUpSubCategRecycler(listSubCategories);
                                }


                            }

                        }
                        
                        @Override
                        public void onFailure(Call<CategoryProductResponse> call, Throwable t) {


                        }
                    });

                }
            } else {

                try {
                    getActivity().findViewById(R.id.alphabetLinear).setVisibility(View.INVISIBLE);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            getActivity().findViewById(R.id.fragment_container).getLayoutParams();
                    layoutParams.weight = (float) 0.00;
                    getActivity().findViewById(R.id.fragment_container).setLayoutParams(layoutParams);

                }
                catch (Exception ex){

                }

                Call<CategoryProductResponse> saqCategApiCall = RegionsApi.FactoryRegions.getInstance().getProductCategories();
                saqCategApiCall.enqueue(new Callback<CategoryProductResponse>() {
                    @Override
                    public void onResponse(Call<CategoryProductResponse> call, Response<CategoryProductResponse> response) {
                        if (response.isSuccessful()) {
                            CategoryProductResponse categoryProductResponse = response.body();
                            categoriesArray = categoryProductResponse.getCagetoryProducts();


                            // Uses the same run-collapsing as the search branch: for A, A, B only
                            // the second A and the B stay.
                            for (int i = 0; i < categoriesArray.size(); i++) {

                                CategoryProduct currentobj = categoriesArray.get(i);
                                if ((i + 1) != categoriesArray.size() && !currentobj.getCategory().toString().equals(categoriesArray.get(i + 1).getCategory().toString())) {
                                    listCategories.add(currentobj);
                                } else if ((i + 1) == categoriesArray.size()) {
                                    listCategories.add(currentobj);
                                }

                            }
                            try {
                                getActivity().findViewById(R.id.alphabetLinear).setVisibility(View.INVISIBLE);

                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        ((LinearLayout) getActivity().findViewById(R.id.fragment_container)).getLayoutParams();
                                layoutParams.weight = (float) 0.00;
                                ((LinearLayout) getActivity().findViewById(R.id.fragment_container)).setLayoutParams(layoutParams);

                                if (getListAdapter() == null) {

                                    System.out.println("aqa vaaar");
                                    setUpCategRecycler(listCategories);

                                }

                            } catch (Exception ex) {

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryProductResponse> call, Throwable t) {


                    }
                });


            }
        }
    }


    /**
     * Builds one row per sub-category product from its code and name with the two-argument
     * constructor. It then installs the adapter and leaves search enabled in the host.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpSubCategoryProductsRecycler(ArrayList<SubCategoryProduct> lstProducts) {



        products.clear();
        int counter = 1;

        for (SubCategoryProduct currProduct : lstProducts) {

            ProductCategoryListHelper productCategoryListHelper = new ProductCategoryListHelper(currProduct.getProd_code(), currProduct.getName());
            counter++;
            products.add(productCategoryListHelper);


        }

        ProductsAdapter adapter = new ProductsAdapter(holderActivity, R.layout.products_category_textview, products);
        setListAdapter(adapter);
        holderActivity.enableSearch(true);

    }

    /**
     * Builds rows from the full detail fields (name, country, company, generic name, price, flags,
     * category and sub-category) with the nine-argument constructor. It installs the adapter and
     * disables search in the host.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpProductsDetailInfoRecycler(ArrayList<SaqoneliDetailInfo> listSaqoneliDetailInfo) {

        products.clear();
        int counter = 1;
        for (SaqoneliDetailInfo currProduct : listSaqoneliDetailInfo) {

            ProductCategoryListHelper productCategoryListHelper = new ProductCategoryListHelper(currProduct.getName(), currProduct.getCountry(), currProduct.getCompany(), currProduct.getGeneric_name(), currProduct.getPrice(), currProduct.getIs_rec(), currProduct.getNumerus(), currProduct.getCategory(), currProduct.getSub_category());
            counter++;
            products.add(productCategoryListHelper);

        }

        ProductsAdapter adapter = new ProductsAdapter(holderActivity, R.layout.products_category_textview, products);
        setListAdapter(adapter);
        System.out.println("eziare cheshmaritebas: " + getListView().getScrollY());

        holderActivity.enableSearch(false);

    }

    /**
     * Turns search results into code-and-name rows. getView then highlights parentId inside each
     * row's text because isSearch is true on this path.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpProductsRecycler(ArrayList<Saqoneli> lstProducts) {

        products.clear();
        int counter = 1;
        for (Saqoneli currProduct : lstProducts) {

            ProductCategoryListHelper productCategoryListHelper = new ProductCategoryListHelper(currProduct.getProd_code(), currProduct.getName());
            counter++;
            products.add(productCategoryListHelper);

        }

        ProductsAdapter adapter = new ProductsAdapter(holderActivity, R.layout.products_category_textview, products);
        setListAdapter(adapter);
        System.out.println("eziare cheshmaritebas: " + getListView().getScrollY());

        holderActivity.enableSearch(true);

    }


    /**
     * Builds one TextView per first letter found by IndexCounter and adds each one to
     * alphabetLinear. All views share one LayoutParams whose height is the rogoraxarLinear height
     * divided by the letter count, floored. Example: a height of 600 with 24 letters gives 25
     * pixels per letter, plus a 1-pixel margin above and below.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void fillAlphabetLinear(final ArrayList<ProductCategoryListHelper> products) {

        //creating indexes on left hand side linearlayout
        final IndexCounter indexCounter = new IndexCounter(products);
        final ArrayList<Character> characters = indexCounter.getAllFirstLetters();

        final LinearLayout.LayoutParams rogoraxar = (LinearLayout.LayoutParams) getActivity().findViewById(R.id.rogoraxarLinear).getLayoutParams();


        double height = rogoraxar.height / (double) characters.size();

        System.out.println("heightttttttt: " + height);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) Math.floor(height));
        lparams.setMargins(0, 1, 0, 1);


        Context context = getActivity().getApplicationContext();
        for (Character ch : characters) {


            final TextView tv = new TextView(context);
            tv.setLayoutParams(lparams);
            tv.setText(ch.toString());
            tv.setBackgroundColor(Color.BLACK);
            tv.setTextColor(Color.WHITE);
            tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (getListView() != null) {
                        // The list jumps to the row index that countLetterIndex returns for the
                        // touched letter, with that row placed at the top edge.
                        getListView().setSelectionFromTop(indexCounter.countLetterIndex(tv.getText().toString().charAt(0)), 0);
                    } else {
                        System.out.println("bermudis samkutxedi gaiara");
                    }
                    // Returning false leaves the touch unconsumed, so other handlers on the view
                    // still receive it.
                    return false;
                }


            });
            tv.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {

                    System.out.println("dzudzuuuu: " + tv.getText().toString());
                    return false;
                }
            });

            alphabetLinear.addView(tv);
        }

    }

    /**
     * Each sub-category becomes a non-product row with an empty code and the sub-category name in
     * the name slot. The 13th argument is a 1-based sequence string: the first row gets "1", the
     * second "2".
     */
    private void setUpSubCategRecycler(ArrayList<CategoryProduct> lstSubCategories) {
        products.clear();

        int counter = 1;
        for (CategoryProduct currCategory : lstSubCategories) {

            ProductCategoryListHelper productCategoryListHelper = new ProductCategoryListHelper("", currCategory.getSub_category(), "", "", "", "", "", "", "", "", "", "", String.valueOf(counter), new byte[0]);
            counter++;
            products.add(productCategoryListHelper);

        }

        ProductsAdapter adapter = new ProductsAdapter(holderActivity, R.layout.products_category_textview, products);
        setListAdapter(adapter);
        holderActivity.enableSearch(true);
    }


    /**
     * Fills the same slots as setUpSubCategRecycler, with the category name in place of the
     * sub-category name.
     */
    private void setUpCategRecycler(ArrayList<CategoryProduct> lstCategories) {
        products.clear();

        int counter = 1;
        for (CategoryProduct currCategory : lstCategories) {

            ProductCategoryListHelper productCategoryListHelper = new ProductCategoryListHelper("", currCategory.getCategory(), "", "", "", "", "", "", "", "", "", "", String.valueOf(counter), new byte[0]);
            counter++;
            products.add(productCategoryListHelper);

        }
        holderActivity.enableSearch(true);
        ProductsAdapter adapter = new ProductsAdapter(holderActivity, R.layout.products_category_textview, products);
        setListAdapter(adapter);
    }


    /**
     * Product rows, and category rows that pass the code checks, go to
     * holderActivity.onProductSelection when isFromAddDrugs is set, and otherwise open
     * FragmentProductDetailsNew. Other category rows push a deeper instance of this fragment. A
     * row clicked on a sub-category level passes PARENT_CATEG and its own name as SUB_CATEG. A row
     * clicked on the top level passes its name as the new PARENT_CATEG.
     */
    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);


        singleItem = (ProductCategoryListHelper) getListAdapter().getItem(position);

        if (singleItem instanceof Parcelable) {
            Log.d(getActivity().toString(), "SingleItemType=== " + singleItem.getClass());
        }

        if (!singleItem.isProduct()) {

            // TextUtils.isEmpty is true for both null and an empty path. Example: path "A" with a
            // clicked name "B" becomes "A > B"; an empty path becomes just "B".
            path = (TextUtils.isEmpty(path)) ? singleItem.getName() : path + " > " + singleItem.getName();

            // The category chosen on the previous level, or null on the top level and on search
            // screens.
            parentCateg = getArguments().getString("PARENT_CATEG");

            if (parentCateg != null) {

                if (singleItem.getCode() != "") {

                    if (isFromAddDrugs) {



                        try {

                            System.out.println("iurists gaecani jer");

                            HashMap<String, String> params = new HashMap<String, String>();
                            // The params map is built here but not passed on; the row itself goes
                            // to onProductSelection.
                            params.put("ProductID", singleItem.getCode());

                            holderActivity.onProductSelection(singleItem);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    } else {
                        FragmentProductDetailsNew frag = FragmentProductDetailsNew.newInstance(singleItem.getCode());
                        Bundle bundle = new Bundle();
                        // The details screen gets the regions list as loaded so far, which may
                        // still be empty if the regions request has not finished. It also gets
                        // isClinicsData false and the product code.
                        bundle.putSerializable("regions_list_data", (Serializable) regionsArrayList);
                        bundle.putBoolean("isClinicsData", false);
                        bundle.putString("productCode", singleItem.getCode());
                        frag.setArguments(bundle);
                        holderActivity.performTransaction(frag, "frag_prod_details");
                    }

                } else {

                    // Pushes the products level: parentCateg stays, the clicked name becomes
                    // SUB_CATEG, and the clicked code and extended path go in as PARENT_ID and
                    // ROOT.
                    frag = FragmentProductsNew.newInstance(parentCateg, singleItem.getName(), singleItem.getCode(), path, false, isFromAddDrugs);
                    holderActivity.performTransaction(frag);
                }

            } else {


                // On the top level and search screens, this check and the next two run
                // independently of each other rather than as one if/else chain.
                if (singleItem.getCode() != "" && isFromAddDrugs) {


                    try {

                        System.out.println("iurists gaecani jer");

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("ProductID", singleItem.getCode());

                        holderActivity.onProductSelection(singleItem);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                if (singleItem.getCode() != "" && !isFromAddDrugs) {
                    FragmentProductDetailsNew frag = FragmentProductDetailsNew.newInstance(singleItem.getCode());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("regions_list_data", (Serializable) regionsArrayList);
                    bundle.putBoolean("isClinicsData", false);
                    bundle.putString("productCode", singleItem.getCode());
                    frag.setArguments(bundle);
                    holderActivity.performTransaction(frag, "frag_prod_details");
                }


                // Pushes the sub-category level with the clicked name as PARENT_CATEG. It does
                // nothing once search results have been loaded into lstProductsSaqoneli.
                if (lstProductsSaqoneli.size() <= 0) {
                    frag = FragmentProductsNew.newInstance(singleItem.getName(), singleItem.getCode(), path, false, isFromAddDrugs);
                    holderActivity.performTransaction(frag);
                }
            }
        } else {


            // Product rows skip path building and go straight to selection or details.
            if (isFromAddDrugs) {


                try {

                    System.out.println("iurists gaecani jer");

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("ProductID", singleItem.getCode());

                    holderActivity.onProductSelection(singleItem);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else {
                FragmentProductDetailsNew frag = FragmentProductDetailsNew.newInstance(singleItem.getCode());
                Bundle bundle = new Bundle();
                bundle.putSerializable("regions_list_data", (Serializable) regionsArrayList);
                bundle.putBoolean("isClinicsData", false);
                bundle.putString("productCode", singleItem.getCode());
                frag.setArguments(bundle);
                holderActivity.performTransaction(frag, "frag_prod_details");
            }


        }
    }


    @Override
    public void onResume() {
        // Rebinds the visible rows from the adapter's current list when the fragment returns to
        // the foreground. Before any response has arrived there is no adapter and nothing happens.
        if (getListAdapter() != null) ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivityProducts; any other activity throws
        // ClassCastException here.
        holderActivity = (FragmentActivityProducts) context;
    }

    /**
     * Hides the soft keyboard using the window token of the given view. Every list row calls this
     * from its touch listener.
     */
    public void hideKeybord(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adapter for every list level. As a SectionIndexer it lets the fast-scroll thumb jump to rows
     * by the first character of their name.
     */
    private class ProductsAdapter extends ArrayAdapter<ProductCategoryListHelper> implements SectionIndexer {
        /**
         * The same list object passed to super, so products.get and getItem index the same data.
         */
        private ArrayList<ProductCategoryListHelper> products;
        private LayoutInflater inflater;

        /**
         * Caches the row's title TextView in the view's tag, so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView category;
        }

        /**
         * Index 0 is '#' and stands for names starting with a digit; each later index is one
         * section character, in the order getSections reports them.
         */
        private String mSections = "#\u10d0\u10d1\u10d2\u10d3\u10d4\u10d5\u10d6\u10d7\u10d8\u10d9\u10da\u10db\u10dc\u10dd\u10de\u10df\u10e0\u10e1\u10e2\u10e3\u10e4\u10e5\u10e6\u10e7\u10e8\u10e9\u10ea\u10ec\u10eb\u10ed\u10ee\u10ef\u10f0";

        public ProductsAdapter(Context context,
                               int textViewResourceId,
                               ArrayList<ProductCategoryListHelper> products) {
            super(context, textViewResourceId, products);
            this.products = products;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Reuses convertView when the list recycles a row, and only inflates and tags a new holder
         * otherwise. In search mode the text is the row's toString with the search term
         * highlighted by Utils.highlight; on other levels it is the plain name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ProductCategoryListHelper singleProduct = products.get(position);
            Log.d(getActivity().toString(), "singleProduct===" + singleProduct);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.products_category_textview, null);
                holder = new ViewHolder();
                holder.category = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            }

            // Reading the tag after the if works for both fresh and recycled rows, because a fresh
            // row gets its holder just above.
            holder = (ViewHolder) convertView.getTag();
            holder.category.setText(isSearch
                    ? Utils.highlight(singleProduct.toString(), parentId) :
                    singleProduct.getName()
            );


            // A new listener replaces the old one on each bind. It returns false, so the touch
            // still reaches onListItemClick after the keyboard is hidden.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    hideKeybord(v);

                    return false;
                }
            });
            return convertView;
        }


        /**
         * Starting at the requested section and moving down, returns the first row whose name's
         * first character matches that section's character according to StringMatcher.match.
         * Section 0 matches the digits 0 to 9. A letter with no rows therefore falls back to the
         * nearest earlier section that has rows. Example: section 3 is empty and row 5 starts with
         * section 2's character, so the result is 5. If nothing matches at all, the result is 0.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(getItem(j).getName().charAt(0)), String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(getItem(j).getName().charAt(0)), String.valueOf(mSections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;

        }

        /**
         * Returns one single-character string per character of mSections, in the same order, so
         * the section indexes line up with getPositionForSection.
         */
        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }
    }

    /**
     * The same section lookup as ProductsAdapter, applied to plain strings: each item is matched
     * on its own first character instead of a row name.
     */
    private class ContentAdapter extends ArrayAdapter<String> implements
            SectionIndexer {


        private String mSections = "#\u10d0\u10d1\u10d2\u10d3\u10d4\u10d5\u10d6\u10d7\u10d8\u10d9\u10da\u10db\u10dc\u10dd\u10de\u10df\u10e0\u10e1\u10e2\u10e3\u10e4\u10e5\u10e6\u10e7\u10e8\u10e9\u10ea\u10ec\u10eb\u10ed\u10ee\u10ef\u10f0";


        public ContentAdapter(Context context, int textViewResourceId,
                              List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public int getPositionForSection(int section) {
            // Works like ProductsAdapter's version: search downward from the requested section,
            // use digits for section 0, and return 0 when no item matches.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }


        @Override
        public int getSectionForPosition(int position) {
            return 0;

        }


        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

    }

}
