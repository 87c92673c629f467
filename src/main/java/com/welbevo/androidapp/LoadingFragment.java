/*
 * Fragment for a loading screen whose image starts the swing animation as soon as the view is
 * created.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LoadingFragment extends Fragment
{
    
	private ImageView loadingImg; 
	Animation swingAnimation;
	
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootview = inflater.inflate(R.layout.fragment_loadingscreen, container, false);
        
        loadingImg = (ImageView) rootview.findViewById(R.id.loadingRotatingImage);
        
        swingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ttswing);
        
        // The animation starts while the view is being built, so it is already running when the
        // screen first appears.
        loadingImg.startAnimation(swingAnimation);

        return rootview;
    }


	public void setProgress(int progress)
	{   
		return;
	}
	
}
