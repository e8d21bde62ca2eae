/*
 * Shows a form for adding a new drug or editing an existing one, with name, amount, dose,
 * description and a picture. onCreate reads the launch extras: in edit mode it fills the form from
 * the parcelled "DRUG_OBJECT" and wires the save button to editListener, and otherwise to
 * saveListener. Both listeners open a DialogHelper confirmation, and isSave then inserts or
 * updates the row through DrugData, returns a result intent naming DrugsActivity and finishes.
 * Pictures arrive in onActivityResult from the camera, the gallery or the product picker and are
 * held in chosenImg until saved. Back presses go through askToSave, which in edit mode compares
 * the form with the original object to decide whether to ask.
 */
package com.garbelix.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.dbObjects.DrugData;
import com.garbelix.enums.ImageSize;
import com.garbelix.fragmentactivities.FragmentActivityProducts;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.DrugDetailItemsHelper;
import com.garbelix.helpers.ProductCategoryListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.PhotoDataListener;
import com.garbelix.interfaces.UserInput;
import com.garbelix.partialActivities.HeaderActivity2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Registered as the listener on each DialogHelper it creates, so the dialog answers come back
 * through isSave, isBackNotSave and dialogPhoto.
 */
public class NewDrugActivity extends HeaderActivity2 implements PhotoDataListener,UserInput{

	private Button addFromDb;
	private ImageButton back,parameters,todays,activeBtn,archiveBtn;
	private EditText drugName,countDrug,dozaDrug,descDrug;
	private Uri imageUri;
	private ImageView drugImg;
	private Bitmap chosenImg;
	private LinearLayout  addPhoto ,rowL;
	/**
	 * Kept so checkUserInput can re-read the original "DRUG_OBJECT" later instead of trusting the
	 * possibly reassigned editObject field.
	 */
	private Bundle extras;
	private Boolean isEdit;
	private String editId;
	private DrugDetailItemsHelper editObject;
	public static final int DRUG_CODE = 101;
	private String countryOfOrigin = "";
	/**
	 * Only hasUserChangedData gets the initialiser, so isRemainder starts false until onCreate
	 * reads it from the extras.
	 */
	private boolean isRemainder,hasUserChangedData = true;

