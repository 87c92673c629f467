/*
 * Dialog offering to share the given dish on WhatsApp, Facebook or Twitter. The constructor sets
 * the layout and routes the three share images and the close button to this dialog's onClick. It
 * also keeps the context as the activity. Each share click hands the dish to the matching method
 * of the main activity and closes the dialog, so the context has to be a TTMainActivity for
 * sharing to work.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.Dish;

public class DishSharingOptionsDialog extends Dialog implements View.OnClickListener{

	TTBaseActivity activity;
	Uri filePath;
	ImageView fbShareBtn;
	ImageView twitterAppShareBtn;
	ImageView whatsAppShareBtn;
	Button cancelBtn;
	View view;
	TextView tView;
	Bitmap bitmap;
	BitmapFactory.Options bmOptions;
	ViewGroup.LayoutParams params;
	private Dish dish;
	
	public DishSharingOptionsDialog(Context context, Dish _selectedDish) {
		
		
		super(context, R.style.TransparentProgressDialog);
		
		this.setContentView(R.layout.dish_sharing_options_dialog);
    	this.setCancelable(true);
    	this.dish = _selectedDish;
    	
    	// The title's width is forced to the configured dialog width, and that sets the width of
    	// the whole dialog instead of its content.
    	findViewById(R.id.shareDishOptionsDlgTitle).getLayoutParams().width = TTConfig.dialogWidth;

        fbShareBtn = (ImageView)findViewById(R.id.shareOnFB);
        fbShareBtn.setOnClickListener(this);
        twitterAppShareBtn = (ImageView)findViewById(R.id.shareOnTwitter);
        twitterAppShareBtn.setOnClickListener(this);
        cancelBtn = (Button)findViewById(R.id.closeDishShareDialog);
        cancelBtn.setOnClickListener(this);
        whatsAppShareBtn = (ImageView)findViewById(R.id.shareOnWhatsapp);
        whatsAppShareBtn.setOnClickListener(this);
        
     	// This cast fails during construction if the context is not a TTBaseActivity.
     	activity = (TTBaseActivity)context;
	}
		
	/**
	 * Every share branch closes the dialog after handing off the dish. Clicks from any other view
	 * are ignored.
	 */
	public void onClick(View v) {
		
		
		switch(v.getId()){
	
			case R.id.shareOnWhatsapp:
				((TTMainActivity)activity).onShareDishOnWhatsApp(dish);
				this.dismiss();
				break;
				
			case R.id.shareOnFB:
				((TTMainActivity)activity).onShareDishOnFacebook(dish);
				this.dismiss();
				break;
			
			case R.id.shareOnTwitter:
				((TTMainActivity)activity).onShareDishOnTwitter(dish);
				this.dismiss();
				break;
				
			
			case R.id.closeDishShareDialog:
				this.dismiss();
				break;
				
		}
			
	}
	
}
