/*
 * Lists the non-deleted ParseDish photos of one dish by querying Parse for rows whose dishId
 * matches and whose deleted field is 0. Each row is drawn into a parseimage_item view whose
 * ParseImageView loads the stored dishImage file in the background.
 */
package com.welbevo.parse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.welbevo.androidapp.R;

public class TTParseQueryAdapter extends ParseQueryAdapter<ParseDish> {
	public TTParseQueryAdapter(Context context, final String dishId) {

		   super(context, new ParseQueryAdapter.QueryFactory<ParseDish>() {
		       public ParseQuery<ParseDish> create() {
		           ParseQuery<ParseDish> query = new ParseQuery<ParseDish>("ParseDish");
		           query.whereEqualTo("dishId", dishId);
		           query.whereEqualTo("deleted", 0);
		           return query;
		       }
		   });
		}

		@Override
		public View getItemView(ParseDish dish, View v, ViewGroup parent) {
		   // A recycled view is reused; a new layout is inflated only when none is passed in.
		   if (v == null) {
			   v = View.inflate(getContext(),
		         R.layout.parseimage_item, null);
		   }

		   // Lets the base adapter bind its default fields before the photo is set.
		   super.getItemView(dish, v, parent);

		   // Add photo
		   ParseImageView dishImage = (ParseImageView) v.findViewById(R.id.dishImage);
		   ParseFile photoFile = dish.getParseFile("dishImage");
		   // Rows with no dishImage file skip loading, leaving the image view as it was.
		   if (photoFile != null) {
		       dishImage.setParseFile(photoFile);
		       dishImage.loadInBackground(new GetDataCallback() {
		           @Override
		           public void done(byte[] data, ParseException e) {
		               System.out.println();
		           }
		       });
		   }

		   return v;
		}

	
}
