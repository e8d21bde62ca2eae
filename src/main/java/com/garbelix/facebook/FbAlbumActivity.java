/*
 * Shows the photos of one Facebook album as a grid and lets the user pick some of them. onCreate
 * reads the album id from the intent extras, empties the shared selection list in StaticValues and
 * starts FbAlbumPhotoService, which calls back getAlbum with the downloaded photos. getAlbum lays
 * them out in rows of four and sets each ImageView's id to its index in the received list. The
 * click listener uses that id to toggle the photo in the shared list. The done button finishes the
 * activity with result code 8.
 */
package com.garbelix.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbelix.enums.ImageSize;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.FacebookListHelper;
import com.garbelix.helpers.FbDrawableHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.FacebookListener;
import com.garbelix.main.PhotoActivity;
import com.garbelix.main.R;
import com.garbelix.partialActivities.HeaderActivity;
import com.garbelix.services.FbAlbumPhotoService;

import java.util.ArrayList;

public class FbAlbumActivity extends HeaderActivity implements FacebookListener {

	private LinearLayout imageTable, done;
	private String albumId;
	/**
	 * Images per grid row; getAlbum closes a row after each multiple of this count.
	 */
	private static int maxNumberPerLine = 4;
	/**
	 * Result code sent back on done; FbMainActivity compares resultCode with its own albumResult,
	 * which has the same value.
	 */
	private static int albumResult = 8;
	/**
	 * Photos from the last service callback; view ids index into this list, so it must keep the
	 * order getAlbum laid them out in.
	 */
	private ArrayList<FbDrawableHelper> received;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		albumId = getIntent().getExtras().getString("AlbumId");
		imageTable = (LinearLayout)findViewById(R.id.imageTable);
		done = (LinearLayout)findViewById(R.id.photoFBSend);
		// Each album visit starts with an empty selection, so choices made in an earlier album are
		// dropped.
		StaticValues.setFbPhotos(new ArrayList<FbDrawableHelper>());
		AttachListeners();
		SetTypeFace();
		StartAlbumService();
	}
	
	private void StartAlbumService(){
		// Without a connection no service runs and getAlbum is never called, so the grid stays
		// empty.
		if(StaticValues.isConnection(this))
		{
			StaticValues.ShowLoading(this, false, getText(R.string.loadingAlbum).toString());
			FbAlbumPhotoService service = new FbAlbumPhotoService();
			service.setListener(this);
			service.execute(albumId);
		}
		else {
			showConnDialog();
		}
	}
	
	@Override
    protected int getContentViewId() {
        return R.layout.activity_fb_album;
    }

    @Override
    protected CharSequence getPageTitle() {
        return getText(R.string.photo);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fb_album, menu);
		return true;
	}

	@Override
	public void getListData(ArrayList<FacebookListHelper> helper) {}
	
	private View.OnClickListener imageClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Toggles selection: a photo already in the shared list is removed and its plain
			// drawable restored; otherwise it is added with a check overlay, unless it is too
			// small.
			boolean isNew = true;
			ImageView imageV = (ImageView) v;
			for(FbDrawableHelper single : StaticValues.getFbPhotos())
			{
				// matches treats the stored id as a regex over the whole string; an id made only
				// of digits therefore behaves like plain equality.
				if(single.getId().matches(received.get(v.getId()).getId()))
				{
					// The break right after remove stops the for-each before its next step, which
					// would otherwise throw ConcurrentModificationException.
					StaticValues.getFbPhotos().remove(single);
					isNew = false;
					imageV.setBackgroundDrawable(single.getDrawable());
					break;
				}
			}
			
			if(isNew){
                FbDrawableHelper helper = received.get(v.getId());
                Bitmap selected = PhotoActivity.drawableToBitmap(imageV.getBackground());
                // Pixel memory is row bytes times height; for example, a 400 by 300 ARGB_8888
                // bitmap gives 1600 times 300, which is 480000. That is below MinBytes 492224, so
                // the photo is rejected.
                int bitmapBytes = selected.getRowBytes() * selected.getHeight();
                if(bitmapBytes < ImageSize.MinBytes.getValue()){
                    DialogHelper dialog = new DialogHelper(FbAlbumActivity.this);
                    dialog.showSimpleAlert(getText(R.string.attention).toString(), getText(R.string.sizePhoto).toString() + " " + ImageSize.MinKb.getValue() + getText(R.string.less).toString());
                }
                else{
                    StaticValues.getFbPhotos().add(helper);
                    // LayerDrawable draws in array order, so the check mark at index 1 is painted
                    // over the photo at index 0.
                    Drawable[] layers = new Drawable[2];
                    layers[1] = getResources().getDrawable(R.drawable.ptichka);
                    layers[0] = imageV.getBackground();
                    LayerDrawable layerDrawable = new LayerDrawable(layers);
                    imageV.setBackgroundDrawable(layerDrawable);
                }
			}
		}
	};

	@Override
	public void getAlbum(ArrayList<FbDrawableHelper> helper) {
		StaticValues.ShowLoading(true);
		if(helper.size() > 0)
		{
			received = helper;
			ArrayList<ImageView> imageArray = new ArrayList<ImageView>();
			// One LayoutParams instance is shared by every image: 150 by 150 pixels with 5 pixel
			// margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150, 150);
			lp.setMargins(5, 5, 5, 5);
			for(int i = 0; i < helper.size(); i++)
			{
				FbDrawableHelper single = helper.get(i);
				ImageView image = new ImageView(this);
				image.setBackgroundDrawable(single.getDrawable());
				// The loop index becomes the view id, which the click listener uses to look the
				// photo up in received.
				image.setId(i);
				image.setLayoutParams(lp);
				image.setOnClickListener(imageClick);
				imageArray.add(image);
			
				// Flushes the buffered images into a new row after every fourth image and at the
				// last one; for example, 10 photos give rows at i=3, 7 and 9, holding 4, 4 and 2
				// images.
				if((i+1)%maxNumberPerLine == 0 && i != 0 || helper.size() -1 == i)
				{
					LinearLayout layout = new LinearLayout(this);
					layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setGravity(Gravity.LEFT);
					
					for(int j = 0; j < imageArray.size(); j++){
						layout.addView(imageArray.get(j));
					}
					imageTable.addView(layout);
					// Empties the buffer so the next row starts fresh.
					imageArray.clear();
				}
			}
		}
	}
	
	public void AttachListeners(){
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FbAlbumActivity.this, FbMainActivity.class);
				// The result goes to the parent activity when this one is hosted inside it,
				// otherwise to this activity itself, and then the screen closes.
				if(getParent()== null)
					FbAlbumActivity.this.setResult(albumResult, i);
				else
					FbAlbumActivity.this.getParent().setResult(albumResult, i);
				FbAlbumActivity.this.finish();
			}
		});
	}
}