	/**
	 * Request codes for startActivityForResult; they must stay distinct from each other and from
	 * DRUG_CODE (101) so onActivityResult can tell the three sources apart.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int RESULT_Capture_IMAGE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, and super.onCreate runs only
		// at the end, after every view field is bound.
		setContentView(R.layout.activity_new_drug);
		back = (ImageButton) findViewById(R.id.BackMain);
		TextView title = (TextView) findViewById(R.id.newsTitle);
		title.setText(R.string.reminderHeader);
		
		addFromDb = (Button) findViewById(R.id.browseNameFromDb);
		Button saveDrug = (Button) findViewById(R.id.save_drug_bottom);
	
		ImageButton addBtn = (ImageButton) findViewById(R.id.addDrud);
		activeBtn = (ImageButton) findViewById(R.id.activeDrugs);
		addBtn.setBackgroundResource(R.drawable.add_drugs_active);
		activeBtn.setBackgroundResource(R.drawable.active_drugs);
		todays = (ImageButton) findViewById(R.id.today);
		parameters = (ImageButton) findViewById(R.id.parameters);
		todays.setBackgroundResource(R.drawable.reminder);
		parameters.setBackgroundResource(R.drawable.parameters);
		rowL =(LinearLayout) findViewById(R.id.rowLayoutId);
		drugName = (EditText) findViewById(R.id.drugName);
		countDrug = (EditText) findViewById(R.id.drugAmount);
		dozaDrug = (EditText) findViewById(R.id.drugDoza);
		descDrug = (EditText) findViewById(R.id.drugDesc);
		drugImg = (ImageView) findViewById(R.id.drugImg);
		drugImg.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.rotate));
		// The launching intent must carry extras; getExtras returns null otherwise and the next
		// line throws. A missing "isEdit" or "isRemainder" key reads as false.
		extras = getIntent().getExtras();
		isEdit = extras.getBoolean("isEdit");
		isRemainder = extras.getBoolean("isRemainder");
		if(isEdit){
			editObject = (DrugDetailItemsHelper)extras.getParcelable("DRUG_OBJECT");
			assert editObject != null;
			editId = String.valueOf(editObject.getId());
			drugName.setText(editObject.getName());
			// An amount stored as exactly "-1" means no amount was given, so the field is left
			// empty rather than showing -1.
			if(editObject.getNumberOf().matches("-1")){
				countDrug.setText("");
			}else{
				countDrug.setText(editObject.getNumberOf());
			}
			dozaDrug.setText(editObject.getDose());
			descDrug.setText(editObject.getDesc());
			
	         
		        // The saved picture arrives as a Base64 string; if the decoded bytes are not a
		        // readable image, decodeByteArray gives null and chosenImg stays empty.
		        byte[] decodedString = Base64.decode(editObject.getPictString(), Base64.DEFAULT);
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        chosenImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options); 
		        drugImg.setImageBitmap(chosenImg);
			
			// Both listeners open the same confirmation text; only the flag pair passed to
			// saveOrNot differs, which decides whether isSave later inserts or updates.
			saveDrug.setOnClickListener(editListener);
		}else{
			
			saveDrug.setOnClickListener(saveListener);
		}

		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_drug, menu);
		return true;
	}

	@Override
	public void attachListeners(){
		// Opens the product picker, passing the typed name as a search term when the field is not
		// empty. The picker needs a network connection, otherwise only the connection dialog is
		// shown.
		addFromDb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(NewDrugActivity.this, FragmentActivityProducts.class);
				Bundle b = new Bundle();
				String code = drugName.getText().toString();
				if (!TextUtils.isEmpty(code)) {
					b.putString("ARG_SEARCH_TOKEN", code);
				}
				b.putBoolean("ARG_PICK_AN_ITEM", true);
				b.putBoolean("IS_FROM_ADD_DRUGS", true);
				System.out.println("badzgaradze");
				i.putExtras(b);
				if(StaticValues.isConnection(NewDrugActivity.this)){
					startActivityForResult(i, DRUG_CODE);
				}else{
					Utils.showConnDialog(NewDrugActivity.this);
				}
			}
		});	
		
		
		todays.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  	Intent i = new Intent(NewDrugActivity.this, RemainderTodayActivity.class);
				startActivity(i);
			}
		  });
        
		parameters.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  	Intent i = new Intent(NewDrugActivity.this, PillSettingsActivity.class);
				startActivity(i);
			}
		});
		
		// Leaves this screen by handing a result intent for DrugsActivity back to the caller,
		// marking "active" as the last screen.
		activeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(NewDrugActivity.this, DrugsActivity.class);
				StaticValues.setLastActivityName("active");
				// When this activity is hosted inside a parent activity, the result must be set on
				// the parent, since the parent is what returns to its caller.
				if(getParent() == null)
				{
			        setResult(Activity.RESULT_OK,i);
				}
				 else
				 {
					 getParent().setResult(Activity.RESULT_OK,i);
				 }
			     finish();
				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  	askToSave();
			}
		});
    
		// Any edit of the name clears the red validation background that isSave sets when the name
		// is empty.
		drugName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cancelValidation(drugName);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	

		// A second watcher is added to every field, the name included, so the name field runs both
		// watchers on each change.
		drugName.addTextChangedListener(generateTextWatcher(drugName));
		countDrug.addTextChangedListener(generateTextWatcher(countDrug));
		dozaDrug.addTextChangedListener(generateTextWatcher(dozaDrug));
		descDrug.addTextChangedListener(generateTextWatcher(descDrug));
	
	}

	private void showErrorMesage(String message)
	{
		DialogHelper dialog = new DialogHelper(NewDrugActivity.this);
		dialog.showSimpleAlert(getText(R.string.attention).toString(), message);
	}

	/**
	 * All three request codes are handled only on RESULT_OK; any exception, such as a null data
	 * intent, is printed and the result is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Uri tempUri = null;
	
			if (resultCode == Activity.RESULT_OK) {		
				if (requestCode == RESULT_Capture_IMAGE){
		            
					// The camera writes to the URI passed as EXTRA_OUTPUT and returns no URI of
					// its own, so the one stored in dialogPhoto is used.
					tempUri = imageUri;
	
				} else if (requestCode == RESULT_LOAD_IMAGE) {
					tempUri = data.getData();
	
				} else if (requestCode == DRUG_CODE) {
				
                    // The picker returns the chosen product as a Serializable; its name replaces
                    // the typed name and its image, or the bundled logo, replaces the current
                    // picture.
                    ProductCategoryListHelper  detailObject = (ProductCategoryListHelper) data.getExtras().getSerializable("ARG_SELECTED_OBJECT");
                    
                    drugName.setText(detailObject.getName());
               
                    countryOfOrigin = "";
                    // A missing image array, or one of one byte or less, is treated as having no
                    // picture, and the bundled logo is shown instead.
                    if (detailObject.getImageByte() != null && detailObject.getImageByte().length > 1) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(detailObject.getImageByte(), 0, detailObject.getImageByte().length, options);
                        BitmapDrawable imgd = new BitmapDrawable(decodedByte);
                        chosenImg = imgd.getBitmap();
                    }
                    else
                    {
                        chosenImg = BitmapFactory.decodeResource(getResources(), R.drawable.logo_copy);
                    }
                    drugImg.setImageBitmap(chosenImg);
                    drugImg.setVisibility(View.VISIBLE);
                    // Stops the placeholder rotation started in onCreate now that a real image is
                    // shown.
                    drugImg.setAnimation(null);
				  
				}
				// Only the camera and gallery branches set tempUri, so the picker result never
				// reaches readBitmap.
				if (tempUri != null) {
					chosenImg= readBitmap(tempUri);
					drugImg.setImageBitmap(chosenImg);		
					drugImg.setVisibility(View.VISIBLE);
				}
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * In edit mode, when nothing differs from the original, the screen closes without asking; new
	 * entries always get the save-or-leave dialog.
	 */
	private void askToSave()
	{
		DialogHelper d = new DialogHelper(this);
		d.setPhotoDeleteListener(NewDrugActivity.this);
		if(isEdit)
		{
			checkUserInput();
			if(hasUserChangedData)
			{
				d.backAndSave(getText(R.string.SaveOrNot).toString(),false,true);
			}
			else
				backNoSave();
		}else
				d.backAndSave(getText(R.string.SaveOrNot).toString(),true,false);
	}
	

