/*
 * Shows a preview of a photo taken for a dish, together with the dish name, its restaurant's name
 * and a short address, and lets the user submit it. The constructor wires the views and decodes a
 * scaled-down bitmap from the file path. Submitting hands that bitmap to the hosting activity and
 * passes the dialog itself as the IPostImage callback; if the share box is ticked, the activity is
 * also given the original file path. When the activity calls onImagePostDone, the new ParseDish
 * goes to the click trigger and the dialog closes.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevo.config.TTConfig;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.interfaces.IPostImage;
import com.welbevo.parse.ParseDish;
import com.welbevo.serverApi.Dish;

public class ImageSharingDialog extends Dialog implements OnClickListener, IPostImage{
	ImageView fbShareBtn;
	View view;
	ViewGroup.LayoutParams params;
	Uri filePath;
	Button cancelBtn;
	Button submitBtn;
	TTBaseActivity activity;
	IClickImageTrigger clickTrigger;
	ImageView clickedImageView;
	TextView tView;
	CheckBox shareOnFb;
	Bitmap bitmap;
	/**
	 * Reused by both decodes in populateImage: the first pass fills only outWidth/outHeight, and
	 * the second uses the sample size computed from them.
	 */
	BitmapFactory.Options bmOptions ;
	private Dish dish;
	
	/**
	 * The context must be a TTMainActivity, because it is cast to TTBaseActivity here and to
	 * TTMainActivity for the restaurant lookup and the submit calls.
	 */
	public ImageSharingDialog(Context context, Dish _selectedDish, Uri filePath, IClickImageTrigger clickTrigger) {
		super(context, R.style.TransparentProgressDialog);
		setContentView(R.layout.fragment_image);
		setCancelable(true);
		
		this.filePath = filePath; 
		this.clickTrigger = clickTrigger;
		dish = _selectedDish;
		
		clickedImageView = (ImageView) findViewById(R.id.dishClickedImg);
		
		View v = findViewById(R.id.dummy);
		v.getLayoutParams().width = TTConfig.dialogWidth;
		
        cancelBtn = (Button) findViewById(R.id.closeImgDialog);  
        cancelBtn.setOnClickListener(this);  
        
        submitBtn= (Button) findViewById(R.id.submitImageButton);
        submitBtn.setOnClickListener(this);
        
        shareOnFb= (CheckBox) findViewById(R.id.shareFbCb);
        shareOnFb.setOnClickListener(this);
        
        // The activity is assigned before the text views are filled, because the restaurant name
        // and address both come from it.
        activity = (TTBaseActivity) context;
        
        tView = (TextView)findViewById(R.id.dishNameViewImageFrag);
		tView.setText(dish.getName());
		
		tView = (TextView)findViewById(R.id.dishResNameViewImageFrag);
		tView.setText(((TTMainActivity)activity).getRestaurant(dish.getRestaurantId()).getName());
		
		tView = (TextView)findViewById(R.id.dishAddressViewImageFrag);
		tView.setText(activity.getShortAddress(activity.getRestaurantsMap().get(dish.getRestaurantId()).getLocalityId()));
		
        // Runs last, once clickedImageView and filePath are set, since the decode needs both.
        populateImage();
	}
	
	private void populateImage() {
        
        // Get the dimensions of the View
        int targetW = (int)activity.getResources().getDimension(R.dimen.previewImageWidth);
        int targetH = (int)activity.getResources().getDimension(R.dimen.previewImageHeight);

        // Get the dimensions of the bitmap
        bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only records the image
        // size in bmOptions, so no pixel memory is used for this pass.
        bitmap = BitmapFactory.decodeFile(filePath.getPath(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.max(photoW/targetW, photoH/targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // Integer division picks a whole-number shrink factor: a 3000x2000 photo with a 600x400
        // target gives max(5, 5) = 5, which BitmapFactory rounds down to the power of two 4. A
        // photo smaller than the target gives 0, and a sample size below 1 decodes at full size.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(filePath.getPath(), bmOptions);
        clickedImageView.setImageBitmap(bitmap);
    }
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

				case R.id.closeImgDialog:
				{
					dismiss(); 
				
				}
				break;
				
				case R.id.submitImageButton:
				{
					((TTMainActivity)activity).onSubmitImageClicked(bitmap, dish, this);
					
					// The share request is made only when the box is ticked, and it receives the
					// file path rather than the downsampled bitmap.
					if(shareOnFb.isChecked() ) {
						((TTMainActivity)activity).onShareLocalImageClicked(dish, filePath);
					}
				   
				}
				    
				break;
				
				default:
					break;
					
		}	

	}
	
	@Override
	public void onImagePostDone(ParseDish pDish) {
		// Called back by the activity after the image post finishes, so the dialog stays open
		// until then.
		clickTrigger.addNewImageObject(pDish);
		dismiss();
	}

}
