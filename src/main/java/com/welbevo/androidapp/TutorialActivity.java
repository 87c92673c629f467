/*
 * Runs a four-page swipe tutorial. A `ViewPager` is given a `FragmentPagerAdapter` that maps each
 * position to a fixed tutorial fragment. The pager asks for positions below `getCount` only.
 * `FragmentPagerAdapter` calls `getItem` only when the fragment manager does not already hold that
 * page, so each page is built once and then reused.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welbevo.tutorial.Tutorial1;
import com.welbevo.tutorial.Tutorial2;
import com.welbevo.tutorial.Tutorial3;
import com.welbevo.tutorial.Tutorial4;

public class TutorialActivity extends FragmentActivity {

	/**
	 * This must equal the number of non-default cases in `getItem`. A value of 5 would make the
	 * pager request position 4 and receive null.
	 */
	private static final int NUMBER_OF_PAGES = 4; 

	
	private ViewPager mViewPager;

	private TutorialFragmentPagerAdapter tutorialFragmentPagerAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.tutorial_activity);

		mViewPager = (ViewPager) findViewById(R.id.tutorialViewPager);
		
		tutorialFragmentPagerAdapter = new TutorialFragmentPagerAdapter(getSupportFragmentManager());
		
		mViewPager.setAdapter(tutorialFragmentPagerAdapter);
	}
	

	/**
	 * The adapter is static, so it holds no reference to the activity.
	 */
	private static class TutorialFragmentPagerAdapter extends FragmentPagerAdapter {

		public TutorialFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment;
			
			switch ( position )	{
			
				case 0 : 
					fragment =    new Tutorial1();
					break;
				
				case 1 : 
					fragment =    new Tutorial2();
					break;
			
				case 2 : 
					fragment =    new Tutorial3();
					break;
				case 3 : 
					fragment =    new Tutorial4();
					break;
				// This branch is never reached while `getCount` returns 4, since the pager only
				// asks for positions 0 to 3.
				default : 
					fragment = null;
				}
			return fragment;
			}
		
		@Override
		public int getCount() {
			
			return NUMBER_OF_PAGES;
		}				
	}
}
