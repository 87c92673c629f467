/*
 * Dialog that asks whether to pick a dish image from the gallery or take one with the camera. The
 * constructor keeps the dish and the trigger, fixes the title width and wires the three buttons to
 * onClick. The chosen action passes the dish and trigger to the main activity and closes the
 * dialog. Back cancels it, but a touch outside does not.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbevo.config.TTConfig;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.serverApi.Dish;

public class ImageLoadClickDialog extends Dialog implements android.view.View.OnClickListener {
	
	
	TTBaseActivity activity;
	String desc;
	TextView tv;
	IClickImageTrigger trigger;
	Dish selectedDish;
	
	
	/**
	 * The gallery and camera choices cast the activity to TTMainActivity, so it has to be one.
	 */
	public ImageLoadClickDialog(TTBaseActivity _activity, Dish _selectedDish, IClickImageTrigger clickTrigger) {
		super(_activity, R.style.TransparentProgressDialog);
		this.activity = _activity;
		this.trigger = clickTrigger;
		this.selectedDish = _selectedDish;
		
		setContentView(R.layout.img_click_load_dialog);
		
    	findViewById(R.id.imgClkLoadDlgTitle).getLayoutParams().width = TTConfig.dialogWidth;

		setTitle(null);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setOnCancelListener(null);
		
		initializeListeners();
	}

	
	private void initializeListeners() {
		Button loadFromGalleryButton = (Button)findViewById(R.id.loadImgFromGallery);
		loadFromGalleryButton.setOnClickListener(this);
		Button clickFromCameraButton = (Button)findViewById(R.id.clickImgFromCamera);
		clickFromCameraButton.setOnClickListener(this);
		Button closeButton = (Button)findViewById(R.id.closeImgLoadClickDialog);
		closeButton.setOnClickListener(this);

	}

	public void show(){
		super.show();
	}
	
	/**
	 * The close button only dismisses the dialog; clicks from any other view are ignored.
	 */
	public void onClick(View v) {

		
		switch(v.getId()){
		
			case R.id.loadImgFromGallery:

				((TTMainActivity)activity).onLoadImageFromGalleryButtonClicked(selectedDish, trigger);
				dismiss();
				break;
				
			case R.id.clickImgFromCamera:
				((TTMainActivity)activity).onTakeImgFromCameraClicked(selectedDish, trigger);
				dismiss();
				break;
				

			case R.id.closeImgLoadClickDialog:
				dismiss();
				break;
						
		}
		
	}




}
