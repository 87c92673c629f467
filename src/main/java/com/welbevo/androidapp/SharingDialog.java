/*
 * Shows a confirmation dialog that previews the share text for a dish, or for a review of it, and
 * on Share hands the dish or the review to the activity's FB manager. The constructor and the
 * click handler both branch on whether `review` is null, so the preview text and the story that
 * gets posted always match. The activity passed in must be a `TTMainActivity`, because the
 * constructor casts it to one to build the text.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Review;

public class  SharingDialog extends Dialog implements android.view.View.OnClickListener	{

	TTBaseActivity activity;
	Dish selectedDish;
	TextView tv;
	String desc;
	Review review;
	
	public SharingDialog(TTBaseActivity _activity, Dish _selectedDish, Review rev) {
		     
		super(_activity, R.style.TransparentProgressDialog);
		
        activity = _activity;
        selectedDish = _selectedDish;
        review = rev;
        
        // A null `rev` selects the dish text and any review selects the review text. Both are
        // built from the dish argument alone.
        if ( rev == null )	
        	desc = ((TTMainActivity)activity).getDishShareDesc(_selectedDish);
        else
        	desc = ((TTMainActivity)activity).getReviewShareDesc(_selectedDish);
       
        setContentView(R.layout.sharing_dialog);

        findViewById(R.id.sharingDlgTitle).getLayoutParams().width =TTConfig.dialogWidth;

        tv = (TextView)findViewById(R.id.fbopengraphStoryDesc);
		
        tv.setText(desc);
		
        setTitle(null);
        // The dialog cannot be cancelled or closed by a tap outside, so the user can leave it only
        // through the Share or Cancel button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(null);
       
        initializeListeners();
        
      
    }

	private void initializeListeners() {
		
		Button btn = (Button) findViewById(R.id.shareButtonSharingDlg);
		btn.setOnClickListener(this);
		
		Button btn1 = (Button) findViewById(R.id.cancelButtonSharingDlg);
		btn1.setOnClickListener(this);
	}
	
    @Override
	public void show() {
		
		super.show();

	}

	@Override   
    public void onClick(View v) {
        
        switch ( v.getId() ) {
        case R.id.shareButtonSharingDlg : 
        	
        	// This uses the same null test as the constructor, so a dialog built with a review
        	// posts a review story.
        	if ( review == null )
        		activity.getFBManager().shareDishStoryByAPI(selectedDish); 
        	else
        		activity.getFBManager().shareReviewStoryByAPI(review, selectedDish);
        	
        	SharingDialog.this.dismiss();
        	break;
        	
        case R.id.cancelButtonSharingDlg : 
        	SharingDialog.this.dismiss();
        }
	}

	

}
