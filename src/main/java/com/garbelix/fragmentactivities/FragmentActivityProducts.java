/*
 * Runs the product search screen. In onCreate it reads the pick flag, the add-drugs flag and a
 * starting search token from the launching intent. It then wires a search box and a search icon,
 * which both need more than two characters before they load a new FragmentProductsNew listing, and
 * it shows a first listing straight away. Both flags from the intent go into each listing fragment
 * it builds. It also offers hooks to toggle the search bar, enable the search icon, set the page
 * info text, open MapActivity, and return a chosen product as the activity result.
 */
package com.garbelix.fragmentactivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.garbelix.fragments.FragmentProductsNew;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.ProductCategoryListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.interfaces.PageInfoSupport;
import com.garbelix.main.MapActivity;
import com.garbelix.main.R;

import java.util.ArrayList;

public class FragmentActivityProducts extends FragmentActivityHeader implements PageInfoSupport, MapNavigator {

	/**
	 * Static, so it is shared by every instance; this class only ever sets it to false, in
	 * onBackPressed.
	 */
	public static boolean isFirst = true;
	private TextView pageInfo;
	
	private EditText searchBox;
	private LinearLayout searchLayout;
	
	private LinearLayout alphabetLinear;
	
	/**
	 * Read from ARG_PICK_AN_ITEM and given only to the first listing; showProducts always passes
	 * true instead.
	 */
	private boolean pick = false;
	private 	boolean isFromDrugs = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String searchToken = null;
		if (intent != null) {
			pick = intent.getBooleanExtra("ARG_PICK_AN_ITEM", false);
			isFromDrugs = intent.getBooleanExtra("IS_FROM_ADD_DRUGS", false);
			System.out.println("599 aaaa: " +isFromDrugs);
			
			searchToken = intent.getStringExtra("ARG_SEARCH_TOKEN");
			// A missing extra becomes an empty string, so the box and the first fragment get ""
			// rather than null.
			if (searchToken == null) {
				searchToken = "";
			}
		}

		alphabetLinear= (LinearLayout)findViewById(R.id.alphabetLinear);
		
		if (alphabetLinear!= null) {
			System.out.println("sami gochi");
		}else {
			System.out.println("daklebazea laparaki");
		}
		
		searchLayout = (LinearLayout) findViewById(R.id.searchheadeLayout);
		pageInfo = (TextView) findViewById(R.id.pageInfo);

		searchBox = (EditText) findViewById(R.id.productSearchText);
		searchBox.setText(searchToken);
		searchBox.addTextChangedListener(generateTextWatcher(searchBox));
		searchBox.setInputType(InputType.TYPE_CLASS_TEXT);
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The text must be longer than two characters: "ab" gets the invalid-search toast
				// and "abc" runs the search. Any other action id also shows the toast, and
				// returning true consumes the event in both branches.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) && (searchBox.getText().length() > 2)) {
					showProducts();
					hideKeybord(v);
					// Dropping focus after hiding the keyboard stops the box from taking input
					// again until the user taps it.
					searchBox.clearFocus();
				} else {
					Toast.makeText(getApplicationContext(), R.string.invalid_search_string, Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
	
		searchImgView= (ImageView)findViewById(R.id.productSearchImg);
		searchImgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same three-character minimum as the keyboard's search action, so both ways of
				// searching accept the same input.
				if ( (searchBox.getText().length() > 2)) {
					searchImgView.setEnabled(true);
					System.out.println("clickeeeeeeeeeeeeeeed");
					showProducts();
					hideKeybord(v);
				} else {
					Toast.makeText(getApplicationContext(), R.string.invalid_search_string, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Also covers the case where there is no intent and searchToken is still null, so the
		// fragment never gets a null query.
		if (TextUtils.isEmpty(searchToken)) {
			searchToken = "";
		}

		// The first listing has an empty header, uses the intent's pick flag, and passes false as
		// the second argument to performTransaction, unlike later searches.
		FragmentProductsNew frag = FragmentProductsNew.newInstance(searchToken, "", pick,isFromDrugs);
		performTransaction(frag, false);
	}

	
	
	/**
	 * Hides the soft keyboard for the window of the given view; flag 0 means no extra conditions.
	 */
	public void hideKeybord(View view){
	    InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	            inputMethodManager.hideSoftInputFromWindow(view .getWindowToken(), 0);
	}
	
	/**
	 * true hides the search bar (GONE) and false shows it; nothing happens when the layout lacks
	 * the view.
	 */
	public void hideOrShowSearLayout(boolean status){
		if (searchLayout!= null) {
			if (status) {
				searchLayout.setVisibility(View.GONE);
			}else {
				searchLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Assigned in onCreate; enableSearch does nothing before that.
	 */
	ImageView searchImgView;
	public void enableSearch(boolean status){
		if (searchImgView!= null) {
			searchImgView.setEnabled(status);
		}
	}
	
	/**
	 * Uses the current text as the query and as the argument of the searchingfor header string,
	 * with pick forced to true.
	 */
	private void showProducts() {
		String queryPut = searchBox.getText().toString();
		FragmentProductsNew frag = FragmentProductsNew.newInstance(queryPut, getString(R.string.searchingfor, searchBox.getText()), true,isFromDrugs );
		performTransaction(frag);
	}

	// Converts Latin keyboard input to the native script as the user types
	private TextWatcher generateTextWatcher(EditText editText) {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String input = s.toString();
				int length = input.length();
				if (length > 0) {
					char lastChar = s.charAt(length - 1);
					int charCode = lastChar;
					String latinChars = "abgdevzTiklmnopJrstufqRySCcZwWxjh";
					if (latinChars.contains(String.valueOf(lastChar)) && charCode < 4304) {
						String text = editText.getText().toString();
						text = StaticValues.toUTF8(text);
						editText.setText(text);
						// Moves the cursor to the length measured before conversion.
						editText.setSelection(length);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		return textWatcher;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_activity_products;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.products);
	}

	/**
	 * Null or empty text hides the info line; anything else shows it.
	 */
	public void updatePageInfo(CharSequence pageInfo) {
		if (TextUtils.isEmpty(pageInfo)) {
			this.pageInfo.setVisibility(View.GONE);
		} else {
			this.pageInfo.setVisibility(View.VISIBLE);
			this.pageInfo.setText(pageInfo);
		}
	}

	@Override
	public void hidePageInfo() {
		pageInfo.setVisibility(View.GONE);
	}

	/**
	 * Opens MapActivity with the whole list and the selected object as extras.
	 */
	@Override
	public void navigate(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> all) {
		Intent intent = new Intent(this, MapActivity.class);
		intent.putParcelableArrayListExtra("ARG_OBJECT_LIST_ALL", all);
		intent.putExtra("ARG_SELECTED_OBJECT", selectedObject);
		startActivity(intent);
	}

	/**
	 * Returns the product as a Serializable under ARG_SELECTED_OBJECT with RESULT_OK, then
	 * finishes, so a caller that started this screen for a result gets the choice.
	 */
	public void onProductSelection(ProductCategoryListHelper productHelper) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARG_SELECTED_OBJECT", productHelper);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
		killActivity();
		Log.d("", "");
	}
	
	public void killActivity(){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Set before the default back handling runs.
		isFirst = false;
		
		super.onBackPressed();
	}

}
