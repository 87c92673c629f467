/*
 * Feeds a list of City objects to an Android list or spinner, one row per city, each showing the
 * city's display name in the text1 view of the spinner layout. The adapter keeps the caller's list
 * itself rather than a copy, so later edits to that list change what getCount, getItem and getView
 * return.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.serverApi.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private final List<City> cityList;
	private final Context context;
	LayoutInflater inflater;

	public CityListAdapter(
			Context context, List<City> _cityList) {
		super();
		this.context = context;
		this.cityList = _cityList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		City city = this.cityList.get(position);

		// A row is inflated only when the widget offers no recycled view; a recycled row is simply
		// relabelled with the new city.
		if (convertView == null) {
			convertView = (LinearLayout) inflater.inflate(R.layout.spinner,
					parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.text1);

		name.setText(city.getDisplayName());

		return convertView;
	}

	@Override
	public int getCount() {
		return this.cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell cities apart; use the position or getItem
		// instead.
		return 0;
	}
}
