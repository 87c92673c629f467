/*
 * Shows the signed-in user's profile (name, picture, score and four counts) above four dish lists:
 * favourite, rated, added ("discovered") and reviewed. Only one list is visible at a time, picked
 * by its tab. All data is read from the activity's user data wrapper, and each non-empty list gets
 * a FavouriteListAdapter wrapped in a swing-in animation adapter. Login state decides whether the
 * login container or the profile layout is shown, and onTTLogin and onTTLogout switch between them
 * at runtime. Tapping a dish plays a bounce, then hands the dish and a source tag to the host
 * activity, while search text filters every list at once.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.welbevo.adapter.FavouriteListAdapter;
import com.welbevo.interfaces.IOnDishSelectedListener;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Dish;

/**
 * Takes care of all sorts of user prefered dishes
 * 
 */
public class UserPrefDishesFragment extends TTViewPagerFragment implements View.OnClickListener, SearchView.OnCloseListener, SearchView.OnQueryTextListener{
	/**
	 * All the list views that are used on the basis of dish lists.
	 */
	ListView ratedDishListView,reviewedDishListView,favListView,addedDishesListView;
	/**List adapters used for population*/
	SwingBottomInAnimationAdapter ratedDishListAdapter,reviewedDishListAdapter,favListAdapter,userAddedDishListAdapter;;
	String normalColor = "#4863A0",pressedColor = "#2A4582";
	/**Animation resource - common for all the dish animation */
	Animation animation;
	/**user score*/
	TextView scoreView;
	/** login layout and user detail layout*/
	LinearLayout loginLayout,userDetailLayout;
	/**
	 * Its text follows the login state: "login" when logged out and "logout" when logged in, set
	 * both here at creation and in onTTLogin and onTTLogout.
	 */
	Button loginButton;
	/**temporary views reused while populating*/
	ImageView temImgView;
	TextView temTextView;
	/**
	 * Reused by every show method for the list being toggled, instead of the dedicated list
	 * fields.
	 */
	ListView temView;

	/** inflate the layout and wire up the tabs, buttons and list views*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// view is assigned before the superclass call, so anything that call reaches in this
		// class, such as initializeSearchView, finds the inflated layout.
		view=(LinearLayout) inflater.inflate(R.layout.fragment_fav, container, false);
		super.onCreateView(inflater,container,savedInstanceState);
		loginLayout    = (LinearLayout) view.findViewById(R.id.favFragmentLoginContainer);
		userDetailLayout = (LinearLayout) view.findViewById(R.id.userProfileLayout);
		
		
		loginButton    = (Button) view.findViewById(R.id.favFragment_login_button);
		loginButton.setOnClickListener(this);
		// Sets the button label from the current login state. onTTLogin and onTTLogout keep it in
		// step afterwards.
		if(!activity.isUserTTLogged())
			loginButton.setText(activity.getResources().getString(R.string.login));
		else
			loginButton.setText(activity.getResources().getString(R.string.logout));

		// temImgView is only a handle for registering these three click targets. After this it
		// points at the redeem image until populateUserProfile reassigns it.
		temImgView = (ImageView) view.findViewById(R.id.facebookLoginLogout);
		temImgView.setOnClickListener(this);
		temImgView = (ImageView) view.findViewById(R.id.referFriend);
		temImgView.setOnClickListener(this);
		temImgView = (ImageView) view.findViewById(R.id.redeem);
		temImgView.setOnClickListener(this);
		scoreView  = (TextView)view.findViewById(R.id.userScore);
		favListView          = (ListView)view.findViewById(R.id.favDishesListView);
		ratedDishListView    = (ListView)view.findViewById(R.id.ratedDishesListView);
		addedDishesListView  = (ListView) view.findViewById(R.id.addedDishesListView);
		reviewedDishListView = (ListView)view.findViewById(R.id.reviewedDishesListView);


		// Tab headers are plain views routed through onClick, where the view id decides which list
		// becomes visible.
		view.findViewById(R.id.favDishesTab).setOnClickListener(this);
		view.findViewById(R.id.ratedDishesTab).setOnClickListener(this);
		view.findViewById(R.id.addedDishesTab).setOnClickListener(this);
		view.findViewById(R.id.reviewedDishesTab).setOnClickListener(this);
		// For a logged-in user, hideLoginLayout first selects the favourite tab and
		// refreshFragment then switches to the reviewed tab, so the fragment opens on reviewed
		// dishes. Otherwise only the login container shows and no list is populated.
		if(activity.isUserTTLogged()){
			hideLoginLayout();
			refreshFragment();
		}else{
			showLoginLayout();
		}
		return view;
	}

	/** refresh the data in this fragment i.e. user profile, rated dishes, favourite dishes etc.
	 * and show the reviewed dishes tab
	 */
	public void refreshFragment() {
		// Adapters are rebuilt before the visibility changes, so the reviewed tab shows the
		// current data. Exactly one show call gets true.
		populateAllDishes();
		showFav(false);
		showAdded(false);
		showRated(false);
		showReviewed(true);
	}

