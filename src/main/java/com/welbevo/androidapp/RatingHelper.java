/*
 * Maps a star count from 0 to 5 to its caption and greys out a single star image; RatingDialog
 * uses both to keep its caption and first star in step with the chosen rating.
 */
package com.welbevo.androidapp;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

public class RatingHelper {
	public static void setCaption(int newRating, Activity activity, TextView captionView) {
		// A value outside 0 to 5 matches no case, so the caption stays empty and the text view is
		// cleared.
		String caption = "";
		// set the caption
		switch (newRating) {
		case 0:
			caption = activity.getResources().getString(R.string.rating0);
			break;
		case 1:
			caption = activity.getResources().getString(R.string.rating1);
			break;
		case 2:
			caption = activity.getResources().getString(R.string.rating2);
			break;
		case 3:
			caption = activity.getResources().getString(R.string.rating3);
			break;
		case 4:
			caption = activity.getResources().getString(R.string.rating4);
			break;
		case 5:
			caption = activity.getResources().getString(R.string.rating5);
			break;
		}
		captionView.setText(caption);
	}
	
	public static void clearOneRating(ImageView oneStarView) {
		oneStarView.setImageResource(R.drawable.shieldgray);
	}

}