	/**
	 * Reads only the image bounds first to decide on downsampling; outWidth stays -1 when the file
	 * cannot be decoded, and then null is returned.
	 */
	private Bitmap readBitmap(Uri selectedImage) {
		Bitmap bm = null;
		String imagePath = getRealPathFromURI(selectedImage);
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true; // obtain the size of the image,
												// without loading it in memory
		BitmapFactory.decodeFile(imagePath, bmOptions);

		if (bmOptions.outWidth != -1) {
			// now we are going to load the image.
			int pictWidth = bmOptions.outWidth;
			int pictHeight = bmOptions.outHeight;
			// A resize is triggered when either side exceeds its maximum, but the sample size is
			// derived from the width alone. For example, a width of 3000 with a minimum width of
			// 500 gives scale 6, which BitmapFactory rounds down to a power of two, 4; a scale of
			// 0 is treated as 1.
			boolean resize = pictWidth > ImageSize.MaxWidth.getValue()
					|| pictHeight > ImageSize.MaxHeight.getValue();

			if (resize) {	
				int maxWidth = ImageSize.MinWidth.getValue();
				int scale = pictWidth / maxWidth;
				BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
				scaleOptions.inSampleSize = scale;
				bm = BitmapFactory.decodeFile(imagePath, scaleOptions);
			} else {
				bmOptions.inJustDecodeBounds = false;
				BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
				scaleOptions.inSampleSize = 1;
				bm = BitmapFactory.decodeFile(imagePath, scaleOptions);
			}
		}
		return bm;
	}