	private void populateUserScore() {
		// Reads the score fresh on each call and appends a fixed unit, for example a score of 120
		// displays as "120 TINGE".
		scoreView.setText( activity.getUserDataManager().getUserDataWrapper().getUserScore()+" " +"TINGE");
	}

	/** uses the search view of this fragment's layout*/
	@Override
	protected void initializeSearchView(){
		// Picks the search view from this fragment's own layout before deferring to the superclass
		// initialization, then sets the hint text.
		searchView = (SearchView) view.findViewById(R.id.favSearchViewId);
		super.initializeSearchView();
		setSearchViewText("Search your dishes");
	}

	/**
	 * Besides swapping the containers, this selects the favourite tab. After onTTLogin the
	 * fragment therefore stays on favourites, since refreshAfterLogin does not change tabs.
	 */
	private void hideLoginLayout() {
		loginLayout.setVisibility(View.GONE);
		userDetailLayout.setVisibility(View.VISIBLE);
		showFav(true);
		showAdded(false);
		showRated(false);
		showReviewed(false);
	}

	/**
	 * Only the containers are swapped. The lists and their adapters keep their previous state
	 * behind the login container.
	 */
	private void showLoginLayout() {
		loginLayout.setVisibility(View.VISIBLE);
		userDetailLayout.setVisibility(View.GONE);
	}

	/**
	 * show favourite dishes of current user
	 * @param b
	 */
	private void showFav(boolean b) {
		// All four show methods follow one rule: a visible list gets its tab text in
		// lighterThanTabColor, and a hidden list gets white tab text. Callers pass true to exactly
		// one of them to select a tab.
		temView = (ListView) view.findViewById(R.id.favDishesListView);
		temTextView = (TextView) view.findViewById(R.id.favDishesTab);
		if(b){
			temView.setVisibility(View.VISIBLE);
			temTextView.setTextColor(getResources().getColor(R.color.lighterThanTabColor));
		}else{
			temView.setVisibility(View.GONE);
			temTextView.setTextColor(getResources().getColor(R.color.whiteColor));
		}

	}

	/**
	 * show the rated dishes by the current user
	 * @param b
	 */
	private void showRated(boolean b){
		temView = (ListView) view.findViewById(R.id.ratedDishesListView);
		temTextView = (TextView) view.findViewById(R.id.ratedDishesTab);
		if(b){
			temView.setVisibility(View.VISIBLE);
			temTextView.setTextColor(getResources().getColor(R.color.lighterThanTabColor));
		}else{
			temView.setVisibility(View.GONE);
			temTextView.setTextColor(getResources().getColor(R.color.whiteColor));
		}

	}

