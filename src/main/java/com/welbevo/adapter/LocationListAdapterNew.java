/*
 * Feeds a list widget with one row per Locality, showing its display name in a fixed-height row,
 * and narrows the rows through a text filter. The constructor keeps the full list and starts the
 * visible list as that same list object. Each query builds a new subset, and publishResults swaps
 * it in, after which getCount, getItem and getView all read the swapped list. Filtering compares
 * the lowercased name, while rows show the display name.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.Locality;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapterNew extends BaseAdapter implements Filterable {
	
	private final Context context; 
	private final List<Locality> localityList;
	/**
	 * Holds the locality of the row bound most recently by getView, and is overwritten on every
	 * bind.
	 */
	Locality locality;
	
	LayoutInflater inflater;
	private List<Locality> filteredLocalityList;
	private List<Locality> tempLocalityList;
	
	public LocationListAdapterNew(Context context, List<Locality> _locList) {
		this.context = context;
		this.localityList = _locList;
		this.filteredLocalityList = _locList;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null) {
			// Inflating against parent without attaching gives the row layout params, which the
			// height override below relies on. The layout's root must be a RelativeLayout for this
			// cast to succeed.
			convertView = (RelativeLayout) inflater.inflate(R.layout.locitem, parent, false);
		}
		
		// Applied on every bind, recycled rows included, so all rows share the configured button
		// height.
		convertView.getLayoutParams().height = TTConfig.buttonHeight; 
		
		locality = filteredLocalityList.get(position);
		
		TextView tView = (TextView) convertView.findViewById(R.id.locName);
		tView.setText(locality.getDisplayName());
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return filteredLocalityList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return filteredLocalityList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				filteredLocalityList = (List<Locality>) filterResults.values;
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				final CharSequence localityConstraint = charSequence.toString().toLowerCase();
				
				FilterResults filterResults = new FilterResults();
				
				if(localityConstraint == null || localityConstraint.length() == 0){
					filterResults.values = localityList;
					filterResults.count = localityList.size();
				}
				//Search all locality names
				else{
					tempLocalityList = new ArrayList<Locality>();
					for (Locality loc : localityList) {
						// Each name is lowercased like the constraint, so a query of "KoRa"
						// reaches matches as "kora" against the lowercase name.
						String localityName = loc.getName().toLowerCase();
						if (FoodRankBaseAdapter.matches(localityName, localityConstraint.toString())){							
							tempLocalityList.add(loc);
						}
					}
					filterResults.values = tempLocalityList;
					filterResults.count = tempLocalityList.size();
				} 				
				return filterResults;
			}
		};
	}
}
