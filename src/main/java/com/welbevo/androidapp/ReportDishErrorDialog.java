/*
 * Lets the user tick which details of a dish are wrong, add free-text comments and send the report
 * to the server. reportDishError turns the ticked boxes and the curated comment into a GET URL and
 * fires it on a FetchDataAsyncTask. The dialog is dismissed right after the request starts,
 * without waiting for the reply, and the only feedback is a network error dialog when the reply is
 * null.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.serverApi.Dish;

import java.net.MalformedURLException;
import java.net.URL;

public class ReportDishErrorDialog extends Dialog implements View.OnClickListener {
	
	TTBaseActivity activity;
	Dish selectedDish;
	EditText otherComments;
	CheckBox wrongAddress, dishCatWrong, dishVegNonVegWrong, dishClosed;

	ReportDishErrorDialog me;

	public ReportDishErrorDialog(Context context, Dish _selectedDish) {
		super(context, R.style.TransparentProgressDialog);		
		this.activity = (TTBaseActivity)context;
		selectedDish = _selectedDish;
		me=this;
		setContentView(R.layout.reportdisherror_dialog);
		
		findViewById(R.id.reportErrorDlgTitle).getLayoutParams().width = TTConfig.dialogWidth;		
		
		setTitle(null);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(null);
		
		initializeListeners();
	}

	
	private void initializeListeners() {
		Button btn = (Button)findViewById(R.id.reportErrorButton);
		btn.setOnClickListener(this);
		Button cancelBtn = (Button)findViewById(R.id.cancelButtonDlg);
		cancelBtn.setOnClickListener(this);

		wrongAddress =  (CheckBox)findViewById(R.id.wrongAddress);
		// onClick has no case for the checkbox ids, so their clicks fall through the switch while
		// each box toggles its own checked state.
		wrongAddress.setOnClickListener(this);
		
		dishCatWrong = (CheckBox)findViewById(R.id.dishCatWrong);
		dishCatWrong.setOnClickListener(this);
		
		dishVegNonVegWrong = (CheckBox)findViewById(R.id.dishVegNonVegWrong);
		dishVegNonVegWrong.setOnClickListener(this);
		
		dishClosed = (CheckBox)findViewById(R.id.dishClosed);
		dishClosed.setOnClickListener(this);
		
		otherComments = (EditText)findViewById(R.id.reportErrorDesc);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.reportErrorButton:
			reportDishError();
			dismiss();
			break;
		case R.id.cancelButtonDlg:
			dismiss();
			break;			
		}
	}

	public void reportDishError() {
		// Each ticked box appends its token and a semicolon in the fixed order address, category,
		// closed, veg/non-veg; ticking address and closed gives "address;dishclosed;", and ticking
		// none leaves it empty.
		String errorStr = "";
		if (wrongAddress.isChecked())
			errorStr += "address;";
		if (dishCatWrong.isChecked()) 
			errorStr += "dishcatwrong;";
		if (dishClosed.isChecked()) 
			errorStr += "dishclosed;";
		if (dishVegNonVegWrong.isChecked())
			errorStr += "dishvegnonvegwrong;";
		try {
				// Comments pass through Helper.curateParam before going into the URL.
				String other =  Helper.curateParam(otherComments.getText().toString());
				
				// The dish's id is sent under the res_id parameter.
				String url = TTServerConfig.reportDishError+"?error=" + errorStr +
						"&other="+ other +
						"&user_id="+ activity.getFrAppContext().getUserId() +
						"&res_id="+ selectedDish.getId();
				new FetchDataAsyncTask(this.activity, false) {
					@Override
					public void onPostExecute(String result) {
						if(result==null) {
							Helper.showNetworkErrorDialog(activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
						} 
					}					
				}.execute(new URL(url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}	
	}
}
