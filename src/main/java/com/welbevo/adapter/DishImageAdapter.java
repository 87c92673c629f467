/*
 * Fills a gallery with user-uploaded photos of one dish. Each row loads the photo's remote URL
 * through Universal Image Loader and shows an uploader credit when a user name exists. Share and
 * delete buttons appear only on photos whose user id equals the signed-in user's id. Share hands
 * the dish and photo URL to TTMainActivity, and delete opens a yes/no prompt through Helper with
 * the photo's object id and the gallery fragment.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbevo.androidapp.DishGalleryFragment;
import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.entities.Helper;
import com.welbevo.parse.ParseDish;
import com.welbevo.serverApi.Dish;

import java.util.List;

public class DishImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private TTBaseActivity activity;
	private Dish dish;
	LinearLayout dishImageItem;
	private DisplayImageOptions options;
	private List<ParseDish> parseDishes;
	private DishGalleryFragment dGFrag;

	public DishImageAdapter(Context context, List<ParseDish> _parseDishes,
			Dish _dish, DishGalleryFragment dishGalleryFragment) {
		inflater = LayoutInflater.from(context);
		activity = (TTBaseActivity) context;
		dish = _dish;
		dGFrag = dishGalleryFragment;
		// One drawable stands in while loading, for an empty URI and on failure; images are cached
		// in memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cupcake)
				.showImageForEmptyUri(R.drawable.cupcake)
				.showImageOnFail(R.drawable.cupcake).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		parseDishes = _parseDishes;
	}

	@Override
	public int getCount() {
		return parseDishes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ParseDish at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dish_gallery_item, parent,
					false);
		}

		final ParseDish parseDish = parseDishes.get(position);

		ImageLoader.getInstance().displayImage(
				parseDish.getDishImage().getUrl(),
				(ImageView) convertView.findViewById(R.id.dishImage), options);

		// A null or empty name hides the credit line, so a recycled row does not keep the previous
		// uploader's name.
		if (parseDish.getUserName() != null
				&& !parseDish.getUserName().isEmpty()) {
			((TextView) convertView.findViewById(R.id.dishUserName))
					.setText("By: " + parseDish.getUserName());

			((TextView) convertView.findViewById(R.id.dishUserName))
					.setVisibility(View.VISIBLE);
		} else {
			((TextView) convertView.findViewById(R.id.dishUserName))
					.setVisibility(View.GONE);
		}

		// Listeners are attached again on every owner bind because a recycled row would otherwise
		// act on the photo it showed before.
		if (parseDish.getUserId() == activity.getFrAppContext().getUserId()) {
			convertView.findViewById(R.id.shareImgFB).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.shareImgFB).setOnClickListener(
					new View.OnClickListener() {
						// The activity must be a TTMainActivity, or this cast throws when the
						// button is tapped.
						@Override
						public void onClick(View v) {
							((TTMainActivity) activity).onShareRemoteImageClicked(
									dish, parseDish.getDishImage().getUrl());
						}
					});

			convertView.findViewById(R.id.deleteImage).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.deleteImage).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Helper.showYesNoDeleteImageOption(activity,
									parseDish.getObjectId(), dGFrag);
						}
					});
		} else {
			// For other users' photos both controls are hidden; any listener left from an earlier
			// bind stays attached, but a GONE view cannot be tapped.
			convertView.findViewById(R.id.shareImgFB).setVisibility(View.GONE);
			convertView.findViewById(R.id.deleteImage).setVisibility(View.GONE);
		}

		return convertView;
	}

}
