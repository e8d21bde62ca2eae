/*
 * Shows one product's details and the pharmacy regions that carry it, nearest first. onCreateView
 * requests the product details. On success it fills in the name, country, price and a
 * Base64-decoded image, then requests AftiaqebisNashtebi entries for productCode and matches each
 * entry's getAft_k against each Region's getSaw. Matched regions get a distance from myLoc, are
 * sorted, and are converted to ObjectListHelper rows for setObjectImpl, which stores the full
 * sorted list in all and puts the first rows in nearest and the adapter. myLoc starts as a
 * fallback constant and is replaced by the last network fix and by better fixes from location
 * updates, which run only between onResume and onPause.
 */
package com.garbelix.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.comparators.ObjectListComparator;
import com.garbelix.customListObjects.ObjectListAdapter;
import com.garbelix.fragmentactivities.FragmentActivityProducts;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.GPS.DistanceCalculator;
import com.garbelix.helpers.GPS.GPSTracker;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.ProductCategoryListHelper;
import com.garbelix.helpers.Retrofit.Apotheca;
import com.garbelix.helpers.RetrofitForXML.AftiaqebisNashtebi;
import com.garbelix.helpers.RetrofitForXML.AftiaqebisNashtebiResponse;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.RetrofitForXML.SaqoneliDetailInfo;
import com.garbelix.helpers.RetrofitForXML.SaqoneliDetailResponse;
import com.garbelix.helpers.RetrofitForXML.StranniResponse;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.Constants;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.interfaces.PageInfoSupport;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProductDetailsNew extends Fragment implements
	    LocationListener, AdapterView.OnItemClickListener,MapNavigator {
	/**
	 * Argument key for the product code; newInstance writes the literal "code", and onCreateView
	 * reads "code" back.
	 */
	private static final String PRODUCT_CODE = "code";

	private LinearLayout searchLayout;
	private String code;
	private ProgressBar progressBar;
	/**
	 * Holds the product built from the first detail entry of the last successful detail response.
	 */
	private ProductCategoryListHelper[] loadedProduct;
	/**
	 * Best fix accepted so far by StaticValues.isBetterLocation; it is null until the first update
	 * arrives.
	 */
	Location bestLocation;
	private ObjectListAdapter adapter;
    private ArrayList<Apotheca> lstApothecas;
    /**
     * Full sorted row list from the last setObjectImpl call; it is passed to navigate and to the
     * details screen.
     */
    private ArrayList<ObjectListHelper> all = new ArrayList<>();
    /**
     * Rows shown in the adapter: the first StaticValues.getCountOfNearest() entries of all.
     */
    private ArrayList<ObjectListHelper> nearest = new ArrayList<>();
	/**
	 * Regions from the "regions_list_data" argument, or from getRegions when that list arrives
	 * empty.
	 */
	private List<Region> receivedRegionsList;
	/**
	 * Regions whose getSaw matched an entry's getAft_k; this list is recreated in each
	 * onCreateView.
	 */
	private ArrayList<Region> matchedApothecasList;
	protected LocationManager locManager;
	/**
	 * Enabled providers minus the passive one; it stays null when locManager is null.
	 */
	private List<String> providers;
	/**
	 * Point that every distance and sort is measured from; it keeps the fallback value until a fix
	 * is read.
	 */
	protected LatLng myLoc = Constants.FALLBACK_LOCATION;
	private FragmentActivityProducts holderActivity;
	List<Region> fetchedAllApothecasArray;
	private String productCode;
	List<AftiaqebisNashtebi> fetchedAftiaqebisNashtebi;
	private boolean isClinicsData;
	/**
	 * Set once the regions request is sent, so the stock callback asks for regions at most once
	 * per fragment.
	 */
	private boolean regionsAsked;

	/**
	 * Builds the fragment with only the "code" argument; the keys "regions_list_data",
	 * "isClinicsData" and "productCode", read later, come back as null or false when absent.
	 */
	public static FragmentProductDetailsNew newInstance(String code) {
		FragmentProductDetailsNew f = new FragmentProductDetailsNew();
		Bundle b = new Bundle();
		b.putString("code", code);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity is called here, so onCreate depends on the fragment already being attached.
		locManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
	
		if (locManager != null) {
			// Only enabled providers are returned (the true flag); turnUpdatesOn subscribes to
			// each provider left in this list.
			providers = locManager.getProviders(true);
		}

		if (providers != null) {
			// The passive provider only relays fixes that other providers produce, so updates are
			// requested from the active ones alone.
			providers.remove(LocationManager.PASSIVE_PROVIDER);
		}

		lstApothecas = new java.util.ArrayList<Apotheca>();
		Bundle bundle = this.getArguments();
		receivedRegionsList= (List<Region>) bundle.getSerializable("regions_list_data");
		isClinicsData = bundle.getBoolean("isClinicsData");
		productCode = bundle.getString("productCode");
		

	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

	    assert locManager != null;
        // Without fine-location permission myLoc keeps Constants.FALLBACK_LOCATION; with it, the
        // last network fix replaces it when one exists.
        if(ContextCompat.checkSelfPermission(getActivity(),
	                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
	        Location location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	        if(location != null) {
	            myLoc = new LatLng(location.getLatitude(), location.getLongitude());
	        }
	    }
	}
	/**
	 * Accepts anything Double.parseDouble accepts, including values padded with spaces, "NaN" and
	 * "Infinity".
	 */
	private boolean isDouble(String input) {
		try {
			Double.parseDouble(input);
			return true;
		} catch (NumberFormatException e) {
		}
		return false;
	}

	/**
	 * Haversine great-circle distance. 3958.75 is the Earth's radius in miles, so the result is in
	 * miles. Example: (0,0) to (1,0) gives dLat 0.01745 rad and c of about 0.01745, so about 69.1
	 * miles.
	 */
	private double distance(double lat1, double lng1, double lat2, double lng2) {
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2)
				+ Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1))
						* Math.cos(Math.toRadians(lat2));
		// c is the central angle in radians; the atan2 form stays accurate for points that are
		// nearly equal.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;

		return dist;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		receivedRegionsList = (List<Region>) bundle.getSerializable("regions_list_data");
		isClinicsData = bundle.getBoolean("isClinicsData");
		productCode = bundle.getString("productCode");
		code = getArguments().getString("code");
		// view and image are final because the callbacks below fill them in after this method has
		// returned.
		final View view=inflater.inflate(R.layout.product_detaillayout, container, false);
		final ImageView image = (ImageView) view.findViewById(R.id.ProductImageDetail);
		progressBar = (ProgressBar) view.findViewById(R.id.refreshing);
		// The spinner stays visible until the detail or stock request ends, or until fillAdapter
		// receives rows.
		progressBar.setVisibility(View.VISIBLE);
		// A fresh list per created view, so matches from an earlier view do not carry over.
		matchedApothecasList = new ArrayList<>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ProductID",code);
		loadedProduct=new ProductCategoryListHelper[1];
		// The request is keyed by productCode from the arguments, not by code.
		Call<SaqoneliDetailResponse> call = RegionsApi.FactoryRegions.getInstance().getProductsDetailInfo(productCode);
		call.enqueue(new Callback<SaqoneliDetailResponse>() {
			@Override
			public void onResponse(Call<SaqoneliDetailResponse> call, Response<SaqoneliDetailResponse> response) {
				if (response.isSuccessful()) {
					SaqoneliDetailResponse saqoneliDetailResponse = response.body();
					List<SaqoneliDetailInfo> arr = saqoneliDetailResponse.getSaqoneliDetailInfoList();
					// Only the first detail entry is shown; an empty list throws
					// IndexOutOfBoundsException here.
					loadedProduct[0] = new ProductCategoryListHelper(
							arr.get(0).getName(),
							arr.get(0).getCategory(),
							arr.get(0).getCountry(),
							arr.get(0).getGeneric_name(),
							arr.get(0).getIs_rec(),
							arr.get(0).getNumerus(),
							arr.get(0).getPrice(),
							arr.get(0).getSub_category(),
							arr.get(0).getCompany(),
							arr.get(0).getBase64_str());
					ProductCategoryListHelper product = loadedProduct[0];
					assert product != null;
					((TextView)view.findViewById(R.id.productName)).setText(product.getName());
					// Uses the placeholder when the first entry has no Base64 string; otherwise
					// decoding is tried.
					if ((!response.body().getSaqoneliDetailInfoList().contains("base64_str")) && (arr.get(0).getBase64_str() == null))//no image data
						image.setImageResource(R.drawable.noimage);
					else {//show image
						try {
							// Invalid Base64 throws and falls into the catch below. Bytes that
							// BitmapFactory cannot decode give a null bitmap instead, which clears
							// the view.
							byte[] decodedString = Base64.decode(arr.get(0).getBase64_str(), Base64.DEFAULT);
							Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
							image.setImageBitmap(decodedByte);
						} catch (Exception e) {//fall back to the placeholder image
							e.printStackTrace();
							image.setImageResource(R.drawable.noimage);
						}
					}
					((TextView)view.findViewById(R.id.productCountry)).setText(product.getCountry());
					((TextView)view.findViewById(R.id.priceValue)).setText(product.getPrice());
					// The search layout is toggled only once the product details are on screen.
					holderActivity.hideOrShowSearLayout(true);
					//request the pharmacy stock for this product
					Call<AftiaqebisNashtebiResponse> nashtebiCall = RegionsApi.FactoryRegions.getInstance().getAftiaqebisNashtebi(productCode);
					nashtebiCall.enqueue(new Callback<AftiaqebisNashtebiResponse>() {
						@Override
						public void onResponse(final Call<AftiaqebisNashtebiResponse> call, final Response<AftiaqebisNashtebiResponse> response) {
							// The user has left the screen: there is nothing to show the stock on.
							if (getActivity() == null) return;
							// A product tapped before its list screen had the pharmacy list
							// brings an empty one: ask for the list once, then go on.
							if (receivedRegionsList.isEmpty() && !regionsAsked) {
								regionsAsked = true;
								// Keeps this callback so the regions callback can rerun this same
								// onResponse with the original call and response.
								final Callback<AftiaqebisNashtebiResponse> stockCallback = this;
								RegionsApi.FactoryRegions.getInstance().getRegions().enqueue(new Callback<StranniResponse>() {
									@Override
									public void onResponse(Call<StranniResponse> regionsCall, Response<StranniResponse> regions) {
										// When the regions request fails or is refused, the list
										// stays empty. The rerun then passes the guard because
										// regionsAsked is true, and the matching branch is skipped
										// because the list size is 0.
										if (regions.isSuccessful()) receivedRegionsList = regions.body().getRegions();
										stockCallback.onResponse(call, response);
									}
									@Override
									public void onFailure(Call<StranniResponse> regionsCall, Throwable t) {
										stockCallback.onResponse(call, response);
									}
								});
								return;
							}
							// Hidden for every outcome below; the empty-stock dialog and
							// fillAdapter hide it again.
							progressBar.setVisibility(View.INVISIBLE);
							holderActivity.stopProgress();
							// An HTTP error has no body: it is handled as a failed request.
							if (!response.isSuccessful()) {
								onFailure(call, null);
								return;
							}
							AftiaqebisNashtebiResponse nashtebiResponse = response.body();
							fetchedAftiaqebisNashtebi = nashtebiResponse.getAftiaqebisNashtebiList();
							if (fetchedAftiaqebisNashtebi != null) {
								// Checked before matching, so a lone entry with getAft_k "0" never
								// reaches the region loop, even if some region's getSaw is "0".
								if ((fetchedAftiaqebisNashtebi.size() == 1) && (fetchedAftiaqebisNashtebi.get(0).getAft_k().equals("0"))) {
									// no pharmacy has the product: show a popup
									if (getActivity() != null) {
										AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
										alertDialog.setTitle("\u10e7\u10e3\u10e0\u10d0\u10d3\u10e6\u10d4\u10d1\u10d0!");
										alertDialog.setMessage("\u10de\u10e0\u10dd\u10d3\u10e3\u10e5\u10e2\u10d8 \u10d0\u10e0 \u10d0\u10e0\u10d8\u10e1 \u10ee\u10d4\u10da\u10db\u10d8\u10e1\u10d0\u10ec\u10d5\u10d3\u10dd\u10db\u10d8");
										alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u10d9\u10d0\u10e0\u10d2\u10d8", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										alertDialog.show();
									}

									progressBar.setVisibility(View.INVISIBLE);
								} else if ((receivedRegionsList.size() > 0) && (fetchedAftiaqebisNashtebi.size() > 0)) {
									//collect the pharmacies that have the product in stock
									for (int i = 0; i < receivedRegionsList.size(); i++) {
										for (int j = 0; j < fetchedAftiaqebisNashtebi.size(); j++) {
											// Compares each region with each entry. A region is
											// added once per matching entry, so two entries with
											// the same getAft_k add it twice. Example: 3 regions
											// and 4 entries make 12 comparisons.
											if (receivedRegionsList.get(i).getSaw().equals(fetchedAftiaqebisNashtebi.get(j).getAft_k())) {
												matchedApothecasList.add(receivedRegionsList.get(i));
											}
										}
									}

									// GPSTracker only decides whether a location is available; the
									// distances below use myLoc.
									GPSTracker gpsTracker = new GPSTracker(getActivity());

									//მომხმარებლის მდებარეობიდან ყველაზე მახლობლად მყოფი ნაბიჯი იწყება აქედან
									double currMapCenterLat = 0;
									double currMapCenterLng = 0;
									// With no location, only the ErrorLoc alert is shown and the
									// matched regions are not listed; the spinner was already
									// hidden above.
									if (gpsTracker.getLocation() == null) {//show dialog error loc
										if (getActivity() != null) {
											try {
												DialogHelper dialog = new DialogHelper(getActivity());
												dialog.showSimpleAlert(getText(R.string.attention).toString(),
														getText(R.string.ErrorLoc).toString()
												);
											} catch (Exception e) {
												e.getStackTrace();
											}
										}
									} else {
										currMapCenterLat = myLoc.latitude;
										currMapCenterLng = myLoc.longitude;
										if (matchedApothecasList.size() != 0) {
											for (int i = 0; i < matchedApothecasList.size(); i++) {
												String[] coords;
												if (matchedApothecasList.get(i).getCoord() != null) {
													// Expects the form "lat,lng"; for example,
													// "41.71,44.78" gives lat 41.71 and lng 44.78. A
													// region with a null or unparseable coord keeps its
													// previous distance and is sorted by it.
													coords = matchedApothecasList.get(i).getCoord().split(",");
													if (coords.length > 1 && isDouble(coords[0]) && isDouble(coords[1])) {
														double currApothecaLat = Double.parseDouble(coords[0]);
														double currApothecaLng = Double.parseDouble(coords[1]);
														double distance = DistanceCalculator.distance(currApothecaLat, currApothecaLng, currMapCenterLat, currMapCenterLng, "K");
														Log.d(getActivity().toString(), "distancebetween apothecas== " + distance);
														matchedApothecasList.get(i).setDistanceFromCurrentLocation(distance);
														Log.d(getActivity().toString(), "Matched apothecas== " + matchedApothecasList.get(i).getName());
														matchedApothecasList.get(i).setDistanceFromCurrentLocation(distance);
													}
												}
											}
											// Sorts by ascending distance using the sign of the
											// difference. Example: 2.5 against 1.0 gives 1, so the
											// nearer region comes first. Small gaps such as 0.4
											// are not truncated to 0.
											Collections.sort(matchedApothecasList, new Comparator<Region>() {
												@Override
												public int compare(final Region apo1, final Region apo2) {
													return apo1.getDistanceFromCurrentLocation() - apo2.getDistanceFromCurrentLocation() > 0 ? 1 : apo1.getDistanceFromCurrentLocation() - apo2.getDistanceFromCurrentLocation() < 0 ? -1 : 0;
												}
											});
											// Rows pass through setUpApothecasRecycle and then
											// setObjectImpl, which sorts again around myLoc and
											// trims the list to the nearest rows.
											setUpApothecasRecycle(matchedApothecasList);
										} else {
											// Nothing matched, so the same popup as in the lone
											// "0" case is shown.
											if (getActivity() != null) {
												AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
												alertDialog.setTitle("\u10e7\u10e3\u10e0\u10d0\u10d3\u10e6\u10d4\u10d1\u10d0!");
												alertDialog.setMessage("\u10de\u10e0\u10dd\u10d3\u10e3\u10e5\u10e2\u10d8 \u10d0\u10e0 \u10d0\u10e0\u10d8\u10e1 \u10ee\u10d4\u10da\u10db\u10d8\u10e1\u10d0\u10ec\u10d5\u10d3\u10dd\u10db\u10d8");
												alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u10d9\u10d0\u10e0\u10d2\u10d8", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
												alertDialog.show();
											}
											progressBar.setVisibility(View.INVISIBLE);
										}
									}
								}
							}
						}
						@Override
						public void onFailure(Call<AftiaqebisNashtebiResponse> call, Throwable t) {
							// Network failures and HTTP errors (sent here as onFailure(call,
							// null), so t can be null) show the same popup as an empty result.
							if (getActivity() != null) {
								AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
								alertDialog.setTitle("\u10e7\u10e3\u10e0\u10d0\u10d3\u10e6\u10d4\u10d1\u10d0!");
								alertDialog.setMessage("\u10de\u10e0\u10dd\u10d3\u10e3\u10e5\u10e2\u10d8 \u10d0\u10e0 \u10d0\u10e0\u10d8\u10e1 \u10ee\u10d4\u10da\u10db\u10d8\u10e1\u10d0\u10ec\u10d5\u10d3\u10dd\u10db\u10d8");
								alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u10d9\u10d0\u10e0\u10d2\u10d8", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								alertDialog.show();
							}
							progressBar.setVisibility(View.INVISIBLE);
						}
					});

					// Set up after the stock request is enqueued. Retrofit on Android delivers
					// callbacks on the main thread, so the stock callback cannot run before this
					// one returns, and adapter already exists when fillAdapter uses it, provided
					// getActivity was non-null here.
					ListView list =(ListView) view.findViewById(R.id.DetailList);
					if(getActivity()!=null) {
						adapter = new ObjectListAdapter(getActivity(), R.layout.row_map_detail, false) {
							@Override
							public void onClick(View v) {
								// Each row view carries its ObjectListHelper as its tag; the tap
								// is handed to the host together with the full list all.
								FragmentProductDetailsNew.this.navigate((ObjectListHelper) v.getTag(), all);
							}
							@Override
							protected LatLng getCurrentLocation() {
								// The adapter reads myLoc on every call, so the distances it shows
								// follow location updates.
								return myLoc;
							}
						};
						list.setOnItemClickListener(FragmentProductDetailsNew.this);
						list.setAdapter(adapter);
					}
				} else {
					// An HTTP error is handled like a network failure, with a null throwable.
					onFailure(call, null);
				}
			}
			@Override
			public void onFailure(Call<SaqoneliDetailResponse> call, Throwable t) {
				// A failed or refused detail request ends the spinner and says so.
				progressBar.setVisibility(View.INVISIBLE);
				// holderActivity is set in onAttach; both callbacks depend on it.
				holderActivity.stopProgress();
				if (getActivity() != null) {
					new DialogHelper(getActivity()).showSimpleAlert(getText(R.string.attention).toString(),
							getText(R.string.cant_connect_to_server).toString());
				}
			}
		});
		
		return view;
		}
	/**
	 * Converts regions into list rows. Fields the region lacks are filled with fixed placeholder
	 * text and "24/7" hours. An empty or malformed coord becomes (-1, -1); a null coord leaves
	 * latitude and longitude unset.
	 */
	private void setUpApothecasRecycle(ArrayList<Region> apothecas) {
		ArrayList<ObjectListHelper> objs = new ArrayList<ObjectListHelper>();
		ObjectListHelper objHelper;
		for (Region currApotheca : apothecas) {
			objHelper = new ObjectListHelper();
			objHelper.setRegion(currApotheca.getRegion());
			objHelper.setSaw(currApotheca.getSaw());
			objHelper.setTel_num(currApotheca.getTel_num());
			objHelper.setWork_range(currApotheca.getWork_range());
			objHelper.setDistrict(currApotheca.getDistrict());
			objHelper.setAddress(currApotheca.getAddress());
			// The empty-string concatenation turns a null region into the text "null".
			objHelper.setCity("" + currApotheca.getRegion());
			objHelper.setCityPharma(false);
			objHelper.setClinic(false);
			// The code id is saw as text; String.valueOf turns a null saw into "null".
			objHelper.setCodeId(String.valueOf(currApotheca.getSaw()));
			objHelper.setDistrict(currApotheca.getDistrict());
			objHelper.setEmail("info@pharmacy.example");
			objHelper.setEmailClinic("info@pharmacy.example");
			objHelper.setExp_kl(currApotheca.getExp_kl());
			objHelper.setHomeNumber(currApotheca.getTel_num());
			objHelper.setHomeNumberClinic("Clinic Num: unknown");
			objHelper.setInfo("Info: unknown");
			objHelper.setIsExpress(false);
			String[] coords;
			if (currApotheca.getCoord() != null) {
				coords = currApotheca.getCoord().split(",");
				// Example: "41.71" splits into one part and "41.71,abc" fails isDouble, so both
				// give (-1, -1). "41.71,44.78,5" keeps its first two values.
				if (coords.length < 2 || !isDouble(coords[0]) || !isDouble(coords[1])) {
					coords = new String[]{"-1", "-1"};
				}
				final double lat = Double.parseDouble(coords[0]);
				final double lng = Double.parseDouble(coords[1]);
				objHelper.setLatitude(lat);
				objHelper.setLongitude(lng);
			}
			objHelper.setMobileNumber("Num mob: unknown");
			objHelper.setMobileNumberClinic("Clinic mob: unknown");
			objHelper.setName(currApotheca.getName());
			objHelper.setWorkHoursClinicMonFri(currApotheca.getWork_range());
			objHelper.setWorkHoursClinicSat("24/7");
			objHelper.setWorkHoursClinicSun("24/7");
			objHelper.setWorkHoursGPCMonFri(currApotheca.getWork_range());
			objHelper.setWorkHoursGPCSat("24/7");
			objHelper.setWorkHoursGPCSun("24/7");
			objs.add(objHelper);
		}

		// Hands the rows to setObjectImpl, which sorts and trims them.
		setObjectImpl(objs);
	}
	/**
	 * Same conversion as setUpApothecasRecycle, but for Apotheca. An empty or malformed coord again
	 * becomes (-1, -1).
	 */
	private void setUpRecycler(ArrayList<Apotheca> apothecas) {
		ArrayList<ObjectListHelper> objs = new ArrayList<ObjectListHelper>();
		ObjectListHelper objHelper;
		for (Apotheca currApotheca : apothecas) {
			objHelper = new ObjectListHelper();
			// Region rows get no id; only this conversion sets one, from getId.
			objHelper.setId(String.valueOf(currApotheca.getId()));
			objHelper.setAddress(currApotheca.getAddress());
			objHelper.setCity("" + currApotheca.getRegion());
			objHelper.setCityPharma(false);
			objHelper.setClinic(false);
			objHelper.setCodeId(String.valueOf(currApotheca.getSaw()));
			objHelper.setDistrict(currApotheca.getDistrict());
			objHelper.setEmail("info@pharmacy.example");
			objHelper.setEmailClinic("info@pharmacy.example");
			objHelper.setHomeNumber(currApotheca.getTelNum());
			objHelper.setHomeNumberClinic("Clinic Num: unknown");
			objHelper.setInfo("Info: unknown");
			objHelper.setIsExpress(false);
			String[] coords;
			// The coord is split directly, so every Apotheca passed in is expected to have a
			// non-null coord.
			coords = currApotheca.getCoord().split(",");
			if (coords.length < 2 || !isDouble(coords[0]) || !isDouble(coords[1])) {
				coords = new String[]{"-1", "-1"};
			}
			final double lat = Double.parseDouble(coords[0]);
			final double lng = Double.parseDouble(coords[1]);
			objHelper.setLatitude(lat);
			objHelper.setLongitude(lng);
			objHelper.setMobileNumber("Num mob: unknown");
			objHelper.setMobileNumberClinic("Clinic mob: unknown");
			objHelper.setName(currApotheca.getName());
			objHelper.setWorkHoursClinicMonFri(currApotheca.getWorkRange());
			objHelper.setWorkHoursClinicSat("24/7");
			objHelper.setWorkHoursClinicSun("24/7");
			objHelper.setWorkHoursGPCMonFri(currApotheca.getWorkRange());
			objHelper.setWorkHoursGPCSat("24/7");
			objHelper.setWorkHoursGPCSun("24/7");
			objs.add(objHelper);

		}
		setObjectImpl(objs);
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a FragmentActivityProducts; any other host throws ClassCastException
		// here.
		holderActivity = (FragmentActivityProducts) context;
	}

	@Override
	public void navigate(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> allObjects) {
		// Navigation is done by the host activity.
		holderActivity.navigate(selectedObject, allObjects);
	}
	@Override
	public void onLocationChanged(Location location) {
	// Keeps only fixes that StaticValues.isBetterLocation prefers over bestLocation; the first fix
	// is compared with null.
	if (StaticValues.isBetterLocation(location, bestLocation)) {
			bestLocation = location;
			myLoc= new LatLng(location.getLatitude(), location.getLongitude());
			// Re-sorts the existing rows around the new position; before any rows exist, only
			// myLoc changes.
			if (!all.isEmpty()){
				setObjectImpl(all);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Location updates run only while the fragment is resumed; turnUpdatesOff in onPause
		// removes them.
		turnUpdatesOn();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		turnUpdatesOff();
	}

	

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	protected void turnUpdatesOff(){
		// removeUpdates is guarded by the same permission check used when registering.
		if(locManager!=null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
			locManager.removeUpdates(this);
		}
	}
	protected void turnUpdatesOn(){
		// Clears earlier registrations first, so repeated calls do not stack the same listener.
		turnUpdatesOff();
		if(locManager!=null && providers!=null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
			for (String provider : providers) {
    			// Requests updates from each provider with a minimum interval of 3000 ms and a
    			// minimum distance of 30 m.
    			locManager.requestLocationUpdates(provider, 3000, 30, this);
    		}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The details screen receives the tapped row, both lists and myLoc in its arguments.
		FragmentObjectDetails detailFragment = new FragmentObjectDetails();
		Bundle bundle = new Bundle();
		ObjectListHelper item = adapter.getItem(position);
		bundle.putParcelable("ARG_SELECTED_OBJECT",item);
		bundle.putSerializable("ARG_OBJECT_LIST_ALL", all);
		bundle.putSerializable("ARG_OBJECT_LIST_NEAREST", nearest);
		bundle.putParcelable("ARG_MY_LOCATION",myLoc);
		detailFragment.setArguments(bundle);
		((PageInfoSupport)getActivity()).hidePageInfo();
		holderActivity.performTransaction(detailFragment);
	}

	/**
	 * Sorts result in place with ObjectListComparator around myLoc, so the caller's list is
	 * reordered and becomes all. When onLocationChanged passes all itself, it is re-sorted.
	 */
	protected synchronized void setObjectImpl(ArrayList<ObjectListHelper> result){
		Collections.sort(result, new ObjectListComparator(myLoc));
		all = result;
		for (ObjectListHelper helper : result) {
			helper.setIsExpress(false);
		}
		
		ArrayList<ObjectListHelper> nearestList = new ArrayList<>();
		// Example: with a count of 5 and 8 results, rows 0 to 4 are kept; with 3 results, all 3
		// are kept and the loop breaks.
		for (int i = 0; i < StaticValues.getCountOfNearest() ; i++) {
			if (i < result.size()) {
				nearestList.add(result.get(i));
			} else {
				break;
			}
		}
		fillAdapter(nearestList);
	}
	public void fillAdapter(ArrayList<ObjectListHelper> nearest) {
		// Replaces nearest, so onItemClick sends the rows that are actually shown.
		this.nearest = nearest;
		adapter.clear();
		for (ObjectListHelper item : nearest) {
			adapter.add(item);
		}
		// An empty list shows a dialog with a fixed message instead and leaves the spinner and
		// host progress unchanged.
		if(nearest.size()>0) {
			adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.INVISIBLE);
			holderActivity.stopProgress();
		}else{
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.setTitle("\u10e7\u10e3\u10e0\u10d0\u10d3\u10e6\u10d4\u10d1\u10d0!");
			alertDialog.setMessage("\u10d0\u10e4\u10d7\u10d8\u10d0\u10e5\u10d4\u10d1\u10d8 \u10d5\u10d4\u10e0 \u10db\u10dd\u10d8\u10eb\u10d4\u10d1\u10dc\u10d0");
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u10d9\u10d0\u10e0\u10d2\u10d8", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}

}
