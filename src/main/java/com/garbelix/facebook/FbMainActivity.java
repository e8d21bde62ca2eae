/*
 * Facebook login screen that, once a session is open, shows the user's name, profile picture and
 * photo albums, and passes photos chosen in an album back to its caller. UiLifecycleHelper relays
 * session changes to onSessionStateChange, which fetches the user with a me request and then
 * starts FbUserDetailService. That service's getListData callback splits off the profile entry and
 * lists the albums. Tapping an album opens FbAlbumActivity for a result. onActivityResult turns
 * result code 8 into a RESULT_OK intent for PhotoActivity, handles 9 by reloading the saved name,
 * and passes any other result to the Facebook session.
 */
package com.garbelix.facebook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.garbelix.customListObjects.FacebookListAdapter;
import com.garbelix.helpers.FacebookHelper;
import com.garbelix.helpers.FacebookListHelper;
import com.garbelix.helpers.FbDrawableHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.FacebookListener;
import com.garbelix.main.PhotoActivity;
import com.garbelix.main.R;
import com.garbelix.partialActivities.HeaderActivity;
import com.garbelix.services.FbUserDetailService;

import java.util.ArrayList;
import java.util.List;

public class FbMainActivity extends HeaderActivity implements FacebookListener {
	
	private ImageView profilePic;
	private TextView welcome, newsTitle;
	private ListView albumList;
	private LoginButton authButton;
	/**
	 * Result codes matched in onActivityResult; albumResult must equal FbAlbumActivity's value of
	 * 8.
	 */
	private static int albumResult = 8, refreshResult = 9;
	private UiLifecycleHelper uiHelper;
	/**
	 * pref stores the user name under FaceUser; sharedData stores the FbCall flag in the app's
	 * shared file.
	 */
	private SharedPreferences pref, sharedData;
	/**
	 * Starts empty, so SavePreference stores an empty name if no user has loaded yet.
	 */
	private String userName = "";
    private List<String> permissions = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Only photo read permission is requested; the list is handed to the login button below.
        permissions.add("user_photos");
		// Uses the callback field, which is already set because field initializers run before
		// onCreate; the helper's lifecycle calls are forwarded from onResume, onPause, onDestroy,
		// onSaveInstanceState and onActivityResult.
		uiHelper = new UiLifecycleHelper(this, callback);
        welcome = (TextView) findViewById(R.id.facebokkName);
        profilePic = (ImageView) findViewById(R.id.profilePic);
        albumList = (ListView) findViewById(R.id.albumList);
        pref = getSharedPreferences("Face", MODE_PRIVATE);
        sharedData = getSharedPreferences(StaticValues.getStaticfile(), MODE_PRIVATE);
        AttachListeners();
        SetTypeFace();
        
