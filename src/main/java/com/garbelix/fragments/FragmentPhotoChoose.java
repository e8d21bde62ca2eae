/*
 * Builds a list of photos picked from the camera, the gallery or FbMainActivity, and lets the user
 * set a size per photo or for all, before moving on to FragmentPhotoForm. Each new image comes
 * back through onActivityResult into tryAddNewImage. That method checks the decoded byte size
 * against ImageSize limits and stores the item both in the adapter and in the static
 * FragmentActivityPhotos.CACHE. Because of that static cache, plus SELECTED_SIZE, which and
 * summary, the list and the choices outlive each re-created view. adjustSummary runs after every
 * change and decides whether the next-step button moves on or only shows a toast.
 */
package com.garbelix.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.enums.ImageSize;
import com.garbelix.facebook.FbMainActivity;
import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.helpers.FbDrawableHelper;
import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.PhotoActionListener;
import com.garbelix.main.PhotoAdapter;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for its own buttons and as the PhotoActionListener that PhotoAdapter rows
 * call back for size, count and delete actions.
 */
public class FragmentPhotoChoose extends Fragment implements View.OnClickListener, PhotoActionListener {

	private FragmentActivityPhotos activity;
	private View nextStep;
	private TextView summary;
	private TextView smallAll;
	private TextView largeAll;
	/**
	 * Used as BitmapFactory inSampleSize. The decoder rounds it down to a power of two, so 5 acts
	 * as 4: a 4000x3000 image decodes to 1000x750.
	 */
	private int bitmapCompresSize = 5;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. They differ
	 * from each other and from the permission request code 124.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_CAPTURE_IMAGE = 0;
	private static int RESULT_FB_PHOTOS = 8;
	/**
	 * Pairs of drawable id and string id for the chooser rows. Position 0 is the camera and 1 is
	 * browse, matching cases 0 and 1 of handleSourceSelection; case 2 has no row here.
	 */
	private final static List<Pair<Integer, Integer>> IMAGE_SOURCES = new ArrayList<Pair<Integer, Integer>>(3);

	/**
	 * Holds 913 (set by the smaller container) or 1013 (set by the larger one), mirrored into
	 * FragmentActivityPhotos.SELECTED_SIZE so the choice survives view re-creation.
	 */
	private int selectedPhotoSize = FragmentActivityPhotos.SELECTED_SIZE;
	/**
	 * Cached sum of bitmap bytes; -1 means stale, and getTotalSize then recomputes it.
	 */
	private int totalsize = -1;
	private static final String TAG = FragmentPhotoChoose.class.getName();
	private ArrayAdapter<Pair<Integer, Integer>> chooserAdapter;
	private AlertDialog chooserDialog;
	private PhotoAdapter adapter;
	private boolean isClinicsData;
	/**
	 * -1 means no source was passed in the arguments.
	 */
	private int preselected_source;
	// Set once the preselected source has been opened, so the view re-created on return from the
	// next step does not open it again.
	private boolean sourceOpened;
	private List<Region> receivedRegionsList;
	static {
		IMAGE_SOURCES.add(Pair.create(R.drawable.photo_camera, R.string.uploadPhotoCamera));
		IMAGE_SOURCES.add(Pair.create(R.drawable.photo_browse, R.string.uploadPhoto));
	}

