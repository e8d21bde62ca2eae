/*
 * Loads pharmacy objects from the regions service in the background, keeps them in two static
 * caches and hands one list to an ObjectListener. params[0] is an id and params[1] a clinic flag:
 * the Whole id with "YES" asks for the express-clinic subset, and the Whole id alone for every
 * object. doInBackground answers from the matching cache when it is filled. Otherwise it runs the
 * Retrofit call synchronously, lets the callback fill both lists, then stores the requested one in
 * its cache. onPostExecute reports either the stored error or the list.
 */
package com.garbelix.services;

import android.os.AsyncTask;
import android.util.Log;

import com.garbelix.enums.NewsEnums;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.RetrofitForXML.Clinics;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.RetrofitForXML.StranniResponse;
import com.garbelix.interfaces.ObjectListener;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.partialActivities.HeaderActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectMainService extends
        AsyncTask<String, Void, ArrayList<ObjectListHelper>> {

    private final static String TAG = ObjectMainService.class.getName();

    /**
     * Static, so they are shared by every instance for the life of the process; each result is a
     * list separate from the cache, a copy on a hit and the freshly built list otherwise, so
     * callers changing it leave the cache intact.
     */
    private static ArrayList<ObjectListHelper> CACHE = new ArrayList<ObjectListHelper>();
    private static ArrayList<ObjectListHelper> CACHE_EXPRESS = new ArrayList<ObjectListHelper>();

    private ObjectListener listener;
    private HeaderActivity activity;
    private Exception ex;
    ArrayList<ObjectListHelper> objectList;
    /**
     * Decides which of the two lists is returned and which cache is refreshed.
     */
    boolean clinics;
    ArrayList<ObjectListHelper> apothecaObjectList;
    ArrayList<ObjectListHelper> clinicObjectList;
    public List<Clinics> clinicsList = new ArrayList<Clinics>();


    public ObjectMainService(HeaderActivity objectsActivity) {
        this.activity = objectsActivity;
    }

    @Override
    protected ArrayList<ObjectListHelper> doInBackground(String... params) {
        apothecaObjectList = new ArrayList<ObjectListHelper>();
        clinicObjectList = new ArrayList<ObjectListHelper>();

        clinics = false;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        try {

            String id = params[0];
            String isClinic = params[1];

            // matches compares the whole string as a pattern, so "YES" must match exactly and
            // case-sensitively.
            if (id.matches(NewsEnums.Whole.getValue())
                    && isClinic.matches("YES")) {
                paramsMap.put("IsClinic", isClinic);

                // An empty cache counts as not loaded, so an empty server answer leads to a new
                // request on the next call.
                if (!CACHE_EXPRESS.isEmpty()) {
                    return new ArrayList<ObjectListHelper>(CACHE_EXPRESS);
                }

                clinics = true;

            } else if (id.matches(NewsEnums.Whole.getValue())) {
                if (!CACHE.isEmpty()) {
                    return new ArrayList<ObjectListHelper>(CACHE);
                }
            } else {
                paramsMap.put("ProductID", id);
            }

            // The lists are filled from the regions response before they are cached and returned;
            // this already runs in the background, so the request is made here and waited for.
            final boolean express = clinics;
            Call<StranniResponse> call = RegionsApi.FactoryRegions.getInstance().getRegions();
            Callback<StranniResponse> callback = new Callback<StranniResponse>() {
                @Override
                public void onResponse(Call<StranniResponse> call, Response<StranniResponse> response) {
                    // An HTTP error has no body: it is handled as a failed request.
                    if (!response.isSuccessful()) {
                        ex = new IOException("HTTP " + response.code());
                        return;
                    }
                    StranniResponse stranniResponse = response.body();
                    List<Region> arr = stranniResponse.getRegions();

                    clinicObjectList.clear();
                    apothecaObjectList.clear();

                    for (int i = 0; i < arr.size(); i++)
                    {
                        // Every region goes into the full list; those whose exp_kl is "true" are
                        // also added to the clinic list as a separate ObjectListHelper with the
                        // same data.
                        if (arr.get(i).getExp_kl() == "true" || arr.get(i).getExp_kl().equals("true")) {
                            clinics = true;
                            ObjectListHelper item = new ObjectListHelper(arr.get(i).getRegion(), arr.get(i).getDistrict(), arr.get(i).getName(), arr.get(i).getAddress(), arr.get(i).getCoord(), arr.get(i).getTel_num(),
                                    arr.get(i).getWork_range(), arr.get(i).getSaw(), arr.get(i).getDr(), arr.get(i).getExp_kl());
                            clinicObjectList.add(item);
                        }

                        clinics = false;
                        ObjectListHelper item = new ObjectListHelper(arr.get(i).getRegion(), arr.get(i).getDistrict(), arr.get(i).getName(), arr.get(i).getAddress(), arr.get(i).getCoord(), arr.get(i).getTel_num(),
                                arr.get(i).getWork_range(), arr.get(i).getSaw(), arr.get(i).getDr(), arr.get(i).getExp_kl());
                        apothecaObjectList.add(item);
                    }

                }

                @Override
                public void onFailure(Call<StranniResponse> call, Throwable t) {

                }
            };
            callback.onResponse(call, call.execute());
            // The loop above leaves clinics false; the request's own kind picks the list.
            clinics = express;

        } catch (Exception e) {
            // On an exception nothing is cached; the list built so far is returned, while ex makes
            // onPostExecute report the error.
            ex = e;
            Log.w(TAG, e.getMessage(), e);
            return clinics ? clinicObjectList : apothecaObjectList;
        }

        // This step is also reached after an HTTP error, which leaves both lists empty, so the
        // chosen cache is cleared and the next call retries.
        if (clinics) {
            CACHE_EXPRESS.clear();
            CACHE_EXPRESS.addAll(clinicObjectList);
        } else {
            CACHE.clear();
            CACHE.addAll(apothecaObjectList);
        }

        return clinics ? clinicObjectList : apothecaObjectList;
    }

    @Override
    protected void onPostExecute(ArrayList<ObjectListHelper> result) {

        // setListener must be called before execute; the listener gets exactly one of the two
        // calls.
        if (ex != null) {
            listener.onError(ex);
        } else {
            listener.setObject(result);
        }

    }

    public void setListener(ObjectListener listener) {
        this.listener = listener;
    }

}
