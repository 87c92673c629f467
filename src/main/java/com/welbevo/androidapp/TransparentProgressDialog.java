/*
 * Shows a loading dialog in the transparent style whose only content is an image playing the
 * `ttswing` animation. The back key can cancel it, but a tap outside cannot. The context must be a
 * `TTBaseActivity`, because `show` asks it whether it is finishing.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class TransparentProgressDialog extends Dialog {

	private ImageView iv;
	Animation swingAnimation;
	TTBaseActivity activity;
	
	public TransparentProgressDialog(Context context) {
		
		super(context, R.style.TransparentProgressDialog);

		activity = (TTBaseActivity)context;
		
		setContentView(R.layout.transparent_dialog);

		setTitle(null);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(null);
		
		iv = (ImageView) findViewById(R.id.loadingImage);
	}
	
	@Override
	public void setTitle(CharSequence text) {
		super.setTitle(text);
	}
	
	@Override
	public void show() {
		
		// Nothing is shown or animated while the activity is finishing, so no dialog window is
		// added to an activity that is going away.
		if ( !activity.isFinishing() ) {
			
			super.show();
			
			// The animation is loaded fresh on each show and started only after the dialog is
			// visible.
			swingAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.ttswing);
	
			iv.startAnimation(swingAnimation);
		}
	}
}
