/*
 * Shows a list of City objects as rows of the locitem layout, each labelled with the city's
 * display name and given the shared TTConfig.buttonHeight as its height. The caller's list is kept
 * by reference, so edits to it change the rows the widget next asks for.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.City;

import java.util.List;

public class CityListAdapterNew extends BaseAdapter {
	
	private final Context context; 
	private final List<City> cityList;
	/**
	 * Holds only the city of the row drawn last; each getView call overwrites it.
	 */
	City city;
	
	LayoutInflater inflater;
	
	public CityListAdapterNew(Context context, List<City> _cityList) {
		this.context = context;
		this.cityList = _cityList;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null) {
			convertView = (RelativeLayout) inflater.inflate(R.layout.locitem, parent, false);
		}
		
		// Applied on every call, to new and recycled rows alike, so rows follow the current
		// TTConfig.buttonHeight; while that field is still the int default 0, rows get zero
		// height.
		convertView.getLayoutParams().height = TTConfig.buttonHeight; 
		
		city = cityList.get(position);
		
		TextView tView = (TextView) convertView.findViewById(R.id.locName);
		tView.setText(city.getDisplayName());
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return cityList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// All rows share id 0, so the position is the only way to tell them apart.
		return 0;
	}
}
