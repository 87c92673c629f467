/*
 * Builds the screen where a user adds a new dish: a name, a description, up to three category
 * slots, a restaurant, a veg or non-veg choice and a five-star taste rating. All taps go to
 * onClick, which toggles the veg tabs, moves the taste stars, clears category slots, or hands
 * restaurant and category picking to TTMainActivity; onRestaurantPicked and onCategoryPicked then
 * fill the chosen slot on screen. The submit button runs validate and then addDish, which fills a
 * Dish, builds a query URL from the same fields and sends it with FetchDataAsyncTask. On a usable
 * server reply, the dish goes into the activity's user lists, points are awarded, the parent
 * fragment is told and the screen is closed.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.welbevo.adapter.FoodRankBaseAdapter;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.enums.TTAction;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.TTFeedbackResponse;

import java.net.MalformedURLException;
import java.net.URL;

public class AddDishFragment extends TTBaseFragment implements View.OnClickListener {
	
	int selectedTabColor = R.color.lighterThanTabColor;
	int deselectedTabColor = R.color.whiteColor;
	
	
	/**
	 * Current veg preference; it starts at All and is sent both as the Dish's veg value and as the
	 * veg query parameter. Each tab toggles between its own value and All.
	 */
	int dishVegNonVeg = DishPreference.All;
	/**
	 * Used only after a successful add: when it is a RestaurantDishesFragment, it is told about
	 * the new dish.
	 */
	Fragment pFragment;
	/**
	 * Category slots 1 to 3, where null means the slot is empty. Slot 1 must be set before
	 * validate passes; slots 2 and 3 are optional and are sent only when set.
	 */
	Category pickedCategory1 = null;
	Category pickedCategory2 = null;
	Category pickedCategory3 = null;
	/**
	 * Chosen restaurant. It can be set through setRestaurant before the view exists, and
	 * onCreateView then shows it.
	 */
	Restaurant pickedRestaurant = null;
	
	String dishName = "";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view from the base class is overwritten by the inflated fragment_adddish layout a
		// few lines down, so every lookup below works on that layout.
		view = super.onCreateView(inflater, container, savedInstanceState);
		
		setHasOptionsMenu(true);
		
		 activity.hideSearchView(true);
		 activity.showHomeButton(true);
		 activity.hideChildFragsView(false);
		 activity.setActionBarTitleAsBack();
		 activity.hideViewPager(true);
		 activity.hideTab(true);
		
		// Must be allocated before initializeTasteRatingUI, which writes the five star ids into
		// indexes 0 to 4; numTasteStars is already 5 here because field initializers run first.
		ratingStarsArray = new int[numTasteStars];
		view =  (LinearLayout)inflater.inflate(R.layout.fragment_adddish, container, false);
		view.findViewById(R.id.vegTab).setOnClickListener(this);
		view.findViewById(R.id.nonVegTab).setOnClickListener(this);
		view.findViewById(R.id.addRestaurant).setOnClickListener(this);
		
		view.findViewById(R.id.addCategory1).setOnClickListener(this);
		view.findViewById(R.id.addCategory2).setOnClickListener(this);
		view.findViewById(R.id.addCategory3).setOnClickListener(this);
		view.findViewById(R.id.pickedCategory1).setOnClickListener(this);
		view.findViewById(R.id.pickedCategory2).setOnClickListener(this);
		view.findViewById(R.id.pickedCategory3).setOnClickListener(this);
		view.findViewById(R.id.clearCategory1).setOnClickListener(this);
		view.findViewById(R.id.clearCategory2).setOnClickListener(this);
		view.findViewById(R.id.clearCategory3).setOnClickListener(this);
		((Button)view.findViewById(R.id.addRestaurant)).setOnClickListener(this);
		
		((Button)view.findViewById(R.id.submitDish)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.resEditImage)).setOnClickListener(this);
		((Button)view.findViewById(R.id.submitDish)).setOnClickListener(this);
		
		// A restaurant passed in through setRestaurant before the view existed is drawn now that
		// the restaurant views are inflated.
		if(pickedRestaurant != null)
			onRestaurantPicked(pickedRestaurant);
		
		initializeTasteRatingUI();
		
		return view;
	}
	
	
	public void setParentFragment(Fragment pFrag){
		pFragment = pFrag;
	}
	
	/**
	 * Inflates the five-star taste row, sizes every star to the small rating dimensions and
	 * records each star's view id in ratingStarsArray in star order, with star 1 at index 0. It
	 * then attaches the row inside ratingDlgMainLayout, so later lookups through view find the
	 * stars.
	 */
	private void initializeTasteRatingUI() {

		tasteRatingLayout = activity.getLayoutInflater().inflate(
				R.layout.taste_rating, null);

		int ratingStarWidth = (int) activity.getResources().getDimension(
				R.dimen.ratingDialogStarWidthSmall);
		int ratingStarHeight = (int) activity.getResources().getDimension(
				R.dimen.ratingDialogStarHeightSmall);

		tasteRatingLayout.findViewById(R.id.rdtastestar1).setOnClickListener(
				this);
		tasteRatingLayout.findViewById(R.id.rdtastestar1).getLayoutParams().width = ratingStarWidth;
		tasteRatingLayout.findViewById(R.id.rdtastestar1).getLayoutParams().height = ratingStarHeight;

		ratingStarsArray[0] = R.id.rdtastestar1;

		tasteRatingLayout.findViewById(R.id.rdtastestar2).setOnClickListener(
				this);
		tasteRatingLayout.findViewById(R.id.rdtastestar2).getLayoutParams().width = ratingStarWidth;
		tasteRatingLayout.findViewById(R.id.rdtastestar2).getLayoutParams().height = ratingStarHeight;

		ratingStarsArray[1] = R.id.rdtastestar2;

		tasteRatingLayout.findViewById(R.id.rdtastestar3).setOnClickListener(
				this);
		tasteRatingLayout.findViewById(R.id.rdtastestar3).getLayoutParams().width = ratingStarWidth;
		tasteRatingLayout.findViewById(R.id.rdtastestar3).getLayoutParams().height = ratingStarHeight;

		ratingStarsArray[2] = R.id.rdtastestar3;

		tasteRatingLayout.findViewById(R.id.rdtastestar4).setOnClickListener(
				this);
		tasteRatingLayout.findViewById(R.id.rdtastestar4).getLayoutParams().width = ratingStarWidth;
		tasteRatingLayout.findViewById(R.id.rdtastestar4).getLayoutParams().height = ratingStarHeight;

		ratingStarsArray[3] = R.id.rdtastestar4;

		tasteRatingLayout.findViewById(R.id.rdtastestar5).setOnClickListener(
				this);
		tasteRatingLayout.findViewById(R.id.rdtastestar5).getLayoutParams().width = ratingStarWidth;
		tasteRatingLayout.findViewById(R.id.rdtastestar5).getLayoutParams().height = ratingStarHeight;

		ratingStarsArray[4] = R.id.rdtastestar5;

		((LinearLayout) view.findViewById(R.id.ratingDlgMainLayout))
				.addView(tasteRatingLayout);

		((TextView) view.findViewById(R.id.ratingCaption))
				.setTextColor(getResources().getColor(R.color.whiteColor));
		((TextView) view.findViewById(R.id.ratingCaption)).setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 18);
		((TextView) view.findViewById(R.id.ratingCaption))
				.setVisibility(View.GONE);

		// Starts the form with a three-star rating: newRating is 0, so selectTasteRatingStars
		// fills stars 3, 2 and 1 and sets newRating to 3.
		rateDishOnTaste(tasteRatingLayout.findViewById(R.id.rdtastestar3));
	}
	
	/**
	 * Fills slot catNum (1 to 3) with cat: it hides that slot's add button, shows the picked panel
	 * and sets its name and image; any other catNum changes nothing. cat must not be null, because
	 * its display name is read at once.
	 */
	public void onCategoryPicked(Category cat, int catNum){
		switch(catNum){
		case 1:
			pickedCategory1 = cat;
			view.findViewById(R.id.addCategory1).setVisibility(View.GONE);
			view.findViewById(R.id.pickedCategory1).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.categoryName1)).setText(pickedCategory1.getDisplayName());
			FoodRankBaseAdapter.populateImageView((ImageView)view.findViewById(R.id.pickedCatImage1),
					getCategoryImageId(pickedCategory1), activity);
			break;
			
		case 2:
			pickedCategory2 = cat;
			view.findViewById(R.id.addCategory2).setVisibility(View.GONE);
			view.findViewById(R.id.pickedCategory2).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.categoryName2)).setText(pickedCategory2.getDisplayName());
			FoodRankBaseAdapter.populateImageView((ImageView)view.findViewById(R.id.pickedCatImage2),
					getCategoryImageId(pickedCategory2), activity);
			break;
			
		case 3:
			pickedCategory3 = cat;
			view.findViewById(R.id.addCategory3).setVisibility(View.GONE);
			view.findViewById(R.id.pickedCategory3).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.categoryName3)).setText(pickedCategory3.getDisplayName());
			FoodRankBaseAdapter.populateImageView((ImageView)view.findViewById(R.id.pickedCatImage3),
					getCategoryImageId(pickedCategory3), activity);
			break;
		}
	}
	
	/**
	 * Looks up a drawable by the category's image name in this app's package;
	 * Resources.getIdentifier returns 0 when no drawable has that name.
	 */
	private int getCategoryImageId(Category cat){
		return activity.getResources().getIdentifier(cat.getDisplayImageName(), "drawable", activity.getPackageName());
	}
	
	/**
	 * Stores the restaurant without touching any view, so it may be called before onCreateView;
	 * onRestaurantPicked is the variant that also updates the screen.
	 */
	public void setRestaurant(Restaurant res){
		pickedRestaurant = res;
	}
	
	/**
	 * Needs the view to exist. It swaps the add-restaurant button for the panel that shows the
	 * name and address.
	 */
	public void onRestaurantPicked(Restaurant res){
		pickedRestaurant = res;
		view.findViewById(R.id.addRestaurant).setVisibility(View.GONE);
		view.findViewById(R.id.pickedRestaurant).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.restName)).setText(res.getName());
		((TextView)view.findViewById(R.id.restAddress)).setText(res.getAddress());
	}
	
	private void selectNoneTab(){
		dishVegNonVeg = DishPreference.All;
	}
	
	/**
	 * Toggle: from All or NonVeg it selects Veg and shows the veg tab as selected. Tapping it
	 * again while Veg is chosen shows both tabs unselected and returns to All.
	 */
	private void selectVegTab(){
		if(dishVegNonVeg != DishPreference.Veg){
			view.findViewById(R.id.vegTab).setBackgroundResource(R.drawable.adddishvegbgselected);
			view.findViewById(R.id.nonVegTab).setBackgroundResource(R.drawable.adddishnonvegbgunselected);
			dishVegNonVeg = DishPreference.Veg;
		}
		else{
			view.findViewById(R.id.vegTab).setBackgroundResource(R.drawable.adddishvegbgunselected);
			view.findViewById(R.id.nonVegTab).setBackgroundResource(R.drawable.adddishnonvegbgunselected);
			dishVegNonVeg = DishPreference.All;
		}
	}
	
	/**
	 * Mirror of selectVegTab for the non-veg tab: from All or Veg it selects NonVeg, and from
	 * NonVeg it returns to All with both tabs unselected.
	 */
	private void selectNonVegTab(){
		if(dishVegNonVeg != DishPreference.NonVeg){
			view.findViewById(R.id.vegTab).setBackgroundResource(R.drawable.adddishvegbgunselected);
			view.findViewById(R.id.nonVegTab).setBackgroundResource(R.drawable.adddishnonvegbgselected);
			dishVegNonVeg = DishPreference.NonVeg;
		}
		else{
			view.findViewById(R.id.vegTab).setBackgroundResource(R.drawable.adddishvegbgunselected);
			view.findViewById(R.id.nonVegTab).setBackgroundResource(R.drawable.adddishnonvegbgunselected);
			dishVegNonVeg = DishPreference.All;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Undoes the hideMenu(true) from onStart, so the menu stays hidden only while this
		// fragment is started.
		activity.hideMenu(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		activity.hideMenu(true);
	}
	
	int[] ratingStarsArray;
	View tasteRatingLayout;
	/**
	 * Current taste rating, 0 to 5, where 0 means unrated; addDish counts a score only when this
	 * is above 0.
	 */
	int newRating = 0;
	int numTasteStars = 5;
	
	private void rateDishOnTaste(View v) {

		int givenRating = getGivenRatingFromView(v);

		selectTasteRatingStars(givenRating);

	}
	
	/**
	 * Finds the star's position in ratingStarsArray and returns it plus one, so a tap on the third
	 * star gives 3; a view that is not one of the stars gives 0.
	 */
	private int getGivenRatingFromView(View v) {
		int rating = 0;
		for (int i = 0; i < numTasteStars; i++) {
			if (ratingStarsArray[i] == v.getId()) {
				rating = i + 1;
				break;
			}
		}
		return rating;
	}
	
	/**
	 * Repaints only the stars between the old and the new rating. Example: going from 3 to 5 fills
	 * stars 5 and 4 and stops at 3, and going from 5 to 2 grays stars 3, 4 and 5. Tapping the
	 * current rating again, unless it is 1, changes no star; the caption is refreshed in every
	 * case.
	 */
	private void selectTasteRatingStars(int givenRating) {

		// go through the stars whose color has to be changed between the old
		// and the new rating.
		// tapping the first star again when the rating is 1 clears the rating.

		int tempR = givenRating;

		if (givenRating == 1 && givenRating == newRating) {
			ImageView ratingStar = (ImageView) view
					.findViewById(ratingStarsArray[0]);
			RatingHelper.clearOneRating(ratingStar);
			newRating = 0;

		} else if (tempR > newRating) {

			// tempR counts down from the tapped star, and index tempR - 1 is that star, so the
			// loop fills from the tapped star back to just above the old rating.
			while (tempR > newRating) {
				ImageView ratingStar = (ImageView) view
						.findViewById(ratingStarsArray[tempR - 1]);
				ratingStar.setImageResource(R.drawable.shield);
				--tempR;
			}

			newRating = givenRating;

		} else if (tempR < newRating) {

			// Index tempR is the star just above the tapped one, so the loop grays from there up
			// to the old top star.
			while (tempR < newRating) {
				ImageView ratingStar = (ImageView) view
						.findViewById(ratingStarsArray[tempR]);
				ratingStar.setImageResource(R.drawable.shieldgray);
				++tempR;
			}

			newRating = givenRating;
		}

		// The caption follows the final rating, including 0 after star 1 is cleared.
		RatingHelper.setCaption(newRating, activity,
				(TextView) tasteRatingLayout.findViewById(R.id.ratingCaption));

	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both the add button and the edit icon on the picked panel reopen the restaurant picker,
		// passing this fragment to TTMainActivity.
		case R.id.addRestaurant:
		case R.id.resEditImage:
			// Hides any earlier validation message before the picker opens.
			view.findViewById(R.id.pleaseFillFields).setVisibility(View.GONE);
			((TTMainActivity)activity).onRestaurantPicked(this);
			break;
			
		case R.id.vegTab:
			selectVegTab();
			break;
			
		case R.id.nonVegTab:
			selectNonVegTab();
			break;
			
		// Adding and changing slot 1 both open the category picker with slot number 1, the same
		// numbering that onCategoryPicked uses.
		case R.id.addCategory1:
		case R.id.pickedCategory1:
			view.findViewById(R.id.pleaseFillFields).setVisibility(View.GONE);
			((TTMainActivity)activity).onCategoryPicked(this, 1);
			break;
			
		// Clearing a slot empties it and shows its add button again; after slot 1 is cleared,
		// validate fails until a new first category is chosen.
		case R.id.clearCategory1:
			pickedCategory1 = null;
			view.findViewById(R.id.addCategory1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.pickedCategory1).setVisibility(View.GONE);
			break;
			
		case R.id.addCategory2:
		case R.id.pickedCategory2:
			((TTMainActivity)activity).onCategoryPicked(this, 2);
			break;
			
		case R.id.clearCategory2:
			pickedCategory2 = null;
			view.findViewById(R.id.addCategory2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.pickedCategory2).setVisibility(View.GONE);
			break;
			
		case R.id.addCategory3:
		case R.id.pickedCategory3:
			((TTMainActivity)activity).onCategoryPicked(this, 3);
			break;
			
		case R.id.clearCategory3:
			pickedCategory3 = null;
			view.findViewById(R.id.addCategory3).setVisibility(View.VISIBLE);
			view.findViewById(R.id.pickedCategory3).setVisibility(View.GONE);
			break;
			
		case R.id.submitDish:
			addDish();
			break;
			
		case R.id.rdtastestar1:
		case R.id.rdtastestar2:
		case R.id.rdtastestar3:
		case R.id.rdtastestar4:
		case R.id.rdtastestar5:
			rateDishOnTaste(v);
			break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure: dish name, first
	 * category, restaurant, then the description's word count against the minimum from AppParams.
	 * Only one message shows at a time. The description message goes to its own warning view
	 * rather than to pleaseFillFields.
	 */
	private boolean validate(){
		
		if (((EditText) view.findViewById(R.id.dishName)).getText() == null
				|| ((EditText) view.findViewById(R.id.dishName)).getText()
						.toString().equals("")) {

			view.findViewById(R.id.pleaseFillFields).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.pleaseFillFields)).setText("Please enter the name of the dish!");
			return false;
		} 
		else if (pickedCategory1 == null)  {
			view.findViewById(R.id.pleaseFillFields).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.pleaseFillFields)).setText("Please choose a first category!");
			return false;
		} 
		else if (pickedRestaurant == null){
			view.findViewById(R.id.pleaseFillFields).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.pleaseFillFields)).setText("Please choose the restaurant!");
			return false;
		}
		else{
			
			String review = ((EditText) view.findViewById(R.id.dishDesc))
					.getText().toString();

			if (!Helper.minWordLimitMet(review, this.activity.getAppParams()
					.getMinWordsInReview())) {

				view.findViewById(R.id.dishDescriptionWarning).setVisibility(
						View.VISIBLE);
				((TextView) view.findViewById(R.id.dishDescriptionWarning))
						.setText("Description has to be of minimum "
								+ this.activity.getAppParams()
										.getMinWordsInReview() + " words.");
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Does nothing unless validate passes. It then builds, from the same fields, both the Dish
	 * kept on the device and the query string for the server.
	 */
	private void addDish(){
		if(validate() == false)
			return;
		
		try {

			String name = ((EditText) view.findViewById(R.id.dishName))
					.getText().toString();
			// The category name comes from slot 1, which validate has already required.
			String catName = Helper.curateParam(pickedCategory1
					.getDisplayName());
			
			final String review = ((EditText) view.findViewById(R.id.dishDesc))
					.getText().toString();

			String dishId = Helper.generateDishId(activity);

			final Dish dish = new Dish();
			dish.setDishId(dishId);
			dish.setName(name);
			dish.setSource(4);
			dish.setRestaurantId(pickedRestaurant.getId());
			dish.setRestCat(pickedCategory1.getDisplayName());
			dish.setVeg(dishVegNonVeg);
			if(pickedCategory1 != null){
				dish.setCat1(pickedCategory1.getId());
			}
			if(pickedCategory2 != null){
				dish.setCat2(pickedCategory2.getId());
			}
			if(pickedCategory3 != null){
				dish.setCat3(pickedCategory3.getId());
			}
			// A positive rating counts as one scorer whose total and integer score both equal the
			// rating, e.g. 4 stars gives scorers 1, total 4 and score 4; with no rating, all four
			// values are 0.
			if (newRating > 0) {
				dish.setScorers(1);
				dish.setTotalScore(newRating);
				dish.setScoreInteger(newRating);
				dish.setUserRating(newRating);
			} else {
				dish.setScorers(0);
				dish.setUserRating(0);
				dish.setTotalScore(0);
				dish.setScoreInteger(0.0f);
			}
			dish.setUser_id(activity.getFrAppContext().getUserId());
			dish.setDish_type(1);

			// The name and review go through Helper.curateParam before they enter the URL, while
			// the Dish above keeps the raw name.
			name = Helper.curateParam(name);
			String curatedReview = Helper.curateParam(review);

			// Query parameters: dish id, user id, name, veg value, review, rating, category name,
			// restaurant, locality, and the city looked up from the locality.
			String url = TTServerConfig.addDish + "?dish_id=" + dishId
					+ "&user_id=" + activity.getFrAppContext().getUserId()
					+ "&name=" + name + "&veg=" + dishVegNonVeg + "&review=" + curatedReview 
					+ "&rating=" + newRating 
					+ "&catname=" + catName + "&res_id=" + pickedRestaurant.getId()
					+ "&loc_id=" + pickedRestaurant.getLocalityId() + "&city_id=" + activity.getCityIdFromLocationId(pickedRestaurant.getLocalityId());
			
			// Each category id is added as its own parameter only when that slot is set.
			if(pickedCategory1 != null){
				url += "&cat1=" + pickedCategory1.getId();
			}
			
			if(pickedCategory2 != null){
				url += "&cat2=" + pickedCategory2.getId();
			}
			
			if(pickedCategory3 != null){
				url += "&cat3=" + pickedCategory3.getId();
			}

			// onPostExecute receives the server reply, or null, and removes the loading dialog on
			// every path before any navigation.
			new FetchDataAsyncTask(activity, true) {

				@Override
				public void onPostExecute(String result) {

					// A null result is treated as a connection failure and shows the network error
					// dialog.
					if (result == null) {
						TTLog.logActionFailed(TTAction.USER_DISH_ADDED);
						removeLoadingDialog();
						Helper.showNetworkErrorDialog(
								AddDishFragment.this.activity,
								TTConfig.NET_CONNECTION_ERROR_TEXT,
								TTConfig.NET_CONNECTION_ERROR_TITLE);
					} else {
						
						TTFeedbackResponse fr = gson.fromJson(result,
								TTFeedbackResponse.class);

						// response code: review id first, dish id third
						String[] tokens = fr.getrCode().split("_");
						// The code needs at least three parts and a whole-number first part. For
						// example, "57_a_123" gives dish id "123" and review id 57, while
						// "abc_1_2" or "57_1" gives no dish id, so the add counts as failed.
						String dish_id = tokens.length > 2 && tokens[0].matches("-?\\d+") ? tokens[2] : null;
						int review_id = dish_id != null ? Integer.parseInt(tokens[0]) : 0;

						// Also fails when the third part is empty, as in "57_a__9".
						if (dish_id == null || dish_id.isEmpty()) {
							TTLog.logActionFailed(TTAction.USER_DISH_ADDED);
							removeLoadingDialog();
							Helper.showToast(
									AddDishFragment.this.activity,
									"Could not add dish. Please retry");
						} else {
							
							// Lists are updated only for what the user gave: rated when the rating
							// is above 0, reviewed when the description is not empty; every added
							// dish goes into the added list.
							if(((AddDishFragment)AddDishFragment.this.me).newRating > 0){
								((TTMainActivity)AddDishFragment.this.activity).addToUserRatedDishes(dish);
							}							
							
							if(review != null && review.length() > 0){
								((TTMainActivity)AddDishFragment.this.activity).addToUserReviewedDishes(dish);
							}
							
							((TTMainActivity)AddDishFragment.this.activity).addToUserAddedDishes(dish);

							// A user review entry is created only when the response code carries a
							// positive review id.
							if(review_id > 0){
								
								Helper.createAndAddNewUserReview(
										AddDishFragment.this.activity,
										dish.getId(), review, review_id);
							}
							
							TTLog.logActionCompleted(TTAction.USER_DISH_ADDED);
							// awardPoints reads the description field from the view again rather
							// than using the captured review.
							awardPoints();
							Helper.showToast(
									AddDishFragment.this.activity,
									"Your dish has been successfully added for processing!");
							
							// The parent is notified only when it is a RestaurantDishesFragment;
							// any other parent, or none, is left alone.
							if(AddDishFragment.this.pFragment instanceof RestaurantDishesFragment){
								((RestaurantDishesFragment)AddDishFragment.this.pFragment).onDishAdded(dish);									
							}							
							
							removeLoadingDialog();
							
							// Leaves the add-dish screen after a success; on failure the form
							// stays, so the user can retry.
							AddDishFragment.this.activity.onBackPressed();
						}
					}
				}
			}.execute(new URL(url));

		} catch (MalformedURLException e) {
			// If the URL cannot be built, the error is only printed: no request is sent and no
			// message is shown.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The total is POINTS_PER_DISH_ADDED, plus POINTS_PER_REVIEW for a non-empty description, plus
	 * POINTS_PER_RATING for a rating above 0; the same total goes to the stored score and to the
	 * activity's points notice.
	 */
	private void awardPoints(){
		int points = 0;
		
		if(((EditText)view.findViewById(R.id.dishDesc)).getText().toString().length() > 0){
			points = TTConfig.POINTS_PER_REVIEW;
		}
		
		if(newRating > 0){
			points += TTConfig.POINTS_PER_RATING;
		}
		
		activity.getUserDataManager().updateScore(TTConfig.POINTS_PER_DISH_ADDED + points);
		((TTMainActivity)activity).onPointsAwarded(TTConfig.POINTS_PER_DISH_ADDED + points);
	}
	
	@Override
	protected void onTTLogin() {
		super.onTTLogin();
	}

	@Override
	protected void onTTLogout() {
		super.onTTLogout();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button acts like the back button; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
    
            default:
                return  super.onOptionsItemSelected(item);
        }
    } 
}
