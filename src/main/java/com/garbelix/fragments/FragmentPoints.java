/*
 * Shows a points history for the id given to newInstance in a RecyclerView. Each time the view is
 * built, one request is sent and the progress bar stays visible until it answers or fails. If the
 * first returned row carries a fixed no-data text, an alert is shown instead of the list. Any
 * other successful reply replaces the rows of the kept list, and a new PointsListAdapter is
 * attached to show them.
 */
package com.garbelix.fragments;

import android.annotation.SuppressLint;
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

import com.garbelix.customListObjects.PointsListAdapter;
import com.garbelix.helpers.Retrofit.Point;
import com.garbelix.helpers.RetrofitForXML.ChemiQulebisIstoria;
import com.garbelix.helpers.RetrofitForXML.ChemiQulebisIstoriaResponse;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NewApi")
public class FragmentPoints extends Fragment {
    LinearLayoutManager linearLayoutManager;
    private List<Point> lstPoints;

    /**
     * Replaced by a new adapter on each successful reply.
     */
    private PointsListAdapter adapter;

    @BindView(R.id.pointsList)
    RecyclerView recyclerView;

    @BindView(R.id.progressBarPoints)
    ProgressBar progressBar;

    /**
     * The list instance handed to the adapter. Its contents are swapped per reply, but the object
     * stays the same for the fragment's life.
     */
    private List<ChemiQulebisIstoria> listPointsHistoryArray;

    /**
     * The id goes into the arguments so it survives re-creation of the fragment; sendRequest reads
     * it back from there.
     */
    public static FragmentPoints newInstance(String p_id) {
        FragmentPoints fragmentPoints = new FragmentPoints();

        Bundle b = new Bundle();
        b.putString("p_id", p_id);

        fragmentPoints.setArguments(b);

        return fragmentPoints;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both lists are created once per fragment instance and are not recreated when the view is
        // rebuilt; each reply replaces the rows of the one before.
        lstPoints = new ArrayList<>();
        listPointsHistoryArray = new ArrayList<>();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.points_fragment, container,
                false);
        // Binding is done against the activity. The two view fields are then looked up again from
        // this fragment's own view in onViewCreated, so they point into this layout.
        ButterKnife.bind(getActivity(), view);


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) getView().findViewById(R.id.progressBarPoints);
        recyclerView = (RecyclerView) getView().findViewById(R.id.pointsList);

        // No off-screen row views are kept, so rows scrolled back into view are bound again.
        recyclerView.setItemViewCacheSize(0);

        // The layout manager uses the application context rather than the activity.
        linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Sent only after the views exist, because both callbacks touch progressBar and, on
        // success, recyclerView.
        sendRequest();
    }

    private void sendRequest() {
        progressBar.setVisibility(View.VISIBLE);

        String p_id = getArguments().getString("p_id");

        // Asks for the history with fixed connection values and the stored id. Retrofit on Android
        // delivers both callbacks on the main thread, so they may update views directly.
        RegionsApi.FactoryRegions.getInstance().getPointsHistory("252.132.25.011", "YOUR_API_USER", "YOUR_API_PASSWORD", p_id).enqueue(new Callback<ChemiQulebisIstoriaResponse>() {

                                                                                                                                   @Override
                                                                                                                                   public void onResponse(Call<ChemiQulebisIstoriaResponse> call, Response<ChemiQulebisIstoriaResponse> response) {
                                                                                                                                       // The progress bar is hidden before the success
                                                                                                                                       // check, so a non-2xx reply ends it too, though
                                                                                                                                       // nothing else is shown for that case.
                                                                                                                                       progressBar.setVisibility(View.GONE);

                                                                                                                                       if (response.isSuccessful()) {
                                                                                                                                           ChemiQulebisIstoriaResponse qulebisIstoriaResponse = response.body();
                                                                                                                                           List<ChemiQulebisIstoria> arr = qulebisIstoriaResponse.getChemiQulebisIstoriaList();


                                                                                                                                           // Only the first row is inspected. A null getNo is
                                                                                                                                           // treated as real data and goes to the list branch.
                                                                                                                                           if (arr.get(0).getNo() != null && arr.get(0).getNo().equals("მონაცემები არ მოიძებნა")) {
                                                                                                                                               // No alert if the fragment has already left its
                                                                                                                                               // activity.
                                                                                                                                               if (getActivity() != null) {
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

                                                                                                                                           } else {

                                                                                                                                               // Rows replace those of an earlier reply in the field
                                                                                                                                               // list, so the adapter is given that same list instance.
                                                                                                                                               listPointsHistoryArray.clear();
                                                                                                                                               // Rows are copied one by one into the kept list.
                                                                                                                                               // After the clear, a reply of three rows leaves
                                                                                                                                               // exactly three, whatever an earlier reply held.
                                                                                                                                               for (int i = 0; i < arr.size(); i++) {
                                                                                                                                                   listPointsHistoryArray.add(arr.get(i));
                                                                                                                                               }

                                                                                                                                               setUpPointsHistoryRecycler(listPointsHistoryArray);
                                                                                                                                           }
                                                                                                                                       }

                                                                                                                                   }

                                                                                                                                   @Override
                                                                                                                                   public void onFailure(Call<ChemiQulebisIstoriaResponse> call, Throwable t) {
                                                                                                                                       // No answer (no network, a server fault): the progress ends and the user is told.
                                                                                                                                       progressBar.setVisibility(View.GONE);
                                                                                                                                       if (getActivity() != null) {
                                                                                                                                           Utils.showConnDialog(getActivity());
                                                                                                                                       }

                                                                                                                                   }
                                                                                                                               }


        );
    }

    /**
     * Builds a fresh adapter over the given list and attaches it, so the whole list is drawn again
     * rather than updated in place.
     */
    private void setUpPointsHistoryRecycler(List<ChemiQulebisIstoria> listPointsHistoryArray) {
        adapter = new PointsListAdapter(getActivity(), listPointsHistoryArray);
        recyclerView.setAdapter(adapter);
    }
}