	/**
	 * Stores the source under the key that onCreateView reads back; a missing key reads as -1.
	 */
	public static FragmentPhotoChoose newInstance(int which) {
		Bundle arg = new Bundle();
		arg.putInt("ARG_PHOTO_SELECTED_SOURCE", which);
		FragmentPhotoChoose chooser = new FragmentPhotoChoose();
		chooser.setArguments(arg);
		return chooser;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a FragmentActivityPhotos; any other activity makes this cast throw
		// ClassCastException.
		activity = (FragmentActivityPhotos) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments persist across view re-creation, so the source is read again each time;
		// sourceOpened and onActivityCreated keep it from being acted on twice.
		preselected_source = -1;

		Bundle args = getArguments();
		if (args != null) {
			int which = getArguments().getInt("ARG_PHOTO_SELECTED_SOURCE", -1);
			// Stored statically so onClick can later pass the same source to FragmentPhotoForm.
			FragmentActivityPhotos.which = which;
			if (which != -1) {
				preselected_source = which;
			}
		}

		View view = inflater.inflate(R.layout.photo_choose_step, container, false);
		View smaller = view.findViewById(R.id.smallerContainer);
		smaller.setOnClickListener(this);
		smallAll = ((TextView) smaller.findViewById(R.id.smallAll));
		smallAll.setText(StaticValues.getPriceSmallText());

		View larger = view.findViewById(R.id.largerContainer);
		larger.setOnClickListener(this);
		largeAll = ((TextView) larger.findViewById(R.id.largeAll));
		largeAll.setText(StaticValues.getPriceBigText());

		view.findViewById(R.id.addPhoto).setOnClickListener(this);

		nextStep = view.findViewById(R.id.photoSend);
		summary = (TextView) nextStep.findViewById(R.id.sumFoto);

		// Builds a fresh row for every position from the pair: first is the icon resource, second
		// the label resource.
		chooserAdapter = new ArrayAdapter<Pair<Integer, Integer>>(getActivity(), R.layout.image_source, IMAGE_SOURCES) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.image_source, parent, false);
				Pair<Integer, Integer> item = getItem(position);
				((ImageView) view.findViewById(R.id.photo)).setImageResource(item.first);
				((TextView) view.findViewById(R.id.text)).setText(item.second);
				return view;
			}
		};

		ListView listView = (ListView) view.findViewById(R.id.list);
		// The text forms come from String.valueOf, so 0.50 becomes "0.5" and 0.40 becomes "0.4".
		StaticValues.setPriceBig(.50);
		StaticValues.setPriceSmall(.40);
		StaticValues.setPriceBigText(String.valueOf(StaticValues.getPriceBig()));
		StaticValues.setPriceSmallText(String.valueOf(StaticValues.getPriceSmall()));
		// The listener is set so row actions reach setLargeImage, setSmallImage, delete and
		// adjustCount here.
		adapter = new PhotoAdapter(getActivity(), R.layout.row_photov2, preselected_source);
		adapter.listener = this;
		listView.setAdapter(adapter);
		selectedPhotoSize = FragmentActivityPhotos.SELECTED_SIZE;
		// Runs while the adapter is still empty, so setSizeToImage touches no rows. Cached items
		// added just below keep their own size flags.
		toggleSizeAll();

		// The adapter is new on every view, so the saved items are copied back in from the static
		// cache.
		for (PhotoListHelper item : FragmentActivityPhotos.CACHE) {
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
		adjustSummary();
		// Source 3 hides the size switch and price, then, on the first view, opens the chooser.
		// handleSourceSelection has no case for 3, so onActivityCreated does nothing further for
		// it.
		if (preselected_source == 3) {
			view.findViewById(R.id.allSwitch).setVisibility(View.GONE);
			view.findViewById(R.id.sumFoto).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tvNext)).setGravity(Gravity.CENTER);
			((TextView) view.findViewById(R.id.photoDescription)).setText("აირჩიეთ ფოტო კონკურსისთვის");
			if (!sourceOpened)
				showChooser();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has read the arguments. sourceOpened keeps the source from being
		// handled again when the view is re-created.
		if (preselected_source != -1 && !sourceOpened) {
			sourceOpened = true;
			handleSourceSelection(preselected_source);
			preselected_source = -1;
		}
	}

	
	
	/**
	 * 913 marks every row with the thirty flag only. Any other value, 1013 included, marks every
	 * row with the four flag only.
	 */
	protected void setSizeToImage() {
		boolean isLargeImage;
		boolean isSmallImage;
		if (selectedPhotoSize == 913) {
			isLargeImage = false;
			isSmallImage = true;
		} else {
			isLargeImage = true;
			isSmallImage = false;
		}
		PhotoListHelper item;
		for (int i = 0; i < adapter.getCount(); i++) {
			item = adapter.getItem(i);
			item.setIsFourtTetri(isLargeImage);
			item.setIsThirtyTetri(isSmallImage);
		}
		adapter.notifyDataSetChanged();
		adjustSummary();
	}

	/**
	 * Only 913 and 1013 swap the button icons. Any value still gets written back to SELECTED_SIZE
	 * and applied to all rows.
	 */
	protected void toggleSizeAll() {
		if (selectedPhotoSize == 913) {
			smallAll.setCompoundDrawablesWithIntrinsicBounds(null, getThirty_dis(), null, null);
			largeAll.setCompoundDrawablesWithIntrinsicBounds(null, getForty_en(), null, null);
		} else if (selectedPhotoSize == 1013) {
			smallAll.setCompoundDrawablesWithIntrinsicBounds(null, getThirty_en(), null, null);
			largeAll.setCompoundDrawablesWithIntrinsicBounds(null, getForty_dis(), null, null);
		}
		FragmentActivityPhotos.SELECTED_SIZE = selectedPhotoSize;
		setSizeToImage();
	}

	@Override
	public void onClick(View v) {
		// photoSend reaches this method only after enableNextStep has set it as listener.
		if (v.getId() == R.id.photoSend) {
			activity.performTransaction(new FragmentPhotoForm(FragmentActivityPhotos.which));
			return;
		}
		if (v.getId() == R.id.smallerContainer) {
			selectedPhotoSize = 913;
			toggleSizeAll();
			return;
		}
		if (v.getId() == R.id.largerContainer) {
			selectedPhotoSize = 1013;
			toggleSizeAll();
			return;
		}

		if (v.getId() == R.id.addPhoto) {
			// The dialog is built on first use and reused after that; both paths send pending
			// analytics hits.
			if (chooserDialog != null) {
				chooserDialog.show();
				GoogleAnalytics.getInstance(getActivity().getApplicationContext()).dispatchLocalHits();
			} else {
				showChooser();
				GoogleAnalytics.getInstance(getActivity().getApplicationContext()).dispatchLocalHits();
			}
			return;

		}
	}

	/**
	 * The tapped row position becomes the source number, so only 0 (camera) or 1 (gallery) can
	 * come from this dialog.
	 */
	private void showChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCancelable(true).setAdapter(chooserAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleSourceSelection(which);
					}
				});
		chooserDialog = builder.create();
		chooserDialog.show();
	}

	/**
	 * Case 0 goes through the permission check before the camera opens. Case 2 is reachable only
	 * as a preselected source. Any other value, including 3, does nothing.
	 */
	protected void handleSourceSelection(int which) {
		switch (which) {
		case 0:
			permissionGranted();
			break;
		case 1:
			galleryAsSource();
			break;
		case 2:
			FacebookAsSource();
			break;
		default:
			break;
		}
	}

	protected void cameraAsSource() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this fixed path, and onActivityResult rebuilds the same path to
		// read the capture back; each capture replaces the last file.
		Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any exception while adding is logged under TAG and not shown to the user. Cancelled
		// results are ignored.
		try {
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == RESULT_CAPTURE_IMAGE) { // read from camera
					File file = new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg");
					Uri tempUri = Uri.fromFile(file);
					// The two size flags come from the current selection, so a new photo takes the
					// size chosen for all.
					PhotoListHelper item = new PhotoListHelper(1, tempUri, true, false, is1013Selected(), is913Selected(), false, null);
					tryAddNewImage(item);
				} else if (requestCode == RESULT_LOAD_IMAGE) {
					// read from gallery
					Uri tempUri = data.getData();
					PhotoListHelper item = new PhotoListHelper(1, tempUri, true, false, is1013Selected(), is913Selected(), false, null);
					tryAddNewImage(item);
				} else if (requestCode == RESULT_FB_PHOTOS) { // get photos from
																// Facebook
					ArrayList<FbDrawableHelper> chosen = StaticValues.getFbPhotos();
					PhotoListHelper item;
					for (int i = 0; i < chosen.size(); i++) {
						item = new PhotoListHelper(1, null, true, false, is1013Selected(), is913Selected(), true, chosen.get(i).getBitmap());
						tryAddNewImage(item);
					}
				}

			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Sums rowBytes times height for every row's bitmap. For example, 1000x750 at 4 bytes per
	 * pixel gives 4000 times 750, or 3,000,000 bytes. The result is reused until tryAddNewImage or
	 * delete resets totalsize to -1.
	 */
	protected int getTotalSize() {
		if (totalsize == -1) {
			totalsize = 0;
			PhotoListHelper item;
			for (int i = 0; i < adapter.getCount(); i++) {
				item = adapter.getItem(i);
				totalsize += item.getBitmap().getRowBytes() * item.getBitmap().getHeight();
			}
		}
		return totalsize;
	}

	@SuppressLint("StringFormatMatches")
	protected boolean tryAddNewImage(PhotoListHelper item) {
		Bitmap bitmap;
		if (item.isFbPhoto()) {
			bitmap = item.getFbPhotos();
		} else {
			bitmap = readBitmap(item.getImgPath());
		}

		// Measures decoded memory, not file size, so inSampleSize lowers it: a 4000x3000 ARGB
		// image is counted as 1000x750.
		final int bitmapBytes = bitmap.getRowBytes() * bitmap.getHeight();
		int currentTotalSize = 0;
		if (bitmapBytes < ImageSize.MinBytes.getValue()) {
			Utils.say(getActivity(), getString(R.string.photoSizeToSmall, ImageSize.MinKb.getValue()));
			return false;
		} else if ((currentTotalSize = getTotalSize()) + bitmapBytes > ImageSize.MaxBytes.getValue()) {
			Utils.say(getActivity(), getString(R.string.allPhotoSizeToBig, ImageSize.MaxMb.getValue()));
			return false;
		}
		item.setBitmap(bitmap);
		totalsize = -1;
		FragmentActivityPhotos.CACHE.add(item);
		adapter.add(item);
		adapter.notifyDataSetChanged();
		adjustSummary();
		return true;
	}

	/**
	 * Opens the Uri through the content resolver and decodes it with inSampleSize. Exceptions are
	 * printed, not thrown, and bm stays null when decoding does not succeed.
	 */
	public Bitmap readBitmap(Uri selectedImage) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = bitmapCompresSize;

		AssetFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = getActivity().getContentResolver().openAssetFileDescriptor(selectedImage, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
				fileDescriptor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	private boolean is1013Selected() {
		return 1013 == selectedPhotoSize;
	}

	private boolean is913Selected() {
		return 913 == selectedPhotoSize;
	}

	protected void galleryAsSource() {
		// The picked image's Uri arrives as data.getData() under RESULT_LOAD_IMAGE.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	protected void FacebookAsSource() {
		GoogleAnalytics.getInstance(getActivity().getApplicationContext()).dispatchLocalHits();
		// Without a connection, only the connection dialog is shown and no activity is started.
		if (StaticValues.isConnection(getActivity())) {
			startActivityForResult(new Intent(getActivity(), FbMainActivity.class), RESULT_FB_PHOTOS);
		} else {
			Utils.showConnDialog(getActivity());
		}
	}

	Drawable thirty_dis;

	/**
	 * Each of the four icon getters loads its drawable once per fragment instance and reuses it.
	 * They call getActivity, so they must run while the fragment is attached.
	 */
	protected Drawable getThirty_dis() {
		if (thirty_dis != null) {
			return thirty_dis;
		} else {
			thirty_dis = getActivity().getResources().getDrawable(R.drawable.thirty_dis);
			return thirty_dis;
		}
	}

	Drawable thirty_en;

	protected Drawable getThirty_en() {
		if (thirty_en != null) {
			return thirty_en;
		} else {
			thirty_en = getActivity().getResources().getDrawable(R.drawable.thirty_en);
			return thirty_en;
		}
	}

	Drawable fortyDis;

	protected Drawable getForty_dis() {
		if (fortyDis != null) {
			return fortyDis;
		} else {
			fortyDis = getActivity().getResources().getDrawable(R.drawable.fourty_dis);
			return fortyDis;
		}
	}

	Drawable fortyEn;

	protected Drawable getForty_en() {
		if (fortyEn != null) {
			return fortyEn;
		} else {
			fortyEn = getActivity().getResources().getDrawable(R.drawable.fourty_en);
			return fortyEn;
		}
	}

	@Override
	public void setLargeImage(PhotoListHelper item) {
		item.setIsThirtyTetri(false);
		item.setIsFourtTetri(true);
		adapter.notifyDataSetChanged();
		adjustSummary();
	}

	@Override
	public void setSmallImage(PhotoListHelper item) {
		item.setIsThirtyTetri(true);
		item.setIsFourtTetri(false);
		adapter.notifyDataSetChanged();
		adjustSummary();
	}

	@Override
	public void delete(PhotoListHelper item, int position) {
		FragmentActivityPhotos.CACHE.remove(item);
		adapter.remove(item);
		adapter.notifyDataSetChanged();
		totalsize = -1;
		adjustSummary();
	}

	/**
	 * adjustSummary switches between this listener and the toast listener below, depending on
	 * whether any rows exist.
	 */
	protected void enableNextStep() {
		nextStep.setOnClickListener(this);
	}

	protected void disableNextStep() {
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getActivity(), R.string.no_images, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * With no rows, shows the empty text and blocks the next step. Otherwise it sums each row's
	 * image count and StaticValues.getTotalPrice: rows with counts 2 and 3 give a count of 5. The
	 * period is added only on screen; FragmentActivityPhotos.summary keeps the text without it.
	 */
	protected void adjustSummary() {
		int count = 0;
		BigDecimal cost = BigDecimal.ZERO;
		PhotoListHelper item;
		int rows = adapter.getCount();
		if (rows == 0) {
			summary.setText(R.string.photo_summary_empty);
			disableNextStep();
		} else {
			for (int i = 0; i < rows; i++) {
				item = adapter.getItem(i);
				count += item.getCountImg();
				cost = cost.add(StaticValues.getTotalPrice(item));
			}
			final String sum = getString(R.string.photo_summary, count, StaticValues.AMOUNT_TO_STRING.get().format(cost));
			summary.setText(sum + ".");
			FragmentActivityPhotos.summary = sum;
			enableNextStep();
		}
	}

	@Override
	public void adjustCount(PhotoListHelper item, int count) {
		item.setCountImg(count);
		adapter.notifyDataSetChanged();
		adjustSummary();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation;
		if (FragmentUtils.sDisableFragmentAnimations) {
			animation = new Animation() {
			};
			animation.setDuration(0);
		} else {
			animation = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return animation;
	}
	
	
	//-------   Checking Permission
	
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS=124;

	/**
	 * Collects whichever of storage read and camera are not yet granted. If any are missing it
	 * asks for them with code 124, and the camera opens from onRequestPermissionsResult; otherwise
	 * it opens right away.
	 */
	private void permissionGranted() {
		List<String> permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();
		if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
			permissionsNeeded.add("Read External Storage");
		if (!addPermission(permissionsList, Manifest.permission.CAMERA))
			permissionsNeeded.add("Camera");

		if (permissionsList.size() > 0) {
			requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
		} else
			cameraAsSource();
	}

	/**
	 * Adds the permission to the list when it is not granted. Returns false only when it is
	 * missing and no rationale should be shown, and that return value only fills
	 * permissionsNeeded.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {

		if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
				return false;
		}
		return true;
	}

	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
		case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
			Map<String, Integer> perms = new HashMap<>();
			// Initial
			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

			// Fill with results
			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);
			
			if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				cameraAsSource();
					
			} else {
				Toast.makeText(getActivity(), "Some Permission is Denied", Toast.LENGTH_SHORT)
						.show();
			}
		}
		break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}
	
	//---------   Checking Permission End
	
	
}
