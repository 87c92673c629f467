/*
 * Lets the user pick a search radius in kilometres with a seek bar and hands it to the owning
 * CitySelectionFragment. The bar starts at the given radius, and each move updates selectedRadius
 * and its label. Set passes the current value to the fragment's setRadius. Cancel, a back press or
 * a touch outside closes the dialog without passing anything.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.welbevo.config.TTConfig;

public class RadiusSelectionDialog extends Dialog implements OnClickListener {
	
	RadiusSelectionDialog me;
	TTBaseActivity activity;
	int selectedRadius=0;
	private SeekBar seekBar;
	private TextView selectedRadiusView;
	CitySelectionFragment parentFragment;

	public RadiusSelectionDialog(Context context,CitySelectionFragment _parentFragment,int radius) {
		super(context,R.style.TransparentProgressDialog);
		// context must be a TTBaseActivity or this cast throws.
		activity = (TTBaseActivity)context;
		me = this;
		selectedRadius=radius;
		parentFragment=_parentFragment;
		setContentView(R.layout.radius_dialog);
		// initializeSeekBar runs before selectedRadiusView is looked up; this works because
		// setProgress is called before the listener is attached, so no callback reaches the
		// still-null label.
		initializeSeekBar();
		findViewById(R.id.radiusDlgTitle).getLayoutParams().width = TTConfig.dialogWidth;
		selectedRadiusView = (TextView)findViewById(R.id.radiusSelected);
		selectedRadiusView.setText(radius+" Km");

		setTitle(null);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setOnCancelListener(null);
		initializeListeners();
	}

	private void initializeSeekBar() {
		seekBar = (SeekBar)findViewById(R.id.distanceSeekBar);
		seekBar.setProgress(selectedRadius);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				selectedRadiusView.setText(selectedRadius+" Km");
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				// The progress value is used directly as kilometres, e.g. progress 7 shows "7 Km"
				// and is what Set passes on.
				selectedRadius = progresValue;
				selectedRadiusView.setText(selectedRadius+" Km");
			}
		});
	}
	private void initializeListeners() {
		Button btn = (Button) findViewById(R.id.setRadiusButtonDlg);
		btn.setOnClickListener(this);
		Button btn1 = (Button) findViewById(R.id.cancelButtonRadiusDlg);
		btn1.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.setRadiusButtonDlg:
			// Only this button passes the chosen radius back; closing any other way leaves the
			// fragment's radius as it was.
			parentFragment.setRadius(selectedRadius);
			dismiss();
			break;
		case R.id.cancelButtonRadiusDlg:
			dismiss();
			break;
		default:
			break;
		}
	}

}