	/**
	 * show reviewed dishes by current user
	 * @param b
	 */
	private void showReviewed(boolean b) {
		temView = (ListView) view.findViewById(R.id.reviewedDishesListView);
		temTextView = (TextView) view.findViewById(R.id.reviewedDishesTab);
		if(b){
			temView.setVisibility(View.VISIBLE);
			temTextView.setTextColor(getResources().getColor(R.color.lighterThanTabColor));
		}else{
			temView.setVisibility(View.GONE);
			temTextView.setTextColor(getResources().getColor(R.color.whiteColor));
		}
	}
	/**
	 * show discovered dishes by current user
	 * @param b
	 */
	private void showAdded(boolean b){
		temView = (ListView) view.findViewById(R.id.addedDishesListView);
		temTextView = (TextView) view.findViewById(R.id.addedDishesTab);
		if(b){
			temView.setVisibility(View.VISIBLE);
			temTextView.setTextColor(getResources().getColor(R.color.lighterThanTabColor));
		}else{
			temView.setVisibility(View.GONE);
			temTextView.setTextColor(getResources().getColor(R.color.whiteColor));
		}
	}

	/**
	 * populates every user dish by fetching it form the current user data wrapper
	 */
	private void populateAllDishes() {
		/*populate the user profile*/
		populateUserProfile();



		/*populate favourite dishes*/
		populateFavDishes();

		/*populate rated dishes*/
		populateRatedDishes();

		/*populate the added dishes*/
		populateAddedDishes();

		/*populate the reviewed dishes*/
		populateReviewedDishes();
	}

	/**
	 * populate the user profile which includes the user name, the picture, the score and the dish counts
	 */
	private void populateUserProfile() {
		// The display name comes from the Facebook session when Facebook login is active, and
		// otherwise from the Google Plus display name.
		temTextView = (TextView) view.findViewById(R.id.userProfileName);
		if(activity.isUserFBLogged()){
			temTextView.setText(activity.ttAppContext.getFbUserDisplayName());
		}else{
			temTextView.setText(activity.ttAppContext.getgPlusDisplayName());
		}
		
		temImgView  = (ImageView) view.findViewById(R.id.userProfileImage);
		
		// The picture source follows the same Facebook-or-Google Plus choice as the name. The
		// activity loads it into the given image view.
		if(activity.isUserFBLogged()){
			activity.populateFBUserProfileImage(activity.ttAppContext.getFbuserid(), temImgView);
		}
		else{
			activity.populateGPlusUserProfileImageFromUserId(activity.getFrAppContext().getgPlusId(), temImgView);
		}
		// Each count is the size of the matching list in the wrapper, printed above its label on
		// two lines, for example 3 reviewed dishes show as "3" then "Reviews".
		populateUserScore();
		((TextView) view.findViewById(R.id.reviewWritten)).setText(activity.getUserDataManager().getUserDataWrapper().getReviewedDishes().size()+"\nReviews");
		((TextView) view.findViewById(R.id.dishesDiscovered)).setText(activity.getUserDataManager().getUserDataWrapper().getUserAddedDishes().size()+"\nDiscoveries");
		((TextView) view.findViewById(R.id.dishesRated)).setText(activity.getUserDataManager().getUserDataWrapper().getRatedDishes().size()+"\nRatings");
		((TextView) view.findViewById(R.id.dishesFav)).setText(activity.getUserDataManager().getUserDataWrapper().getFavDishes().size()+"\nFavourites");
	}

