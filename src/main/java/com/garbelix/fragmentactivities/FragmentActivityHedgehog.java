/*
 * Hosts the saved-cards screen. onCreate reads the IsFromElph extra, marks the result cancelled on
 * a first launch from there, and shows FragmentHedgeMain without a back-stack entry. That fragment
 * lists HedgeData rows through a SimpleCursorAdapter whose bindView fills each row and asks the
 * points service for the holder's value. The same bind wires the buttons that open the search,
 * purchases, points, barcode or delete steps through the activity's performTransaction. The
 * fragment reads and writes hedgeObject and viewForListview on the activity through mActivity, and
 * onBackPressed picks the previous screen from whichever tagged fragment is visible.
 */
package com.garbelix.fragmentactivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelix.dbObjects.HedgeData;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.fragments.FragmentElectronicHedgeCard;
import com.garbelix.fragments.FragmentHedgehogSearch;
import com.garbelix.fragments.FragmentNewElHedgeCard;
import com.garbelix.fragments.FragmentPoints;
import com.garbelix.fragments.FragmentPurchases;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.helpers.RetrofitForXML.PointsResponse;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.RetrofitForXML.RegionsApi;
import com.garbelix.main.MainActivity;
import com.garbelix.main.R;
import com.garbelix.main.Utils;
import com.garbelix.services.UpdateRequestService;
import com.garbelix.services.WebServiceClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentActivityHedgehog extends FragmentActivityHeader
{
	/**
	 * The card database helper. FragmentHedgeMain replaces it in onActivityCreated and in
	 * deleteFromDB, and the bind and refresh code read it from here.
	 */
	HedgeData hedgeObject;
	/**
	 * Root view of FragmentHedgeMain, set in its onCreateView. Row binds and the delete handler
	 * find the generateElHedgeCard button through it.
	 */
	View viewForListview;
	
    @Override
    protected int getContentViewId() {
        return R.layout.activity_hedgehog;
    }
    /**
     * True when the launching intent carries IsFromElph. Starring a type-1 card then ends the
     * activity with RESULT_FIRST_USER.
     */
    Boolean isFromElph=false;

	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    stopProgress();	

	    // Extras are read on every creation, so isFromElph survives a recreation; the result is
	    // set only on the first.
	    Bundle extras = getIntent().getExtras();
	    if(extras != null)
	    {
	    	isFromElph = extras.getBoolean("IsFromElph", false);
	    } 	

	    if (savedInstanceState == null) {
	    	if(isFromElph)
	    	{
	    	        // This stays the result unless a type-1 card is starred while isFromElph is
	    	        // set.
	    	        setResult(RESULT_CANCELED);
	    	}
	    }		
	    
		// Runs on every onCreate, including a recreation, so a new main list always replaces
		// whatever the container held.
		performTransaction(new FragmentHedgeMain(), false);
	}
	
	protected CharSequence getPageTitle() {
		
		return getText(R.string.my_cards);
	}
	
	/**
	 * Never calls super, so Back never pops the back stack here. The visible fragment, checked by
	 * tag in the order barcode, search, new-card, points, purchases, decides the next screen. When
	 * none of them is visible, MainActivity is started.
	 */
	public void onBackPressed(){
				
		//if ElElectronicShowing-is ferxe, then react and do something with it			
		FragmentElectronicHedgeCard fragmentElectronicHedgeCard = (FragmentElectronicHedgeCard) getSupportFragmentManager().findFragmentByTag("bar_code_frag_tag");

		if (fragmentElectronicHedgeCard != null && fragmentElectronicHedgeCard.isVisible()){
			
			FragmentHedgeMain fragmentHedgeMain = new FragmentHedgeMain();		
			
			// This branch replaces without a tag; like every branch, it also puts the step on the
			// back stack.
			performTransaction(fragmentHedgeMain);
        }
		else{
			
            //action for FragmentHedgehogSearch-is chedvis zemoti handleri

			FragmentHedgehogSearch fragmentHedgehogSearch = (FragmentHedgehogSearch) getSupportFragmentManager().findFragmentByTag("hedge_search_frag_tag");

			if(fragmentHedgehogSearch != null && fragmentHedgehogSearch.isVisible()){
				
				FragmentHedgeMain fragmentHedgeMain = new FragmentHedgeMain();

		        performTransaction(fragmentHedgeMain, "main_frag_tag");
			}
			else{
				
	            //action for NewElectronicHegdeCardFrgamnet-is saxeli handleri

				FragmentNewElHedgeCard fragmentNewElHedgeCard = (FragmentNewElHedgeCard) getSupportFragmentManager().findFragmentByTag("new_el_frag_tag");

				if(fragmentNewElHedgeCard != null && fragmentNewElHedgeCard.isVisible()){

					// Back from the new-card form goes to an empty search rather than to the main
					// list.
					FragmentHedgehogSearch fragSearch = FragmentHedgehogSearch.newInstance("");

			        performTransaction(fragSearch, "hedge_search_frag_tag");
				}
				else{
					
		            //action for FragmentPoints-is saxeli handleri

					FragmentPoints fragmentPoints = (FragmentPoints) getSupportFragmentManager().findFragmentByTag("point_frag_tag");

					if(fragmentPoints != null && fragmentPoints.isVisible()){
						
						FragmentHedgeMain fragmentHedgeMain = new FragmentHedgeMain();

				        performTransaction(fragmentHedgeMain, "main_frag_tag");
					}
					else{
		            
						//action for FragmentPurchases-is saxeli handleri

						FragmentPurchases fragmentPurchases = (FragmentPurchases) getSupportFragmentManager().findFragmentByTag("purchase_frag_tag");

						if(fragmentPurchases != null && fragmentPurchases.isVisible()){
							
							FragmentHedgeMain fragmentHedgeMain = new FragmentHedgeMain();

					        performTransaction(fragmentHedgeMain, "main_frag_tag");
						}
						else{
			            
							Intent intent = new Intent(this, MainActivity.class);
							// CLEAR_TOP closes the activities above an existing MainActivity in
							// the task, this one included.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);	
						}
					}
				}
			}
		}
	}
	

    /**
     * Starts the settings update only when StaticValues reports a connection; otherwise it shows
     * an attention alert.
     */
    private void StartServices()
    {
    	
		if(StaticValues.isConnection(FragmentActivityHedgehog.this))
		{
			StartUpdateSettingsService();
		}
		else
		{
			DialogHelper dialog = new DialogHelper(FragmentActivityHedgehog.this);
			dialog.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.CheckConn).toString());
		}
    }
	
    //request all settings
    private void StartUpdateSettingsService()
    {
		UpdateRequestService service = new UpdateRequestService(FragmentActivityHedgehog.this); 
		service.execute();
    }
	
	/**
	 * A static nested fragment (support library 28 refuses inner ones); it reads and writes the
	 * activity's fields through mActivity, taken from getActivity().
	 */
	@SuppressLint("ValidFragment")
    public static class FragmentHedgeMain extends Fragment
	{
			
		private String pn;
		
		public String getPn() {
			return pn;
		}

		public void setPn(String pn) {
			this.pn = pn;
		}
		private FragmentActivityHedgehog mActivity;
		
		Boolean isFromElph=false;
		
		private ListView cardsList; 

		private Button registerNewHedge;

		/**
		 * Built in onActivityCreated. bindView reads its count, and the delete handler swaps its
		 * cursor.
		 */
		private SimpleCursorAdapter adapter;

		/**
		 * Runs after onCreateView, so cardsList and viewForListview already exist. It opens the
		 * database, hands the cursor to the activity and attaches the adapter.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			mActivity=(FragmentActivityHedgehog) getActivity();
			
			cardsList.setEmptyView(mActivity.findViewById(R.id.empty));
			mActivity.hedgeObject= new HedgeData(mActivity.getApplicationContext());
			Cursor c = mActivity.hedgeObject.getAllData();
			// startManagingCursor ties the cursor to the activity's lifecycle, so it is
			// deactivated on stop and requeried on restart.
			mActivity.startManagingCursor(c);			

			// The from and to arrays are empty, so the adapter maps no columns itself; bindView
			// fills every row by hand from the cursor.
			adapter=new SimpleCursorAdapter(mActivity.getApplicationContext(), R.layout.row_hedge, c, new String[]{}, new int[]{}, 0) {
				@Override
				public void bindView(View view, Context context, Cursor cursor) {

					Cursor c=cursor;

					//search card button
					if (adapter!=null && adapter.getCount()>0){
						mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setVisibility(View.GONE);
					}
					else{
						mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setVisibility(View.VISIBLE);

						mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if(!StaticValues.isConnection(getActivity())){
									Utils.showConnDialog(getActivity());
								}
								else{
									FragmentHedgehogSearch fragSearch = FragmentHedgehogSearch.newInstance("");

							        mActivity.performTransaction(fragSearch, "hedge_search_frag_tag");
								}
							}
						});
					}
					
					final String card = c.getString(c.getColumnIndex("Card"));
					final double value = c.getDouble(c.getColumnIndex("ValueGrade"));
					final int type = c.getInt(c.getColumnIndex("CardType"));
					final String status = c.getString(c.getColumnIndex("CardStatus"));
					// Stored as an integer flag: 1 gives true, any other value gives false.
					final boolean registered = (c.getInt(c.getColumnIndex("Registered"))==1)?true:false;
					String holderColumn = c.getString(c.getColumnIndex("CardHolder"));
					System.out.println("blable: " + holderColumn);
					// the holder column stores the name and the personal ID joined by "split"
					String[] nameAndPersonal = holderColumn.split("split");
					// E.g. "A Bsplit123" gives cardHolder "A B" and holderPersonalID "123".
					final String cardHolder = nameAndPersonal[0];
					final String holderPersonalID = nameAndPersonal[1];
					System.out.println("ravaxar nino: " + holderPersonalID + ", " + cardHolder);
					final boolean cardFavorite = (c.getInt(c.getColumnIndex("CardFavorite"))==1)?true:false;
					
					// A new DataHolder is made on each bind and is not stored on the row view. It
					// only groups this row's views for the handlers below.
					final DataHolder holder = new DataHolder();
					
					holder.cardId = (TextView)view.findViewById(R.id.cardNum);
					holder.cardVal = (TextView)view.findViewById(R.id.cardValue);
					holder.typeImg = (ImageView)view.findViewById(R.id.cardType);
					
					holder.holderPersonalID = (TextView)view.findViewById(R.id.cardHolderPersonalNumber);
					holder.cardText = (TextView)view.findViewById(R.id.cardHolderNameText);
					holder.saveCard = (ImageView)view.findViewById(R.id.saveCard);
		
					holder.elHedgeLayout = (LinearLayout)view.findViewById(R.id.LinearLayout);
					
					holder.cardId.setText(card);
					holder.holderPersonalID.setText(holderPersonalID);
					
					// Only the first space-separated word is shown, e.g. "A B" shows "A".
					String name = cardHolder.split(" ")[0];
					holder.cardText.setText(name);
					
					holder.shesyidvebi = (TextView)view.findViewById(R.id.shesyidvebi);
					holder.qulebi = (TextView)view.findViewById(R.id.qulebi);
					
					holder.shesyidvebi.setText(Html.fromHtml(FragmentHedgeMain.this.getString(R.string.shesyidvebi_str)));
					// OR-ing UNDERLINE_TEXT_FLAG keeps the view's other paint flags.
					holder.shesyidvebi.setPaintFlags(holder.shesyidvebi.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					holder.shesyidvebi.setMaxLines(1);
					
					holder.qulebi.setText(Html.fromHtml(FragmentHedgeMain.this.getString(R.string.qulebi_str)));
					holder.qulebi.setPaintFlags(holder.qulebi.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);						
					
					holder.shesyidvebi.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!StaticValues.isConnection(getActivity())){
								Utils.showConnDialog(getActivity());
							}
							else{
								// The ID is read from the row's text view at click time, so it is
								// the ID of this row view's latest bind.
								FragmentPurchases fragmentPurchases = FragmentPurchases.newInstance(holder.holderPersonalID.getText().toString());
								mActivity.performTransaction(fragmentPurchases, "purchase_frag_tag");
							}
						}
					});			
					
					holder.qulebi.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!StaticValues.isConnection(getActivity())){
								Utils.showConnDialog(getActivity());
								
							}
							else{
								FragmentPoints fragmentPoints = FragmentPoints.newInstance(holder.holderPersonalID.getText().toString());				
								mActivity.performTransaction(fragmentPoints, "point_frag_tag");
							}
						}
					});
					
					// Each bind sends one points request for this row's ID. The reply arrives
					// later on the main thread and overwrites the local value set just below,
					// unless the row view has been bound to another ID meanwhile.
					setCardValFromABCService(holder, holderPersonalID);
					
					mActivity.stopProgress();	
					
					holder.cardVal.setText(StaticValues.getFormattedString(value));
					
					// A snapshot of the row. It becomes the star's tag and the argument of the
					// barcode fragment.
					final HedgeHelper hedge = new HedgeHelper(card, 
																value, 
																type, 
																status, 
																registered, 
																cardHolder, 
																cardFavorite);
					ImageView fav = (ImageView)view.findViewById(R.id.addStar);
					if(cardFavorite){
						fav.setImageResource(android.R.drawable.star_on);
					}
					else{
						fav.setImageResource(android.R.drawable.star_off);
					}
					fav.setTag(hedge);
					fav.setOnClickListener(new OnClickListener() 
					{				
						@Override
						public void onClick(View v) {
							HedgeHelper card = (HedgeHelper)v.getTag();
							// The returned flag is the card's favourite state after the call, and
							// it picks the star image.
							boolean on = HedgeData.toggleFavorite(mActivity.getApplicationContext(), card);
							if(on){
								((ImageView)v).setImageResource(android.R.drawable.star_on);
								if(card.getCardType()==1){
									// Type-1 cards publish their number through the shared
									// ELPHConstants.cardId. A screen opened with IsFromElph then
									// returns RESULT_FIRST_USER and closes.
									ELPHConstants.cardId=card.getCardId();

									if(((FragmentActivityHedgehog)getActivity()).isFromElph)
									{
										getActivity().setResult(RESULT_FIRST_USER);
										getActivity().finish();
									}
								}
							}
							else{
								((ImageView)v).setImageResource(android.R.drawable.star_off);
								// Only when this card was the favourite; a star refused because another card
								// of the type is the favourite leaves cardId as it is.
								if(card.getCardType()==1 && card.getCardId().equals(ELPHConstants.cardId)){
									ELPHConstants.cardId="0";
								}
							}								
						}
					});
					
					holder.elHedgeLayout.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) {

							mActivity.performTransaction(FragmentElectronicHedgeCard.newInstance(hedge), "bar_code_frag_tag" );
						}
					});
					holder.elHedgeLayout.setOnLongClickListener(new OnLongClickListener() 
					{
						
						@Override
						public boolean onLongClick(View v) {
							// Returning false marks the long press as not handled.
							return false;
						}
					});
					
					holder.saveCard.setBackgroundResource(R.drawable.del_from_db);
										
					// hedge is the star's tag, which toggleFavorite keeps up to date, so the delete
					// handler knows whether the removed card is the favorite.
					
					holder.saveCard.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							// The card is deleted only after the positive button; the negative one
							// just cancels the dialog.
							AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
						    alert.setMessage("ნამდვილად გსურთ ბარათის წაშლა?");
						    alert.setPositiveButton("დიახ", new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface arg0, int arg1) {

						        	// card is this row's number, captured when the row was bound.
						        	deleteFromDB(card);
						        	Cursor newCursor = mActivity.hedgeObject.getAllData();
									mActivity.startManagingCursor(newCursor);
									// Swapping in a fresh cursor makes the list rebind without the
									// deleted row.
									swapCursor(newCursor);
									// Resets the shared ELPH number when the deleted card was the
									// type-1 favourite.
									if(type==1 && hedge.isFavorite()){
										ELPHConstants.cardId="0";
									}
									// Shown after every delete. If rows remain, their next bind
									// hides it again; with no rows nothing is bound, so it stays
									// visible.
									mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setVisibility(View.VISIBLE);
									
									mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if(!StaticValues.isConnection(getActivity())){
												Utils.showConnDialog(getActivity());
											}
											else{
												FragmentHedgehogSearch fragSearch = FragmentHedgehogSearch.newInstance("");

										        mActivity.performTransaction(fragSearch, "hedge_search_frag_tag");
											}
										}
									});
						        }
						    });
						    alert.setNegativeButton("არა", new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
						            dialog.cancel();
						        }
						    });
						    alert.show();
						}
					});
					
					// Only types 1 and 4 set the icon and the value colour; other types set
					// neither.
					if (type==1) {
						holder.typeImg.setImageResource(R.drawable.cardzxarb);
						holder.cardVal.setTextColor(context.getResources().getColor(R.color.corporate));
					}
					else if (type==4) {
						holder.typeImg.setImageResource(R.drawable.cardfarma);
						holder.cardVal.setTextColor(context.getResources().getColor(R.color.red));
					}
				}

			};
			cardsList.setAdapter(adapter);		
			
			cardsList.setEmptyView(mActivity.findViewById(R.id.empty));
		}
	
		/**
		 * Inflates the layout into the activity's viewForListview and finds the list. The adapter
		 * is attached later, in onActivityCreated.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			
			mActivity = (FragmentActivityHedgehog) getActivity();
			mActivity.viewForListview = inflater.inflate(R.layout.activity_hedgehog_main, container, false);
			
			cardsList = (ListView)mActivity.viewForListview.findViewById(R.id.saved_cards_list);
						
			//search card button
			
			if (adapter!=null && adapter.getCount()>0){
				mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setVisibility(View.GONE);
			}
			else{
				mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setVisibility(View.VISIBLE);

				mActivity.viewForListview.findViewById(R.id.generateElHedgeCard).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a connection, a connection dialog is shown instead of the
						// search.
						if(!StaticValues.isConnection(getActivity())){
							Utils.showConnDialog(getActivity());
						}
						else{
							FragmentHedgehogSearch fragSearch = FragmentHedgehogSearch.newInstance("");

					        mActivity.performTransaction(fragSearch, "hedge_search_frag_tag");
						}
					}
				});
			}
			
			return mActivity.viewForListview;
		}
		
		/**
		 * Sends the personal ID to the points service. Only the first entry of the reply is used,
		 * and progress stops only on a successful reply for the ID the row still shows.
		 */
		private void setCardValFromABCService(final DataHolder holder, final String p_id){
			
			//send pid to abc service and get points objects

			mActivity.startProgress();	
			// The row view is recycled; its tag names the ID whose reply it still waits for.
			holder.cardVal.setTag(p_id);
	    	
	    	RegionsApi.FactoryRegions.getInstance().getUserPoints("252.132.25.111", "YOUR_SERVICE_USER", "YOUR_SERVICE_PASSWORD", p_id).enqueue(new retrofit2.Callback<PointsResponse>() 
	    	{
	    		
	    		@Override
	    		public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) 
	    		{
	    			// The tag check drops replies meant for an earlier bind of this recycled row.
	    			// For example, a row rebound from ID 111 to 222 ignores the late reply for
	    			// 111.
	    			if(response.isSuccessful() && p_id.equals(holder.cardVal.getTag()))
	    			{	    	    				
	    				// e.g. Qula "125.5" is parsed to 125.5 and shown through
	    				// getFormattedString. A reply without a number (no qula, empty or other
	    				// text) leaves the stored value shown.
	    				String userPoints = response.body().getPointsList().get(0).getQula();
	    				try {
	    					double value = Double.parseDouble(userPoints);
	    					holder.cardVal.setText(StaticValues.getFormattedString(value));
	    				} catch (NullPointerException | NumberFormatException e) {
	    					e.printStackTrace();
	    				}

	    				mActivity.stopProgress();	
	    			}
	    		}
	    		
	    		@Override
	    		public void onFailure(Call<PointsResponse> call, Throwable t) 
	    		{

	    		}
	    	});
		}
		
		/**
		 * Opens a new HedgeData on each call and passes the card number to deleteAllData.
		 */
		private void deleteFromDB(String cardNum){
			mActivity.hedgeObject= new HedgeData(mActivity.getApplicationContext());
			mActivity.hedgeObject.deleteAllData(cardNum);
		}
	
		//get card points from the web service and store them into database
		private void hedgePointUpdaterService(){
			// Reads the card list on the main thread in onPreExecute, then fetches and stores each
			// card's points in the background. Each publishProgress makes the main thread requery
			// the adapter's cursor, so the list redraws as values arrive.
			if(StaticValues.isConnection(getActivity())){
				new AsyncTask<Void, Pair<String, Double>, Void>(){
					
					private List<String> allCards;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mActivity.startProgress();
						allCards = mActivity.hedgeObject.getAllCards();
					}

					@Override
					protected Void doInBackground(Void... params) {
						System.out.println("allCards Size: " + allCards.size() + ", elem 0: " + allCards.get(0));

						for(String cardNum : allCards){
							try {
								
								// A null number is sent as an empty string.
								if(cardNum==null){
									cardNum ="";
								}
								String url = "http://loyalty.example/app/json.php?cards&Number=" + cardNum;
								WebServiceClient service = new WebServiceClient();

								String bufferString = service.executeService(url, null);								

								System.out.println("qrechbeqi: " + bufferString);

								org.json.JSONObject mainObject = new org.json.JSONObject(bufferString);

								JSONArray objectsArray = mainObject.getJSONArray("Cards");

								// Only the first entry of the Cards array is read.
								JSONObject innerObject = objectsArray.getJSONObject(0);

								Double hedgePoints = innerObject.getDouble("Points");
								mActivity.hedgeObject.updateHedgePoints(hedgePoints, cardNum);
								publishProgress(Pair.create(cardNum, hedgePoints));

							} catch (Exception e) {
								// A failing card is only logged, and the loop goes on with the
								// next one.
								e.printStackTrace();
							}							
						}

						return null;
					}
					
					@Override
					protected void onProgressUpdate(Pair<String, Double>... values) {
					

						// The published pair is not read; each update requeries the whole cursor.
						adapter.getCursor().requery();
						
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// Progress stops once every card has been tried.
						mActivity.stopProgress();
					}
				}.execute();
			}
		}
	}

	  /**
	   * Groups one row's views so the bind code and its click handlers can reach them by field.
	   */
	  static class DataHolder {

			TextView cardId;
			TextView cardText;
			TextView cardVal;
			TextView qulebi;
			TextView shesyidvebi;
			LinearLayout elHedgeLayout;
			ImageView saveCard;
			ImageView typeImg;
			TextView holderPersonalID;
	  }
}
