/*
 * Turns a list of DrawerItem entries into navigation drawer rows. Each row's text1 view gets the
 * item's text, with the item's drawable placed to its left.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbevo.androidapp.DrawerItem;
import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {
	
	private final List<DrawerItem> drawerItems;
	LayoutInflater inflater;
	
	/**
	 * Only the activity's layout inflater is kept, not the activity itself.
	 */
	public DrawerListAdapter(TTBaseActivity activity, List<DrawerItem> _drawerItems) {
		this.drawerItems = _drawerItems;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		
		DrawerItem di = drawerItems.get(position);
		
		TextView tView = (TextView) convertView.findViewById(R.id.text1);
		tView.setText(di.text);
		// Passing 0 for top, right and bottom leaves those sides without a drawable; a drawableId
		// of 0 clears the left one too.
		tView.setCompoundDrawablesWithIntrinsicBounds(di.drawableId, 0, 0, 0);
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return drawerItems.size();
	}
	
	@Override
	public Object getItem(int position) {
		return drawerItems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row has id 0, so ids cannot distinguish drawer entries.
		return 0;
	}
}
