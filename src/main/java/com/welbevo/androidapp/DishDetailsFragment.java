/*
 * Shows the detail screen for one dish: its name, restaurant, description, score and favourite
 * count, a strip of user photos, a map pin for the restaurant and a short preview of reviews.
 * onCreateView needs a dish set through setSelectedDish first, because it uses that dish to look
 * up the restaurant in the activity's map, then builds the layout and starts two async loads.
 * Photo objects come back through onParseDishObjectsFetched, and a reviews JSON fetch fills the
 * review preview and the discoverer section. Clicks go through onClick either to the hosting
 * activity or to a dialog. The shared photo list is redrawn into the strip after every fetch, add
 * or delete.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.welbevo.adapter.FoodRankBaseAdapter;
import com.welbevo.adapter.ReviewListAdapter;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.comparators.ReviewsComparator;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.enums.TTAction;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.location.TTLatLong;
import com.welbevo.log.TTLog;
import com.welbevo.parse.ParseDish;
import com.welbevo.parse.ParseManager;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.DishDynamicInfo;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.Review;
import com.welbevo.serverApi.UserReview;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DishDetailsFragment extends TTBaseFragment implements View.OnClickListener, IClickImageTrigger
{
	/**
	 * Photo objects for the dish. This list is replaced on fetch, appended to by
	 * addNewImageObject, pruned by deleteImageObject and handed whole to the gallery, and each
	 * change is followed by a createImageViews redraw.
	 */
	List<ParseDish> parseDishes = new ArrayList<ParseDish>();
	protected String restaurantName;
	Dish selectedDish;
	TextView tempView;
	ImageView imageView;
	RatingDialog rd;
	ReviewDialog revD;
	FeedbackDialog fd;
	GoogleMap map;
	MapView mapView;
	MarkerOptions marker;
	LatLng restLatLong;
	CameraUpdate cameraUpdate;
	TextView showMoreTextView;

	ListView reviewListView;
	ListView dishesListView;
	ReviewListAdapter reviewListAdapter;
	View buttonsLayout;
	TextView reviewHeadingView;

	FetchDataAsyncTask fetchReviewTask;
	DishDynamicInfo dishDynamicInfo;

	LinearLayout photoContainer;
	TTLatLong ttLatLong;
	/**
	 * Whether the review preview is expanded. The showMoreText click toggles it, and
	 * populateReviews reads it to decide whether the toggle stays visible.
	 */
	boolean allReviewsShown = false;
	Restaurant restaurant;
	/**
	 * Local favourite state. updateFavUI flips it right after a logged-in click, and logout resets
	 * it to false.
	 */
	boolean isDishUserFav;

	/**
	 * Menu visibility saved in onResume before the menu is hidden, so that onStop can put it back
	 * as it was.
	 */
	boolean isMenuItemsVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base class's result is replaced by the inflate below, so the fragment returns its
		// own layout.
		view = super.onCreateView(inflater, container, savedInstanceState);
		activity.hideSearchView(true);
		activity.showHomeButton(true);
		activity.hideChildFragsView(false);
		setHasOptionsMenu(true);
		activity.setActionBarTitleAsBack();
		activity.hideViewPager(true);
		activity.hideTab(true);
		// This reads selectedDish, so setSelectedDish must come before view creation. The dish's
		// restaurant id must also be a key in the activity's restaurants map, since getLatLong,
		// the name lookup and the address lookup all dereference the result.
		setRestaurant();

		// Inflate the layout for this fragment
		Log.d("Dish Details Fragment", "onCreateView");

		view = inflater.inflate(R.layout.fragment_dishdetails, container, false);

		addButtonLayout(inflater);
		view.findViewById(R.id.reportError).setOnClickListener(this);
		// Stays visible until onParseDishObjectsFetched hides it.
		view.findViewById(R.id.loadingPhotosMessage).setVisibility(View.VISIBLE);
		reviewListView = (ListView) view.findViewById(R.id.reviewItemsListView);
		reviewHeadingView = (TextView) view.findViewById(R.id.reviewHeading);

		showMoreTextView = (TextView) view.findViewById(R.id.showMoreText);
		showMoreTextView.setOnClickListener(this);
		activity.getResources().getIdentifier(selectedDish.getDisplayImageName(activity), "drawable",
				activity.getPackageName());

		ttLatLong = getLatLong();

		// A coordinate of exactly 0.0 on either axis counts as no location, so the map is set up
		// and the open-map button shown only when both are nonzero. For example, lat 12.5 with lon
		// 0.0 hides the button and skips map setup.
		if (ttLatLong.lat != 0.0 && ttLatLong.lon != 0.0)
		{
			initializeMapView(savedInstanceState);
			view.findViewById(R.id.gmapOpenButton).setVisibility(View.VISIBLE);
		}
		else
		{
			view.findViewById(R.id.gmapOpenButton).setVisibility(View.GONE);
		}

		// These run after the views above are looked up: populateReviews writes to
		// reviewHeadingView and showMoreTextView, and populateDishDetailsView needs the restaurant
		// resolved earlier.
		populateDishDetailsView(selectedDish);
		populateDishImages();
		initializeRatingSharingUi();
		populateDishReviews();
		populateUserSpecificData();
		FoodRankBaseAdapter.populateDistanceFromUser((TextView) view.findViewById(R.id.restaurantDistance), activity, restaurant);
		return view;
	}

	private View createParseView(LayoutInflater vi, ParseDish parseDish)
	{
		LinearLayout imageItem = (LinearLayout) vi.inflate(R.layout.parseimage_item, null);
		ParseFile photoFile = parseDish.getParseFile("dishImage");
		ParseImageView parseImageView = (ParseImageView) imageItem.findViewById(R.id.dishImage);
		if (photoFile != null)
		{
			parseImageView.setParseFile(photoFile);
			parseImageView.setPlaceholder(activity.getResources().getDrawable(R.drawable.cupcake));

			parseImageView.loadInBackground(new GetDataCallback()
			{
				@Override
				public void done(byte[] data, ParseException e)
				{
					// Nothing to do here yet
					System.out.println();
				}
			});
		}
		return parseImageView;
	}

	/**
	 * Builds one photo tile and registers the fragment as its click listener. The photo URL is
	 * loaded through Universal Image Loader with memory and disk caching, a cupcake drawable shown
	 * while loading, on an empty URL and on failure, and corners rounded by 20.
	 */
	private View createDishImageView(LayoutInflater vi, ParseDish parseDish)
	{
		LinearLayout imageItem = (LinearLayout) vi.inflate(R.layout.dishimage_item, null);
		parseDish.getParseFile("dishImage");
		ImageView imageView = (ImageView) imageItem.findViewById(R.id.dishImage);
		imageItem.setOnClickListener(this);

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.cupcake).showImageOnFail(R.drawable.cupcake)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20))
				.showImageOnLoading(R.drawable.cupcake).build();
		// getDishImage() is dereferenced here, so every ParseDish passed in must carry an image
		// file.
		imageLoader.displayImage(parseDish.getDishImage().getUrl(), imageView, options);
		return imageItem;
	}

	/**
	 * Rebuilds the strip from scratch on each call: it clears the container, adds up to three
	 * tiles at indexes 0 to 2, and adds a "+N more" tile after them when more photos exist. With 5
	 * photos you get 3 tiles and "+2 more"; with 3 photos you get 3 tiles and no extra tile. A
	 * null or empty list shows the no-photos message instead.
	 */
	private void createImageViews(List<ParseDish> parseDishes)
	{
		photoContainer = (LinearLayout) view.findViewById(R.id.photoContainer);
		photoContainer.removeAllViews();
		if (parseDishes != null && parseDishes.size() > 0)
		{
			view.findViewById(R.id.noPhotosYet).setVisibility(View.GONE);
			LayoutInflater vi = (LayoutInflater) activity.getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			int imagesTobeShown = Math.min(3, parseDishes.size());
			for (int i = 0; i < imagesTobeShown; i++)
			{
				photoContainer.addView(createDishImageView(vi, parseDishes.get(i)), i, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (parseDishes.size() > imagesTobeShown)
			{
				LinearLayout imageItem = (LinearLayout) vi.inflate(R.layout.parse_more_image_item, null);
				imageItem.setOnClickListener(this);
				TextView tv = (TextView) imageItem.findViewById(R.id.moreImagesText);
				tv.setText("+" + (parseDishes.size() - imagesTobeShown) + " more");
				photoContainer.addView(imageItem, imagesTobeShown, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		else
		{
			view.findViewById(R.id.noPhotosYet).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asynchronous: this fragment is passed as the receiver of the fetched objects, and the
	 * loading message remains until they arrive.
	 */
	private void populateDishImages()
	{
		ParseManager.getDishParseObjects(selectedDish.getId(), this);
	}

	/**
	 * Hides the loading message, keeps the list as the shared photo list and redraws the strip.
	 * addNewImageObject later adds to this same list, so the list delivered here must accept
	 * additions.
	 */
	public void onParseDishObjectsFetched(List<ParseDish> _parseDishes)
	{
		view.findViewById(R.id.loadingPhotosMessage).setVisibility(View.GONE);
		((DishDetailsFragment) me).parseDishes = _parseDishes;
		createImageViews(((DishDetailsFragment) me).parseDishes);
	}

	private void addButtonLayout(LayoutInflater inflater)
	{
		buttonsLayout = inflater.inflate(R.layout.dish_details_buttons_new, null);
		((LinearLayout) view.findViewById(R.id.ddButtonLayout)).addView(buttonsLayout);
	}

	/**
	 * The MapView gets onCreate with the saved state before getMap, and the lifecycle overrides
	 * below forward resume, pause, destroy and low-memory calls to it. When getMap returns null
	 * the map view is hidden. Otherwise the camera animates to the restaurant at zoom 13 and one
	 * marker is placed there.
	 */
	private void initializeMapView(Bundle savedInstanceState)
	{
		mapView = (MapView) view.findViewById(R.id.mapview);
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		if (map == null)
		{
			mapNotAvailable();
		}
		else
		{
			map.getUiSettings().setMyLocationButtonEnabled(false);
			MapsInitializer.initialize(getActivity());

			restLatLong = new LatLng(ttLatLong.lat, ttLatLong.lon);
			marker = new MarkerOptions();
			marker.position(restLatLong);
			cameraUpdate = CameraUpdateFactory.newLatLngZoom(restLatLong, 13);
			map.animateCamera(cameraUpdate);
			map.addMarker(marker);
		}
	}

	/**
	 * Only the MapView is hidden; the open-map button keeps the visibility onCreateView gave it.
	 */
	protected void mapNotAvailable()
	{
		if (mapView != null)
			mapView.setVisibility(View.GONE);
	}

	@Override
	public void onResume()
	{
		if (mapView != null)
			mapView.onResume();
		super.onResume();
		// The current menu state is recorded before the menu is hidden for this screen; onStop
		// restores it.
		isMenuItemsVisible = activity.isMenuItemsVisible();
		activity.hideMenu(true);
	}

	@Override
	public void onPause()
	{
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		if (mapView != null)
			mapView.onLowMemory();
	}

	public void populateUserSpecificData()
	{
		activity.getUserDataManager().getUserDishRating(selectedDish.getId());
		// The favourite state comes from the activity's user data manager and is painted onto the
		// favourite button icon.
		isDishUserFav = activity.getUserDataManager().isDishUserFav(selectedDish.getId());
		updateFavImage(isDishUserFav);
	}

	public void markFav()
	{
		updateFavImage(true);
	}

	public void markUnFav()
	{
		updateFavImage(false);
	}

	/**
	 * Flips the local flag and icon, then redraws the count. The count is read from selectedDish,
	 * so it shows whatever value the activity's favourite handling left there.
	 */
	private void updateFavUI()
	{
		if (isDishUserFav)
		{
			isDishUserFav = false;
			markUnFav();
		}
		else
		{
			isDishUserFav = true;
			markFav();
		}
		populateFavCount();
	}

	private void updateFavImage(boolean isFav)
	{
		ImageView im = (ImageView) view.findViewById(R.id.ddfavbtnimgid);
		if (isFav)
		{
			im.setImageResource(R.drawable.ddfavbtnimgred);
		}
		else
		{
			im.setImageResource(R.drawable.ddfavbtnimg);
		}
	}

	public void setSelectedDish(Dish dish)
	{
		selectedDish = dish;
	}

	public void populateDiscoverer(DishDynamicInfo ddInfo)
	{
		// A null or empty discoverer name hides the whole section.
		if (ddInfo.getName() != null && ddInfo.getName().length() > 0)
		{
			view.findViewById(R.id.discovererSection).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.discovererName)).setText(ddInfo.getName());
		}
		else
		{
			view.findViewById(R.id.discovererSection).setVisibility(View.GONE);
		}
	}

	/**
	 * Also called again after the user posts a review, to refresh. The query sends the dish id and
	 * the dish's user_id. The preview is cleared and the heading reads "Loading Reviews..." until
	 * the task returns. A null result shows the network error dialog and leaves that heading in
	 * place. A malformed URL only prints the stack trace, and the task never runs.
	 */
	public void populateDishReviews()
	{
		String url = TTServerConfig.getDishReviewsUrl + "?dish_id=" + selectedDish.getId() + "&user_id=" + selectedDish.getUser_id();
		reviewHeadingView.setText("Loading Reviews...");
		LinearLayout insertPoint = (LinearLayout) view.findViewById(R.id.reviewPreviewLayout);
		insertPoint.removeAllViews();
		fetchReviewTask = new FetchDataAsyncTask(activity, false)
		{
			@Override
			public void onPostExecute(String result)
			{
				if (result == null)
				{
					Helper.showNetworkErrorDialog(DishDetailsFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT,
							TTConfig.NET_CONNECTION_ERROR_TITLE);
				}
				else
				{
					// Kept in a field so the show-more toggle can redraw from the same reviews
					// without fetching again.
					dishDynamicInfo = gson.fromJson(result, DishDynamicInfo.class);
					// The parsed JSON must include a reviews list; an empty list shows the
					// invitation message instead of rows.
					if (dishDynamicInfo.getReviews().size() <= 0)
					{
						showNoReviewsMessage();
					}
					else
					{
						reviewHeadingView.setVisibility(View.GONE);
						populateReviews(dishDynamicInfo.getReviews(), 3);
					}

					populateDiscoverer(dishDynamicInfo);
					// Reached only on the success path.
					removeLoadingDialog();
				}

			}
		};

		try
		{
			fetchReviewTask.execute(new URL(url));
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	public void setRestaurant()
	{
		restaurant = activity.getRestaurantsMap().get(selectedDish.getRestaurantId());
	}

	public TTLatLong getLatLong()
	{
		return new TTLatLong(restaurant.getLatitude(), restaurant.getLongitude());
	}

	protected String getRestaurantName()
	{
		return restaurant.getName();
	}

	protected String getRestaurantShortAddress()
	{
		return activity.getShortAddress(restaurant.getLocalityId());
	}

	protected String getRestaurantFullAddress()
	{
		return restaurant.getAddress();
	}

	@Override
	protected void cancelAsyncTasksOnPause()
	{
		super.cancelAsyncTasksOnPause();
		if (fetchReviewTask != null)
		{
			// Cancelling keeps the review task from delivering its result to onPostExecute once
			// the fragment has paused.
			fetchReviewTask.cancel(true);
		}
	}

	private void showNoReviewsMessage()
	{
		reviewHeadingView.setVisibility(View.VISIBLE);
		reviewHeadingView.setText("No reviews yet. Be the first one :)");
	}

	/**
	 * Applies the user's votes and priorities, then sorts the list in place, which also reorders
	 * the list held by dishDynamicInfo. It then renders the first min(size, max) rows. For
	 * example, 7 reviews with max 3 give 3 rows with the toggle visible, and max Integer.MAX_VALUE
	 * gives all 7 rows. An empty list leaves the preview unchanged.
	 */
	private void populateReviews(List<Review> reviews, int maxReviewsToBeShown)
	{
		if (reviews.size() > 0)
		{
			LayoutInflater vi = (LayoutInflater) activity.getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			updateReviewsWithUserVote(reviews);
			Collections.sort(reviews, new ReviewsComparator());
			LinearLayout insertPoint = (LinearLayout) view.findViewById(R.id.reviewPreviewLayout);
			insertPoint.removeAllViews();
			int reviewsToShow = Math.min(reviews.size(), maxReviewsToBeShown);
			for (int i = 0; i < reviewsToShow; i++)
			{
				View reviewItem = vi.inflate(R.layout.reviewitem, null);
				ReviewListAdapter.populateReviewItem(null, activity, reviews.get(i), reviewItem, selectedDish);
				insertPoint.addView(reviewItem, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

			}
			if (!allReviewsShown)
			{
				if (reviewsToShow < reviews.size())
				{
					showMoreTextView.setVisibility(View.VISIBLE);
				}
				else
					showMoreTextView.setVisibility(View.GONE);
			}
			else
			{
				// When expanded the toggle stays visible so the list can be collapsed again.
				showMoreTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateReviewsWithUserVote(List<Review> reviews)
	{
		// For guests, votes and displayPriority keep whatever values the Review objects already
		// hold.
		if (activity.isUserTTLogged())
		{
			for (Review r : reviews)
			{
				r.setLoggedUserVote(activity.getUserDataManager().getUserVoteOnReview((TTMainActivity) activity, r));
				// The logged-in user's own reviews are shown first
				if (r.getUserId() == activity.getFrAppContext().getUserId())
				{
					r.displayPriority = 1;
				}
				else
				{
					r.displayPriority = 0;
				}
			}
		}
	}

	private void initializeReviewItemsAdapter(List<Review> reviewList)
	{
		reviewListAdapter = new ReviewListAdapter(activity, reviewList, selectedDish);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		activity.hideMenu(!isMenuItemsVisible);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * The parameter shadows the field, and later lines read this.selectedDish; from onCreateView
	 * both are the same object.
	 */
	private void populateDishDetailsView(Dish selectedDish)
	{
		tempView = (TextView) view.findViewById(R.id.dishNameView);
		tempView.setText(selectedDish.getDisplayName());
		tempView = (TextView) view.findViewById(R.id.dishRestNameView);
		tempView.setText(getRestaurantName());
		tempView = (TextView) view.findViewById(R.id.dishRestCatView);
		tempView.setText(this.selectedDish.getRestCat());
		tempView = (TextView) view.findViewById(R.id.dishDescriptionView);
		tempView.setText(this.selectedDish.getDesc());
		if (this.selectedDish.getDesc() != null && this.selectedDish.getDesc().length() > 0)
			tempView.setVisibility(View.VISIBLE);
		else
			tempView.setVisibility(View.GONE);
		// A description equal to the text null, in any case, is hidden even though it is
		// non-empty.
		if ("null".equalsIgnoreCase(this.selectedDish.getDesc()))
			tempView.setVisibility(View.GONE);
		tempView = (TextView) view.findViewById(R.id.dishAddressView);
		tempView.setText(getRestaurantFullAddress());
		tempView = (TextView) view.findViewById(R.id.dishScoreTextView);
		tempView.setText(this.selectedDish.getScore());
		populateFavCount();
	}

	private void populateFavCount()
	{
		tempView = (TextView) view.findViewById(R.id.dishFavsTextView);
		// Concatenating with an empty string turns the count into text for setText.
		tempView.setText(selectedDish.getFavs() + "");
	}

	/**
	 * The passed review is not used; the full review list is fetched again from the server.
	 */
	public void updateDishReviewsWithUserReview(UserReview ur)
	{
		populateDishReviews();
	}

	@Override
	public void addNewImageObject(ParseDish pDish)
	{
		((DishDetailsFragment) me).parseDishes.add(pDish);
		// A new photo beyond the third raises the "+N more" count instead of adding a tile.
		createImageViews(((DishDetailsFragment) me).parseDishes);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Rate and review both open the same FeedbackDialog for logged-in users; guests get the
		// signup screen.
		case R.id.ddRateButtonLayout:
			TTLog.logActionTaken(TTAction.RATE);
			if (activity.isUserTTLogged())
			{
				showFeedbackDialog();
			}
			else
			{

				activity.createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			}
			break;
		case R.id.ddFavButtonLayout:
			((TTMainActivity) activity).onFavouriteButtonClicked(selectedDish, this, isDishUserFav);
			if (activity.isUserTTLogged())
			{
				updateFavUI();
			}

			break;
		case R.id.ddShareButtonLayout:
			((TTMainActivity) activity).onShareButtonClicked(selectedDish);
			break;
		case R.id.ddClickButtonLayout:
			((TTMainActivity) activity).onTakeImageButtonClicked(selectedDish, this);
			break;
		case R.id.ddReviewButtonLayout:
			TTLog.logActionTaken(TTAction.REVIEW);

			if (activity.isUserTTLogged())
			{
				showFeedbackDialog();
			}
			else
			{
				activity.createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			}
			break;
		case R.id.parseImageItemLayout:
			((TTMainActivity) activity).openDishGallery(parseDishes, selectedDish, this, this);
			break;
		case R.id.gmapOpenButton:
			((TTMainActivity) activity).onMapButtonClicked(getLatLong());
			break;
		case R.id.reportError:
			((TTMainActivity) activity).onDishReportErrorClicked(selectedDish);
			break;
		case R.id.showMoreText:
			// Does nothing until the review fetch has stored dishDynamicInfo. Otherwise it
			// switches between all reviews and the first three, and relabels the toggle.
			if (dishDynamicInfo != null)
			{
				if (!allReviewsShown)
				{
					allReviewsShown = true;
					populateReviews(dishDynamicInfo.getReviews(), Integer.MAX_VALUE);
					showMoreTextView.setText("Show Less");
				}
				else
				{
					allReviewsShown = false;
					populateReviews(dishDynamicInfo.getReviews(), 3);
					showMoreTextView.setText("Show More");
				}
			}
			break;
		}
	}

	private void showRatingDialog(float userDishRating)
	{
		rd = new RatingDialog(activity, selectedDish, userDishRating);
		rd.show();
	}

	private void showFeedbackDialog()
	{
		fd = new FeedbackDialog(activity, selectedDish, this);
		fd.show();
		// The window attributes are copied after show() and only width and height are changed,
		// which makes the dialog fill the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(fd.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		fd.getWindow().setAttributes(lp);
	}

	private void showReviewDialog(String userDishReview)
	{
		revD = new ReviewDialog(this, activity, selectedDish, userDishReview);
		revD.show();
	}

	/**
	 * The button layouts and the map button all send their clicks to onClick, which dispatches on
	 * the view id.
	 */
	private void initializeRatingSharingUi()
	{
		LinearLayout btnView;

		btnView = (LinearLayout) view.findViewById(R.id.ddFavButtonLayout);
		btnView.setOnClickListener(this);

		btnView = (LinearLayout) view.findViewById(R.id.ddRateButtonLayout);
		btnView.setOnClickListener(this);

		btnView = (LinearLayout) view.findViewById(R.id.ddReviewButtonLayout);
		btnView.setOnClickListener(this);

		btnView = (LinearLayout) view.findViewById(R.id.ddClickButtonLayout);
		btnView.setOnClickListener(this);

		btnView = (LinearLayout) view.findViewById(R.id.ddShareButtonLayout);
		btnView.setOnClickListener(this);

		view.findViewById(R.id.gmapOpenButton).setOnClickListener(this);
	}

	public void refreshAfterLogin()
	{
		populateUserSpecificData();
	}

	public void refreshAfterLogout()
	{
		// Logout clears the favourite state locally without asking the user data manager.
		isDishUserFav = false;
		updateFavImage(isDishUserFav);
	}

	@Override
	protected void onTTLogin()
	{
		super.onTTLogin();
		refreshAfterLogin();
	}

	@Override
	protected void onTTLogout()
	{
		super.onTTLogout();
		refreshAfterLogout();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = true;

		switch (item.getItemId())
		{
		// The home (up) item acts like the back key; every other item goes to the base class.
		case android.R.id.home:

			getActivity().onBackPressed();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	/**
	 * Removes only the first photo whose object id matches, then redraws. An unknown id leaves the
	 * list unchanged, but the strip is still rebuilt.
	 */
	@Override
	public void deleteImageObject(String deletedObjectId)
	{
		Iterator<ParseDish> iter = ((DishDetailsFragment) me).parseDishes.iterator();

		while (iter.hasNext())
		{
			ParseDish parseDish = iter.next();
			if (parseDish.getObjectId().equals(deletedObjectId))
			{
				iter.remove();
				break;
			}
		}

		createImageViews(((DishDetailsFragment) me).parseDishes);

	}
}