	/**
	 * Turns a content URI into a file path by querying the media DATA column and reading it from
	 * the first row; BitmapFactory.decodeFile needs this path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void isLogIn() {
		
	}

	@Override
	public void isSave(boolean isSave)
	{
		if(isSave)
		{	
			try
			{
				String drugNameString = drugName.getText().toString();	
				// Only an empty name is rejected; a name of spaces passes.
				if(drugNameString.matches("")){				
					setValidationError(drugName);
					showErrorMesage(getText(R.string.fillMedName).toString());
				}
				else{
					byte[] byteArrayImage ;
					if(chosenImg!=null){
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The picture is always re-encoded as JPEG at quality 100, whatever its
						// source; without a picture an empty array is stored.
						chosenImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						 byteArrayImage = baos.toByteArray();
					}else{
						 byteArrayImage = new byte[0];
					}
					if(countDrug.getText().toString().matches("")){
						// An empty amount is written back as "-1" so Double.valueOf can parse it;
						// any other text that is not a number throws, and the catch shows the save
						// error dialog.
						countDrug.setText("-1");
					}
					DrugData drugsDb = new DrugData(this);
					long result = drugsDb.inserRow(drugNameString, countryOfOrigin, Double.valueOf(countDrug.getText().toString()), 
							dozaDrug.getText().toString(), descDrug.getText().toString(), byteArrayImage);
					drugsDb.close();
					// inserRow's result is treated as success only when greater than zero.
					if(result > 0){
						Intent i = new Intent(new Intent(this, DrugsActivity.class));
						Bundle extras = new Bundle();
						// Tells DrugsActivity to open its non-active view, records "passive" as
						// the last screen and passes the isRemainder flag on through StaticValues.
						extras.putBoolean("isActive", false);
						i.putExtras(extras);
						StaticValues.setLastActivityName("passive");
						StaticValues.setSaveClicked(isRemainder);
						if(getParent() == null)
						{
						        setResult(Activity.RESULT_OK,i);
						}
						 else
						 {
							 getParent().setResult(Activity.RESULT_OK,i);
						 }
						 finish();
					}else{
						showErrorMesage(getText(R.string.saveErrorTry).toString());
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				showErrorMesage(getText(R.string.saveErrorTry).toString());
			}
		}
		else // If Edit
		try
		{
			String drugNameString = drugName.getText().toString();	
			if(drugNameString.matches("")){				
				setValidationError(drugName);
				showErrorMesage(getText(R.string.fillMedName).toString());
			}
			else{
				byte[] byteArrayImage ;
				if(chosenImg!=null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					chosenImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					 byteArrayImage = baos.toByteArray();
				}else{
					 byteArrayImage = new byte[0];
				}
				if(countDrug.getText().toString().matches("")){
					countDrug.setText("-1");
				}
				DrugData drugsDb = new DrugData(this);
				// Updates the row whose id was taken from the edited object in onCreate; the
				// country of origin is not part of an update.
				boolean result = drugsDb.updateSingleData(editId,drugNameString, Double.valueOf(countDrug.getText().toString()), 
						dozaDrug.getText().toString(), descDrug.getText().toString(), byteArrayImage);
				
				drugsDb.close();
								
				
				if(result){
					Intent i = new Intent(new Intent(this, DrugsActivity.class));
					Bundle extras = new Bundle();
					extras.putBoolean("isActive", false);
					i.putExtras(extras);
					StaticValues.setLastActivityName("passive");
					if(getParent() == null)
					{
						        setResult(Activity.RESULT_OK,i);
					}
					 else
					 {
						 getParent().setResult(Activity.RESULT_OK,i);
					 }
					 finish();
				}else{
					showErrorMesage(getText(R.string.saveErrorTry).toString());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			showErrorMesage(getText(R.string.saveErrorTry).toString());
		}
		
	}

	@Override
	public void isDelete(boolean isDelete, String urlId) {
	}
	
	private View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogHelper d = new DialogHelper(NewDrugActivity.this);
			d.setPhotoDeleteListener(NewDrugActivity.this);
			d.saveOrNot(getText(R.string.SaveOrNot).toString(),true,false);
		}
	};
	private View.OnClickListener editListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogHelper d = new DialogHelper(NewDrugActivity.this);
			d.setPhotoDeleteListener(NewDrugActivity.this);
			d.saveOrNot(getText(R.string.SaveOrNot).toString(),false,true);
		}
	};

	@Override
	public void photoSize(boolean istTetri, boolean isfTetri, String count) {
		
	}

	@Override
	public void isBackNotSave() {
		backNoSave();
	}
	

	@Override
	public void cancelValidation(EditText edit) {
		
		edit.setBackgroundResource(R.drawable.drugs_button);
	}
	@Override
	public void dialogPhoto(boolean isCamera, boolean isBrowse, boolean isFaceBook) {
		// For the camera, an empty MediaStore row is inserted first so the camera has a URI to
		// write to; that URI is kept in imageUri for onActivityResult.
		if (isCamera) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "pic");
			values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					imageUri);
			startActivityForResult(cameraIntent, RESULT_Capture_IMAGE);

		} else {
			// Any choice other than the camera, the FaceBook flag included, opens the gallery
			// picker.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		}

	}
	/**
	 * Returns to DrugsActivity with empty extras and a cleared last-screen name, then finishes
	 * without writing anything.
	 */
	private void backNoSave()
	{
		Intent i = new Intent(NewDrugActivity.this, DrugsActivity.class);
		Bundle extras = new Bundle();
		i.putExtras(extras);
		StaticValues.setLastActivityName("");
		
		if(getParent() == null)
		{
		        setResult(Activity.RESULT_OK,i);
		}
		 else
		 {
			 getParent().setResult(Activity.RESULT_OK,i);
		 }
	   finish();
	}
	/**
	 * Sets hasUserChangedData by comparing each current field with the original parcelled object;
	 * a stored amount of "-1" counts as equal to an empty field.
	 */
	@Override
	public void checkUserInput()
	{
		String drugNameNew = drugName.getText().toString();	
		String countDrugNew = countDrug.getText().toString();	
		String dozaDrugNew = dozaDrug.getText().toString();	
		String descDrugNew = descDrug.getText().toString();	
		
		editObject = (DrugDetailItemsHelper)extras.getParcelable("DRUG_OBJECT");

		String drugNameOld = editObject.getName();
		String countDrugOld ;
		if(editObject.getNumberOf().matches("-1")){
			countDrugOld = "";
		}else{
			countDrugOld = editObject.getNumberOf();
		}
		String dozaDrugOld = editObject.getDose();
		String descDrugOld= editObject.getDesc();
        byte[] decodedString = Base64.decode(editObject.getPictString(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap choosedImgOld= BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options); 
		// Images are compared pixel by pixel; because equals returns false when either bitmap is
		// null, an entry with no picture always counts as changed.
		if(drugNameNew.equals(drugNameOld) && countDrugNew.equals(countDrugOld) && dozaDrugNew.equals(dozaDrugOld) && descDrugNew.equals(descDrugOld) && equals(choosedImgOld, chosenImg) )
			hasUserChangedData = false;
		else
			hasUserChangedData = true;
		
	}
	
	/**
	 * Copies each bitmap's pixels into a buffer sized height times row bytes and compares the raw
	 * bytes; bitmaps of different size or row layout give unequal arrays.
	 */
	private boolean equals(Bitmap bitmap1,Bitmap bitmap2){
		boolean ret = false;
		if(bitmap1 == null || bitmap2 == null)
		{
			ret = false;
		}
		else
		{
			ByteBuffer buffer1 = ByteBuffer.allocate(bitmap1.getHeight() * bitmap1.getRowBytes());
		    bitmap1.copyPixelsToBuffer(buffer1);

		    ByteBuffer buffer2 = ByteBuffer.allocate(bitmap2.getHeight() * bitmap2.getRowBytes());
		    bitmap2.copyPixelsToBuffer(buffer2);

		    ret = Arrays.equals(buffer1.array(), buffer2.array());
		}
		return ret;
	}
	
	/**
	 * When the last character typed is one of the listed Latin letters, the whole field is run
	 * through StaticValues.toUTF8 and the cursor is put back at the old length.
	 */
	private TextWatcher generateTextWatcher(final EditText et) {
		TextWatcher geoKeyBoar = new TextWatcher() {

			public void afterTextChanged(Editable str) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				

				int numb = s.toString().length();
				if (numb > 0) {
					int key_code_value = s.charAt(numb - 1);

					final String numbers = "abgdevzTiklmnopJrstufqRySCcZwWxjh";
					if (numbers.contains("" + s.charAt(numb - 1))
						    && key_code_value < 0x10d0) {
						   String searchString = et.getText().toString();
						   searchString = StaticValues.toUTF8(searchString);
							// Setting the text inside onTextChanged fires every watcher on this
							// field again; the nesting ends only when the new last character is
							// not in the list.
							et.setText(searchString);
							et.setSelection(numb);
					}
				}

			}
		};
		return geoKeyBoar;

	}
	/**
	 * Buttons carry no validation state here, so there is nothing to clear.
	 */
	@Override
	public void cancelValidation(Button btn){
	}

	@Override
	public void setValidationError(EditText edit) {
		edit.setBackgroundResource(R.drawable.validation_error);
	}
	/**
	 * Sends the system back key through the same save-or-leave check as the header back button.
	 */
	@Override
	public void onBackPressed() {
		
		askToSave();
	}
}
