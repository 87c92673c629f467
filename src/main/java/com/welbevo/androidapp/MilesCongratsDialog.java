/*
 * Shows a cancellable dialog congratulating the user on points just earned, with singular wording
 * for exactly one point and the number otherwise; the okay button, a back press or a touch outside
 * closes it.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class MilesCongratsDialog extends Dialog implements OnClickListener {
	TextView textView;
	TTBaseActivity activity;
	MilesCongratsDialog me;

	public MilesCongratsDialog(Context context, int points){
		super(context,R.style.TransparentProgressDialog);
		// context must be a TTBaseActivity or this cast throws.
		activity = (TTBaseActivity)context;
		me = this;
		setContentView(R.layout.miles_congrats_dialog);
		setTitle(null);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setOnCancelListener(null);
		textView = (TextView) findViewById(R.id.milesCongratsDlgMessage);
		
		// Any value other than 1, including 0, takes the second branch, e.g. 5 shows "5 TINGE.".
		if(points == 1){
			textView.setText("Congratualtions!\nYou have earned a \nTINGE.");	
		}else{
			textView.setText("Congratualtions!\nYou have earned \n" + points + " TINGE.");
		}
		
		
		initializeListeners();
	}
	private void initializeListeners() {
		Button btn = (Button) findViewById(R.id.okayButton);
		btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.okayButton:
			dismiss();
			break;
		default:
			break;
		}
	}
}
