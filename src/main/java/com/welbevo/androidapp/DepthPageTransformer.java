package com.welbevo.androidapp;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page entering from the right grows and fades in place, while the page on the left slides
 * normally.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	
	private static final float MIN_SCALE = 0.75f;

	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position < -1) { // [-Infinity,-1): way off-screen to the left
			view.setAlpha(0);

		} else if (position <= 0) { // [-1,0]: use the default slide transition when moving to the left page
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);

		} else if (position <= 1) { // (0,1]: fade the page out, counteract the default slide, scale it down
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);
			// Scale goes from MIN_SCALE at position 1 to 1 at position 0. At 0.5 it is 0.75 + 0.25
			// × 0.5 = 0.875.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);

		} else { // (1,+Infinity]: way off-screen to the right
			view.setAlpha(0);
		}
	}
}
