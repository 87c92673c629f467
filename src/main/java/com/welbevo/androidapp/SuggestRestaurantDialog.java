/*
 * Collects a restaurant name in a text box and, on Submit, sends it with the user id as a GET
 * query through `FetchDataAsyncTask`. The JSON reply is then parsed into a `TTResponse`. The
 * dialog closes only when the reply code is 1. On a null reply or any other code it stays open, so
 * the user can edit the name and press Submit again. The context passed in must be a
 * `TTBaseActivity`, since it is cast to one.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.enums.TTAction;
import com.welbevo.internet.InternetHelper;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.TTResponse;

import java.net.MalformedURLException;
import java.net.URL;

public class SuggestRestaurantDialog extends Dialog implements android.view.View.OnClickListener {

	Button submitBtn;
	Button cancelBtn;
	TextView tView;
	String text;
    TTBaseActivity activity;
    /**
     * Holds this dialog so the anonymous task's callback can dismiss it.
     */
    Dialog me;
    View view;
    
    public SuggestRestaurantDialog(Context context) {
	   super(context, R.style.TransparentProgressDialog);
	   
	   
       setContentView(R.layout.submitrestaurant_dialog);
       me = this;
       
       submitBtn = (Button)findViewById(R.id.resSubmitButton);
       submitBtn.setOnClickListener(this);
       
       cancelBtn = (Button)findViewById(R.id.resCancelButton);
       cancelBtn.setOnClickListener(this);
       
       tView = (EditText)findViewById(R.id.restaurantText);
       tView.getLayoutParams().width = TTConfig.reviewBoxWidth;
       tView.getLayoutParams().height = TTConfig.reviewBoxHeight;
    
       activity = (TTBaseActivity)context;
    }

    /**
     * The query is built by plain concatenation, so it takes the form
     * `submitResUrl?restaurant=<curated name>&user_id=<id>`. Only the name passes through
     * `curateParam`.
     */
    public void submitRestaurant(String res) {
	    	
	        res = Helper.curateParam(res);
	    	String url = TTServerConfig.submitResUrl;
	    		
	    	url += "?restaurant="+res+"&user_id="+activity.getFrAppContext().getUserId();
	    	try {
	    		new FetchDataAsyncTask(activity,false) {
					
					@Override
					public void onPostExecute(String result) {
							
						
						// A null result is passed to `InternetHelper`. It is logged as a failure
						// under the same `RESTAURANT_SUBMIT_OK` action used for the attempt.
						if ( result == null )	{
							TTLog.logActionFailed(TTAction.RESTAURANT_SUBMIT_OK);
							InternetHelper.onResultNull(activity);
						}
						else {
						
							TTResponse fr = gson.fromJson(result , TTResponse.class);
						
							// A reply code of 1 means accepted. Any other code shows a retry toast
							// and leaves the dialog open with the text intact.
							if ( fr.getrCode() == 1 ) {	
								Helper.showToast(activity, "Restaurant has been submitted for processing !");
								me.dismiss();
								TTLog.logActionCompleted(TTAction.RESTAURANT_SUBMIT_OK);
							}
							else {
								TTLog.logActionFailed(TTAction.RESTAURANT_SUBMIT_OK);
								Helper.showToast(activity, "Could not Submit Restaurant. Please retry");
							}
						}
						// The loading dialog is removed on every path, including the null result.
						removeLoadingDialog();
				
					}
				}.execute(new URL(url));
	    	} catch (MalformedURLException e) {
				e.printStackTrace();
	    	}
	  }

	@Override
	public void onClick(View v) {
		
		switch ( v.getId() ) {
		
		case R.id.resCancelButton :
			TTLog.logActionTaken(TTAction.RESTAURANT_SUBMIT_CANCEL);
			dismiss();
			break;
		
		case R.id.resSubmitButton :
			
			TTLog.logActionTaken(TTAction.RESTAURANT_SUBMIT_OK);
				
			// The text is sent as typed, with no empty check, so an empty box still starts a
			// request.
			text = tView.getText().toString();
			submitRestaurant(text);
			break;
		 }
	}
}
