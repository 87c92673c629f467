package com.welbevo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

public class SuggestionsSimpleCursorAdapter extends SimpleCursorAdapter {

	public SuggestionsSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	// the SearchView writes this into its query box when a suggestion is selected
	@Override
	public CharSequence convertToString(Cursor cursor) {
		// mFrom[0] is the first "from" column's index. A null cursor leaves the query box empty.
		return cursor == null ? "" : cursor.getString(mFrom[0]);
	}
}