	/**
	 * populates the reviewed dishes by the current user
	 */
	private void populateReviewedDishes() {
		/*set the list adapter over here*/
		if(activity.getUserDataManager().getUserDataWrapper().getReviewedDishes().size()>0){
			// The click listener below reads the animation field at click time, so it plays
			// whichever bounce animation was most recently loaded by any populate method.
			animation = AnimationUtils.loadAnimation(activity,R.anim.bounce);
			// The wrapper's reviewed list and the activity's prefRestaurantMap feed a
			// FavouriteListAdapter. The swing-in decorator around it is what onQueryTextChange
			// later unwraps with getDecoratedBaseAdapter to filter.
			reviewedDishListAdapter = new SwingBottomInAnimationAdapter(new FavouriteListAdapter(activity,activity.getUserDataManager().getUserDataWrapper().getReviewedDishes(),activity.prefRestaurantMap));
			// Links the animation decorator to this list before it becomes the list's adapter, so
			// it can animate rows as they scroll in.
			reviewedDishListAdapter.setAbsListView(reviewedDishListView);
			reviewedDishListView.setAdapter(reviewedDishListAdapter);
			reviewedDishListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The listener is replaced on every click so that it captures this click's
					// parent and position. The dish is only dispatched once the bounce has
					// finished.
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// The hosting activity must implement IOnDishSelectedListener,
							// otherwise this cast throws ClassCastException when the animation
							// ends.
							IOnDishSelectedListener opl = (IOnDishSelectedListener) me.getActivity();
							// The "reviewed" tag tells the listener which list the dish came from.
							// The other lists pass "discovered", "favourite" and "rated".
							opl.onUserDishClicked((Dish)parent.getItemAtPosition(position),me,"reviewed");;
						}
					}); 
					view.startAnimation(animation);
				}
			});
		} else {
			// With no reviewed dishes, the adapter field is nulled so onQueryTextChange skips this
			// list, and the list view is emptied so rows from earlier data are not left on screen.
			reviewedDishListAdapter = null;
			reviewedDishListView.setAdapter(null);
		}
	}

	/**
	 * populates the dishes discovered by the current user
	 */
	private void populateAddedDishes(){
		if(activity.getUserDataManager().getUserDataWrapper().getUserAddedDishes().size() > 0){
			// Same flow as the reviewed list, using the user-added dishes and reporting clicks
			// with the "discovered" tag.
			animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
			userAddedDishListAdapter = new SwingBottomInAnimationAdapter(new FavouriteListAdapter(activity, activity.getUserDataManager().getUserDataWrapper().getUserAddedDishes(), activity.prefRestaurantMap));
			userAddedDishListAdapter.setAbsListView(addedDishesListView);
			addedDishesListView.setAdapter(userAddedDishListAdapter);
			addedDishesListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							IOnDishSelectedListener opl = (IOnDishSelectedListener) me.getActivity();
							opl.onUserDishClicked((Dish)parent.getItemAtPosition(position),me,"discovered");;
						}
					}); 
					view.startAnimation(animation);
				}
			});
		} else {
			// An empty added list clears both the field and the view, as the reviewed branch does.
			userAddedDishListAdapter = null;
			addedDishesListView.setAdapter(null);
		}
	}

	/**
	 * populates the favourite dishes by the current user
	 */
	private void populateFavDishes() {
		/*set the list adapter over here*/
		if(activity.getUserDataManager().getUserDataWrapper().getFavDishes().size()>0){
			// Same flow for favourites, with the tag "favourite". An empty favourites list nulls
			// favListAdapter so the search filter skips it.
			animation = AnimationUtils.loadAnimation(activity,R.anim.bounce);
			favListAdapter = new SwingBottomInAnimationAdapter(new FavouriteListAdapter(activity,activity.getUserDataManager().getUserDataWrapper().getFavDishes(),activity.prefRestaurantMap));
			favListAdapter.setAbsListView(favListView);
			favListView.setAdapter(favListAdapter);
			favListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							IOnDishSelectedListener opl = (IOnDishSelectedListener) me.getActivity();
							opl.onUserDishClicked((Dish)parent.getItemAtPosition(position),me,"favourite");;
						}
					}); 
					view.startAnimation(animation);
				}
			});
		} else {
			favListAdapter = null;
			favListView.setAdapter(null);
		}
	}

	/**
	 * populates the rated dishes by the current user
	 */
	private void populateRatedDishes() {
		/*set the list adapter over here*/
		if(activity.getUserDataManager().getUserDataWrapper().getRatedDishes().size()>0){
			// Same flow for rated dishes, with the tag "rated". Because populateAllDishes calls
			// this before the added and reviewed methods, the bounce loaded last may come from any
			// of them.
			animation = AnimationUtils.loadAnimation(activity,R.anim.bounce);
			ratedDishListAdapter = new SwingBottomInAnimationAdapter(new FavouriteListAdapter(activity,activity.getUserDataManager().getUserDataWrapper().getRatedDishes(), activity.prefRestaurantMap));
			ratedDishListAdapter.setAbsListView(ratedDishListView);
			ratedDishListView.setAdapter(ratedDishListAdapter);
			ratedDishListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							IOnDishSelectedListener opl = (IOnDishSelectedListener) me.getActivity();
							opl.onUserDishClicked((Dish)parent.getItemAtPosition(position),me,"rated");;
						}
					}); 
					view.startAnimation(animation);
				}
			});
		} else {
			ratedDishListAdapter = null;
			ratedDishListView.setAdapter(null);
		}
	}

	@Override
	public void onClick(View v) {
		// The four tab cases select one list each and log a sub-tab name. The login button and the
		// Facebook image both open the login dialog in SIGNUP mode, whatever the button currently
		// reads.
		switch(v.getId()){
		case R.id.reviewedDishesTab:
			showFav(false);
			showRated(false);
			showAdded(false);
			showReviewed(true);
			TTLog.logTabClickedEvent("RevSubTab");
			break;
		case R.id.addedDishesTab:
			showFav(false);
			showRated(false);
			showAdded(true);
			showReviewed(false);
			TTLog.logTabClickedEvent("AddedSubTab");
			break;
		case R.id.ratedDishesTab:
			showFav(false);
			showRated(true);
			showAdded(false);
			showReviewed(false);
			TTLog.logTabClickedEvent("RatedSubTab");
			break;
		case R.id.favDishesTab:
			showFav(true);
			showRated(false);
			showAdded(false);
			showReviewed(false);;
			TTLog.logTabClickedEvent("FavSubTab");
			break;
		case R.id.favFragment_login_button:
			activity.createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			break;
		case R.id.facebookLoginLogout:
			activity.createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			break;
		case R.id.referFriend:
			((TTMainActivity)activity).onReferButtonClicked();
			break;
		// The refer and redeem actions assume the host is a TTMainActivity. The cast throws
		// ClassCastException for any other activity.
		case R.id.redeem:
			((TTMainActivity)activity).onRedeemButtonClicked();
		default:
			break;
		}
	}

	/**
	 * Rebuilds the profile and all four adapters but leaves the tab selection alone.
	 */
	private void refreshAfterLogin() {
		/*repopulate the data in this fragment*/
		populateAllDishes();
	}

	@Override
	protected void onTTLogin() {
		// The superclass handler runs first, then the profile layout is revealed, the button
		// relabelled and the data reloaded for the newly logged-in user.
		super.onTTLogin();
		hideLoginLayout();
		loginButton.setText(activity.getResources().getString(R.string.logout));
		/*need to refresh the fragment stuff with new user data*/
		refreshAfterLogin();

	}

	@Override
	protected void onTTLogout() {
		// Only the label and containers change here. The old user's lists stay populated but
		// hidden until the next login repopulates them.
		super.onTTLogout();
		loginButton.setText(activity.getResources().getString(R.string.login));
		/*need to show the login layout*/
		showLoginLayout();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling. Filtering already
		// happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Each non-null list is filtered through its unwrapped FavouriteListAdapter, so typing
		// "pa" narrows all four lists together, hidden tabs included. Lists that were empty at
		// populate time have null adapters and are skipped.
		if(favListAdapter!=null)
			((FavouriteListAdapter)favListAdapter.getDecoratedBaseAdapter()).getFilter().filter(newText);
		if(ratedDishListAdapter!=null)
			((FavouriteListAdapter)ratedDishListAdapter.getDecoratedBaseAdapter()).getFilter().filter(newText);
		if(reviewedDishListAdapter!=null)
			((FavouriteListAdapter)reviewedDishListAdapter.getDecoratedBaseAdapter()).getFilter().filter(newText);
		if(userAddedDishListAdapter!=null)
			((FavouriteListAdapter)userAddedDishListAdapter.getDecoratedBaseAdapter()).getFilter().filter(newText);
		return true;
	}

	@Override
	public boolean onClose() {
		// Returning false lets the SearchView apply its default close behaviour.
		return false;
	}
}
