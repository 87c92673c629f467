/*
 * Supplies locality rows for a spinner-style list with text search. Rows show each locality's
 * display name, but the filter matches on its name field, so a row can match a query that its
 * shown text does not contain. The unfiltered list stays fixed. The filtered list, which getView,
 * getCount and getItem read, is replaced whenever filter results are published.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.serverApi.Locality;

import java.util.ArrayList;
import java.util.List;

public class LocalityListAdapter extends BaseAdapter implements
		Filterable {

	private final List<Locality> localityList;
	private final Context context;
	private List<Locality> filteredLocalityList;
	LayoutInflater inflater;
	private List<Locality> tempLocalityList;

	public LocalityListAdapter(
			Context context, List<Locality> _localityList) {
		super();
		this.context = context;
		this.filteredLocalityList = _localityList;
		this.localityList = _localityList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads from the filtered list, so the position refers to the current search result.
		Locality loc = this.filteredLocalityList.get(position);

		if (convertView == null) {
			// The spinner layout's root must be a LinearLayout, or this cast throws
			// ClassCastException.
			convertView = (LinearLayout) inflater.inflate(R.layout.spinner,
					parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.text1);

		name.setText(loc.getDisplayName());

		return convertView;
	}

	@Override
	public int getCount() {
		return this.filteredLocalityList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.filteredLocalityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {

				// Compares the lowercased query with each lowercased name by substring, so "ban"
				// keeps both "East Bank" and "Urban Park".
				final String filterText = charSequence.toString().toLowerCase();
				FilterResults filterResults = new FilterResults();

				// An empty query publishes the original list object, which brings back every
				// locality.
				if (filterText == null || filterText.length() == 0) {
					filterResults.values = LocalityListAdapter.this.localityList;
					filterResults.count = LocalityListAdapter.this.localityList
							.size();
				} else {
					// Each query builds a fresh list, so the list on screen is not changed while
					// it may still be read.
					LocalityListAdapter.this.tempLocalityList = new ArrayList<Locality>();
					for (Locality loc : LocalityListAdapter.this.localityList) {
						if (FoodRankBaseAdapter.matches(loc.getName()
								.toLowerCase(), filterText.toString()))
							LocalityListAdapter.this.tempLocalityList.add(loc);
					}
					filterResults.values = LocalityListAdapter.this.tempLocalityList;
					filterResults.count = LocalityListAdapter.this.tempLocalityList
							.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence,
					FilterResults filterResults) {
				// Runs on the UI thread, which keeps the list swap and notifyDataSetChanged in
				// step with getView.
				LocalityListAdapter.this.filteredLocalityList = (List<Locality>) filterResults.values;
				LocalityListAdapter.this.notifyDataSetChanged();
			}
		};
	}
}
