/*
 * Supplies the four tabs of a ViewPager: podium, category grid, restaurants and preferred dishes,
 * each created by position in getItem. getFragment finds a tab the pager already holds by
 * rebuilding the tag the support FragmentPagerAdapter gives its fragments when item ids equal
 * positions, so callers can reach a live tab without creating another.
 */
package com.welbevo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welbevo.androidapp.CategoryGridFragment;
import com.welbevo.androidapp.PodiumFragment;
import com.welbevo.androidapp.RestaurantFragment;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTViewPagerFragment;
import com.welbevo.androidapp.UserPrefDishesFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

  final int PAGE_COUNT = 4;
  FragmentManager fm;
  TTBaseActivity activity;

  public ViewPagerAdapter(FragmentManager _fm,TTBaseActivity _activity) {
    super(_fm);
    fm = _fm;
    activity = _activity;
  }
  
  private static String makeFragmentName(int viewId, int index) {
    return "android:switcher:" + viewId + ":" + index;
 }
  
  public Fragment getFragment(ViewPager container, int position) {
    // The container must be the pager this adapter is attached to, since its id is part of the
    // tag; null is returned if that position has not been added yet.
    String name = makeFragmentName(container.getId(), position);
    return  fm.findFragmentByTag(name);
  }

  @Override
  public Fragment getItem(int position) {
    TTViewPagerFragment frag =null;
    // Positions outside 0 to 3 return null; getCount keeps the pager from asking for them.
    switch (position) {
    case 0:
      frag = new PodiumFragment();
      break;
    case 1:
      CategoryGridFragment catFragment = new CategoryGridFragment();
      frag = catFragment;
      break;
    case 2:
      frag = new RestaurantFragment();
      break;
    case 3:
      UserPrefDishesFragment favFragment = new UserPrefDishesFragment();
      frag = favFragment;
      break;
    default:
      frag  = null;
    }

    return frag;
  }

  @Override
  public int getCount() {
    return PAGE_COUNT;
  }
}
