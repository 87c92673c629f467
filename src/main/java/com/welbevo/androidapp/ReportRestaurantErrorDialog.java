/*
 * Lets the user flag a restaurant's details as wrong and sends the report to the server in the
 * background. The constructor inflates the layout and wires the buttons through
 * initializeListeners. onClick either just dismisses, or calls reportRestaurantError and then
 * dismisses. reportRestaurantError turns the checked boxes and free text into query parameters of
 * one URL and hands it to a FetchDataAsyncTask.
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
import com.welbevo.serverApi.Restaurant;

import java.net.MalformedURLException;
import java.net.URL;

public class ReportRestaurantErrorDialog extends Dialog implements View.OnClickListener {

	TTBaseActivity activity;
	Restaurant selectedRestaurant;
	ReportRestaurantErrorDialog me;
	CheckBox wrongAddress;
	CheckBox dishesWrong;
	CheckBox restaurantClosed;
	EditText otherComments;

	public ReportRestaurantErrorDialog(Context context,
			Restaurant _selectedRestaurant) {
		super(context, R.style.TransparentProgressDialog);
		// The context must be a TTBaseActivity, or this cast throws ClassCastException; the
		// activity is kept for the user id and for error dialogs.
		activity = (TTBaseActivity) context;
		selectedRestaurant = _selectedRestaurant;
		me = this;
		setContentView(R.layout.reportrestauranterror_dialog);
		this.findViewById(R.id.reportErrorDlgTitle).getLayoutParams().width = TTConfig.dialogWidth;
		setTitle(null);
		setCancelable(true);
		// Back cancels the dialog, but a touch outside it does not.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(null);

		initializeListeners();
	}

	/**
	 * Must run after setContentView, since findViewById looks views up in the inflated layout; the
	 * check boxes get this listener too, but onClick ignores their ids.
	 */
	private void initializeListeners() {
		Button btn = (Button) findViewById(R.id.reportErrorButton);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.cancelButtonDlg);
		btn.setOnClickListener(this);
		wrongAddress = (CheckBox) findViewById(R.id.wrongAddress);
		wrongAddress.setOnClickListener(this);
		dishesWrong = (CheckBox) findViewById(R.id.dishesWrong);
		dishesWrong.setOnClickListener(this);
		restaurantClosed = (CheckBox) findViewById(R.id.restaurantClosed);
		restaurantClosed.setOnClickListener(this);
		otherComments = (EditText) findViewById(R.id.reportErrorDesc);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButtonDlg:
			dismiss();
			break;
		case R.id.reportErrorButton:
			reportRestaurantError();
			// Dismissing right away works because the request callback only uses the activity, not
			// this dialog's views.
			dismiss();
			break;
		default:
			break;
		}
	}

	public void reportRestaurantError() {
		// Each checked box appends a tag, e.g. wrong address and closed give "address;closed;";
		// with none checked it stays empty.
		String errorStr = "";
		if (wrongAddress.isChecked()) {
			errorStr += "address;";
		}
		if (dishesWrong.isChecked()) {
			errorStr += "dishes;";
		}
		if (restaurantClosed.isChecked()) {
			errorStr += "closed;";
		}
		try {
			String other = Helper.curateParam(otherComments
					.getText().toString());
			String url = TTServerConfig.reportRestaurantError + "?error="
					+ errorStr + "&other="
					+ other + "&user_id=" + activity.getFrAppContext().getUserId()
					+ "&res_id=" + selectedRestaurant.getId();
			new FetchDataAsyncTask(activity, false) {
				@Override
				public void onPostExecute(String result) {
					// Only a null result is acted on; any response body is ignored.
					if (result == null) {
						Helper.showNetworkErrorDialog(ReportRestaurantErrorDialog.this.activity,TTConfig.NET_CONNECTION_ERROR_TEXT,TTConfig.NET_CONNECTION_ERROR_TITLE);
					}
				}
			}.execute(new URL(url));
		} catch (MalformedURLException e) {
			// A bad URL only logs the stack trace; the dialog still closes and nothing is sent.
			e.printStackTrace();
		}

	}

}