        authButton = (LoginButton) findViewById(R.id.login_button);
        authButton.setReadPermissions(permissions);
        authButton.setBackgroundResource(R.drawable.fb_login_small_selector);
        // Clears the button's built-in icon so only the custom background shows.
        authButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Session session = Session.getActiveSession();
        // An already open session loads the user at once when FbCall is true or missing; onStop
        // sets the flag back to true.
        if(session != null && session.isOpened() && sharedData.getBoolean("FbCall", true))
        {
        	FacebookHelper.setAccessToken(session.getAccessToken());
        	Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
    		    @Override
    		    public void onCompleted(GraphUser user, Response response) {
    		      // user is null when the request fails, and then nothing on screen changes.
    		      if (user != null) 
    		      {
    		    	  userName = user.getName();
    		    	  welcome.setText(user.getName());
					  welcome.setTextColor(Color.parseColor("#6379ab"));
    		    	  // FbUserDetailService receives the username, not the display name shown
    		    	  // above.
    		    	  GetUserData(user.getUsername());
    		      }
    		    }
    		  });
        }
    }
	
	private void SavePreference(){
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("FaceUser", userName);
		// apply writes in the background; the name is read back by loadPreference when a refresh
		// result arrives.
		edit.apply();
	}
	
	private void loadPreference(){
		userName = pref.getString("FaceUser", "");
	}
	
	private void onSessionStateChange(Session session, SessionState state, Exception exception) 
	{
		 // The open and closed checks are independent, so the screen follows whichever state the
		 // session is in now.
		 if (session.isOpened()) 
		 {
			 FacebookHelper.setAccessToken(session.getAccessToken());
			 Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
			    @Override
			    public void onCompleted(GraphUser user, Response response) {
			      if (user != null) 
			      {
			    	  userName = user.getName();
			    	  welcome.setText(user.getName());
					  welcome.setTextColor(Color.parseColor("#6379ab"));
					  authButton.setBackgroundResource(R.drawable.fb_logout_small_selector);
			    	  GetUserData(user.getUsername());
			      }
			    }
			  });
		 }
		if (session.isClosed()) 
		{
			  // A closed session clears the name, picture and album list and restores the login
			  // button look.
			  welcome.setText("");
			  authButton.setBackgroundResource(R.drawable.fb_login_small_selector);
			  profilePic.setImageResource(R.drawable.little_empty);
			  albumList.setAdapter(null);
		}
	}
	
	private void GetUserData(String getUserName){
		if(StaticValues.isConnection(this))
		{
			StaticValues.ShowLoading(this, false, getText(R.string.loadingAlbum).toString());
			FbUserDetailService fbDataService = new FbUserDetailService();
			fbDataService.setListener(this);
			fbDataService.execute(getUserName);
		}
		else {
			// Without a connection the albums are not fetched, and a connection dialog is shown
			// instead.
			showConnDialog();
		}
	}
	
	@Override
    protected int getContentViewId() {
        return R.layout.activity_facebook_main;
    }

    @Override
    protected CharSequence getPageTitle() {
        return getString(R.string.photoes);
    }

	@Override
	public void getListData(ArrayList<FacebookListHelper> helper) {
		StaticValues.ShowLoading(true);
		if(helper.size() > 0)
		{
			for(FacebookListHelper fbH : helper)
			{
				// Only the first profile entry is used; the break right after remove keeps the
				// for-each from iterating the changed list.
				if(fbH.isProfileData())
				{
					profilePic.setImageDrawable(fbH.getImgDrawable());
					helper.remove(fbH);
					break;
				}
			}
			
			// The remaining entries back the list; each row view's tag must hold the album id as a
			// String, because the item click handler casts it.
			FacebookListAdapter adapter = new FacebookListAdapter(this, R.layout.row_face_albums, helper);
			albumList.setAdapter(adapter);
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    uiHelper.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Sets FbCall back to true whenever the screen stops, so the next onCreate loads the user
		// again if the session is open.
		SharedPreferences.Editor edit = sharedData.edit();
		edit.putBoolean("FbCall", true);
		edit.apply();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Code 8 from FbAlbumActivity: copies its FbData list into a PhotoActivity intent, returns
	    // it as RESULT_OK to the parent or this activity, then closes.
	    if(resultCode == albumResult)
	    {
	    	Intent i = new Intent(this, PhotoActivity.class);
	    	Bundle b = new Bundle();
	    	b.putParcelableArrayList("FbData", data.getParcelableArrayListExtra("FbData"));
	    	i.putExtras(b);
	    	if(getParent()== null)
				setResult(RESULT_OK, i);
			else
				getParent().setResult(RESULT_OK, i);
	    	this.finish();
	    }
	    else if(resultCode == refreshResult)
	    {
	    	// Code 9 reloads the name saved by SavePreference instead of asking Facebook again.
	    	Session session = Session.getActiveSession();
	    	if(session.isOpened())
	    	{
	    		  loadPreference();
	    		  welcome.setText(userName);
				  welcome.setTextColor(Color.parseColor("#6379ab"));
				  FacebookHelper.setAccessToken(session.getAccessToken());
	    	}
	    }
	    else {
			// Any other result, such as one from the login flow, goes to the active session and
			// the lifecycle helper.
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		    uiHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void AttachListeners(){
		
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String albumId = (String) arg1.getTag();
				Intent i = new Intent(FbMainActivity.this, FbAlbumActivity.class);
				Bundle b = new Bundle();
				b.putString("AlbumId", albumId);
				i.putExtras(b);
				// Request code 1 is never checked; onActivityResult branches on resultCode alone.
				FbMainActivity.this.startActivityForResult(i, 1);
				// Saves the name now so a later refresh result can reload it with loadPreference.
				FbMainActivity.this.SavePreference();
			}
		});
	}

	@Override
	public void getAlbum(ArrayList<FbDrawableHelper> helper) {}
	
	/**
	 * Forwards every session state change to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	      onSessionStateChange(session, state, exception);
	    }
	  };
}
