/*
 * Static helpers that build and commit support-library fragment transactions on a
 * SherlockFragmentActivity. showFragment re-attaches a fragment that is already added, or else
 * adds it to a container view. attachFragment always adds, with an optional back-stack entry.
 * replaceFragment and overlayFragment both delegate to switchFragment. They differ only in whether
 * the outgoing fragment is detached or merely hidden before the new one is added to the same
 * container.
 */
package com.welbevo.entities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ActivityUtilities {

	public static void showFragment(SherlockFragmentActivity activity,
			Fragment toBeShown, int viewId) {

		// Skips the transaction when the activity is finishing, so nothing is committed against an
		// activity that is on its way out.
		if (!activity.isFinishing()) {
			FragmentManager fragmentManager = activity
					.getSupportFragmentManager();

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			/* If fragment is already added, it is anchored at viewId */
			if (toBeShown.isAdded()) {
				fragmentTransaction.attach(toBeShown);
			}
			/* if we are trying to add a fragment, add if fragment is not added */
			else {
				fragmentTransaction.add(viewId, toBeShown);
			}
			fragmentTransaction.commit();
		}
		return;

	}

	public static boolean attachFragment(SherlockFragmentActivity activity,
			Fragment fragment, int viewId, boolean shouldBeAddedTobackStack) {

		// A null fragment skips the transaction, but the return value is true in either case.
		if (null != fragment) {
			FragmentManager fragmentManager = activity
					.getSupportFragmentManager();

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			fragmentTransaction.add(viewId, fragment);

			if (shouldBeAddedTobackStack) {
				// Passing null leaves the back-stack entry unnamed, so Back reverses this whole
				// transaction as one step.
				fragmentTransaction.addToBackStack(null);
			}

			fragmentTransaction.commit();
		}

		return true;
	}

	public static boolean replaceFragment(SherlockFragmentActivity activity,
			Fragment oldFragment, Fragment frToReplaceWith, int viewIdWasHere,
			boolean shouldBeAddedTobackStack) {
		return switchFragment(activity, oldFragment, frToReplaceWith,
				viewIdWasHere, shouldBeAddedTobackStack, true);
	}

	public static boolean overlayFragment(SherlockFragmentActivity activity,
			Fragment oldFragment, Fragment frToReplaceWith, int viewIdWasHere,
			boolean shouldBeAddedTobackStack) {
		return switchFragment(activity, oldFragment, frToReplaceWith,
				viewIdWasHere, shouldBeAddedTobackStack, false);
	}

	public static boolean switchFragment(SherlockFragmentActivity activity,
			Fragment oldFragment, Fragment frToReplaceWith, int viewDisplaying,
			boolean shouldBeAddedTobackStack, boolean replaceFragment) {

		boolean fragmentReplaceStatus = false;
		if (!activity.isFinishing()) {
			if (null != oldFragment && null != frToReplaceWith) {

				FragmentManager fragmentManager = activity
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				// Detach tears down the old fragment's view but keeps the fragment in the manager.
				// Hide keeps the view alive and only makes it invisible, so an overlaid fragment
				// can reappear without rebuilding its layout.
				if (replaceFragment)
					fragmentTransaction.detach(oldFragment);
				else
					fragmentTransaction.hide(oldFragment);
				fragmentTransaction.add(viewDisplaying, frToReplaceWith);

				if (shouldBeAddedTobackStack) {
					fragmentTransaction.addToBackStack(null);
				}

				fragmentTransaction.commit();
				// Set true only when the activity is not finishing and both fragments are
				// non-null. Otherwise false is returned, with a debug log for the null case.
				fragmentReplaceStatus = true;
			} else
				Log.d("Null Fragment", "One of the fragment to replace is null");
		}

		return fragmentReplaceStatus;
	}

}
