/*
 * Shows a list of purchases for the id passed to newInstance. The id is kept in the arguments
 * Bundle. Once the view exists, onViewCreated sets up the RecyclerView and calls sendRequest,
 * which shows a progress bar and queues an asynchronous call through RegionsApi. The callback
 * hides the bar and then either shows an alert, when the first returned row's getNo equals a fixed
 * marker text, or copies every returned row into listlastYearPurchases and attaches a new adapter
 * over that list. A failed call shows the connection dialog from Utils.
 */
package com.garbelix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbelix.customListObjects.PurchasesListAdapter;
import com.garbelix.helpers.Retrofit.Purchase;
import com.garbelix.helpers.RetrofitForXML.Shesyidvebi;
import com.garbelix.helpers.RetrofitForXML.ShesyidvebiResponse;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPurchases extends Fragment {
    @BindView(R.id.purchaseList)
    RecyclerView recyclerView;
    /**
     * A new adapter is made by each setUpPurchaseRecycler call, and it always wraps
     * listlastYearPurchases.
     */
    private PurchasesListAdapter adapter;
    private List<Purchase> lstPurchases;
    /**
     * Holds the rows of the latest reply that reached the list branch; the list object stays the
     * same and only its contents change.
     */
    private List<Shesyidvebi> listlastYearPurchases;
    @BindView(R.id.progressBarPurchases)
    ProgressBar progressBar;
    LinearLayoutManager linearLayoutManager;

    /**
     * Stores p_id in the arguments under the key "p_id", which sendRequest reads back, so the
     * fragment needs this Bundle before its view is built.
     */
    public static FragmentPurchases newInstance(String p_id) {
        FragmentPurchases f = new FragmentPurchases();
        Bundle b = new Bundle();
        b.putString("p_id",p_id);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These lists belong to the fragment, not its view. Each later response replaces what
        // earlier responses added.
        lstPurchases = new ArrayList<Purchase>();
        listlastYearPurchases = new ArrayList<Shesyidvebi>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_fragment, container, false);
        ButterKnife.bind(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both widgets are looked up in this fragment's own view, so the fields point at them
        // before sendRequest and the callbacks use them.
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBarPurchases);
        recyclerView = (RecyclerView) getView().findViewById(R.id.purchaseList);
        // With a cache size of 0 no scrolled-off item views are kept aside, so rows coming back
        // into view are bound again by the adapter.
        recyclerView.setItemViewCacheSize(0);
        linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The request starts only after the layout manager is set, because a reply attaches the
        // adapter straight to this RecyclerView.
        sendRequest();
    }

    private void sendRequest() {
        progressBar.setVisibility(View.VISIBLE);
        String p_id = getArguments().getString("p_id");
        // Three fixed strings and p_id go to getLastYearPurchaseList; enqueue runs the call in the
        // background, and on Android, Retrofit delivers onResponse or onFailure on the main
        // thread.
        RegionsApi.FactoryRegions.getInstance()
                .getLastYearPurchaseList("242.406.06.063","m2146","n006153",p_id)
                .enqueue(new Callback<ShesyidvebiResponse>() {
                    @Override
                    public void onResponse(Call<ShesyidvebiResponse> call, Response<ShesyidvebiResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        // On a non-successful status nothing else happens: the bar is already
                        // hidden and the list keeps its old rows.
                        if (response.isSuccessful()) {
                            List<Shesyidvebi> arr = response.body().getShesyidvebiList();
                            // A first row whose getNo equals this fixed text counts as no result,
                            // so only the alert appears and the earlier rows stay. The null check
                            // comes first, so a row without getNo goes to the list branch.
                            if(arr.get(0).getNo()!=null && arr.get(0).getNo().equals("მონაცემები არ მოიძებნა")){
                                // The reply can arrive after the fragment has left its activity,
                                // and the dialog needs an activity, so no dialog is shown then.
                                if(getActivity()!=null) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("ყურადღება!");
                                    alertDialog.setMessage("მონაცემები არ მოიძებნა");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "კარგი", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();

                                }
                            }
                            else {
                                // Clearing first keeps rows from an earlier reply out of the new
                                // list.
                                listlastYearPurchases.clear();
                                for(int i=0; i<arr.size(); i++) {
                                    listlastYearPurchases.add(arr.get(i));
                                }
                                setUpPurchaseRecycler(listlastYearPurchases);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ShesyidvebiResponse> call, Throwable t) {
                        // No answer (no network, a server fault): the progress ends and the user
                        // is told.
                        progressBar.setVisibility(View.GONE);
                        if(getActivity()!=null) {
                            Utils.showConnDialog(getActivity());
                        }
                    }
                });
    }

    private void setUpPurchaseRecycler(final List<Shesyidvebi>  shesyidvebiList) {
        // The adapter is built from the field, which holds the rows of the last reply, not from
        // the parameter.
        adapter = new PurchasesListAdapter(getActivity(), listlastYearPurchases);
        recyclerView.setAdapter(adapter);
    }
}
