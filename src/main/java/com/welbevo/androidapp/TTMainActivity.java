/*
 * Acts as the app's main screen: it receives the callbacks raised by the fragments and dialogs and
 * turns each one into navigation, a local change to the user's data, a server request or a share
 * intent. Navigation callbacks build a detail or picker fragment, pass it the selected item, and
 * hand it to ActivityUtilities. Content goes into realtabcontent and the city and locality screens
 * into loginframe, after the drawer indicator is turned off. Actions that need an account check
 * isUserTTLogged first and open the login screen instead when it is false. Vote, favourite and
 * referral actions update local state first, then send a GET request through FetchDataAsyncTask,
 * whose onPostExecute treats a null result as a network failure.
 */
package com.welbevo.androidapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.camera.TTCamera;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.ActivityUtilities;
import com.welbevo.entities.Helper;
import com.welbevo.entities.ReviewVoteStatus;
import com.welbevo.enums.TTAction;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.interfaces.IOnCategorySelectedListener;
import com.welbevo.interfaces.IOnDishSelectedListener;
import com.welbevo.interfaces.IOnRestaurantSelectedListener;
import com.welbevo.interfaces.IPostImage;
import com.welbevo.location.ExploreMode;
import com.welbevo.location.GetAddressTask;
import com.welbevo.location.TTLatLong;
import com.welbevo.log.TTLog;
import com.welbevo.parse.ParseDish;
import com.welbevo.parse.ParseManager;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.City;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.Review;
import com.welbevo.serverApi.TTResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TTMainActivity extends TTBaseActivity implements IOnRestaurantSelectedListener, 
															 IOnCategorySelectedListener,
															 IOnDishSelectedListener, LocationListener{
	
	private LocationManager locationManager;
	private String provider;
	private TextView latituteView;
	private TextView longitudeView;
	private TextView addressView;
	/**
	 * Holds the city selection fragment that is currently shown, so that later location callbacks
	 * can remove it; it is set to null once removed.
	 */
	CitySelectionFragment ccf;
	SharingDialog sd;
	/**
	 * Keeps the last image source dialog opened by onTakeImageButtonClicked.
	 */
	ImageLoadClickDialog imageLoadClickDialog;
	
	private ImageView imgPreview;
	private List<City> cityList;
	GetAddressTask addressTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Crash reporting and the shared ImageLoader instance are set up right after the base
		// class, so both are ready before any fragment loads images through
		// ImageLoader.getInstance().
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		
		
	}
	
	private void initializeCamera() {
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results started by TTCamera.openCamera or openGallery come back here,
		// and TTCamera matches them by request code.
		TTCamera.onActivityResult(requestCode, resultCode, data);
	}

	
	
	 @Override
	 public void onLocationChanged(Location location) {
		 // The casts cut off the fraction, so the views show whole degrees only: 12.97 shows as 12
		 // and -0.5 as 0.
		 int lat = (int) (location.getLatitude());
		 int lng = (int) (location.getLongitude());
		 latituteView.setText(String.valueOf(lat));
		 longitudeView.setText(String.valueOf(lng));
	 }
	 
	 
	 @Override
	 public void onCategoryDishSelected(Dish selectedDish, Fragment categoryDishesFragment){
			
		   // The drawer indicator is turned off whenever a detail screen is pushed;
		   // onAroundMeSelected is where it is turned back on.
		   mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	       CategoryDishDetailsFragment ddF = new CategoryDishDetailsFragment();
	       ddF.setSelectedDish(selectedDish);
	       
	       // The details are laid over the category dishes list instead of replacing it, and the
	       // "category" tag tells the analytics event which screen the click came from.
	       ActivityUtilities.overlayFragment(me, categoryDishesFragment, ddF, R.id.realtabcontent, true);
	       TTLog.logDishClickedEvent(selectedDish, "category");
	       
		}
	 
	 
	 
	 /**
	  * Opens the category picker for slot index of the add dish form; the picker keeps adFrag as
	  * its parent so it can report the choice back.
	  */
	 public void onCategoryPicked(AddDishFragment adFrag, int index) {
		 
		 mDrawerToggle.setDrawerIndicatorEnabled(false);
		 
		 CategoryPickerFragment cgf = new CategoryPickerFragment();
		 cgf.setParentFragment(adFrag);
		 cgf.setCategoryIndex(index);
		 
		 ActivityUtilities.overlayFragment(me, adFrag, cgf, R.id.realtabcontent, true);
		 
	 }
	 
	 
	 
	 /**
	  * Opens the restaurant picker over the add dish form, with that form set as the picker's
	  * parent.
	  */
	 public void onRestaurantPicked(AddDishFragment adFrag) {
		 
		 mDrawerToggle.setDrawerIndicatorEnabled(false);
		 
		 RestaurantPickerFragment rpf = new RestaurantPickerFragment();
		 rpf.setParentFragment(adFrag);
		 
		 ActivityUtilities.overlayFragment(me, adFrag, rpf, R.id.realtabcontent, true);
		 
	 }
	 
	@Override
	public void onRestaurantDishSelected(Dish selectedDish, Fragment restaurantFragment) {
			
		   mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	       RestaurantDishDetailsFragment ddF = new RestaurantDishDetailsFragment();
	       ddF.setSelectedDish(selectedDish);
	       
	       ActivityUtilities.overlayFragment(me, restaurantFragment, ddF, R.id.realtabcontent, true);
	       TTLog.logDishClickedEvent(selectedDish, "restaurant");
		
	}

	
	/**
	 * Only logged-in users reach the add dish form; everyone else gets the signup screen.
	 */
	@Override
	public void onAddDishClicked(Fragment sourceFragment) {

		if(isUserTTLogged()) {
			if(sourceFragment == null) {
				return; // no content yet to show the add dish screen over: the view pager comes with the first place chosen
			}
		
		   mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	       AddDishFragment adFrag = new AddDishFragment();
	       adFrag.setParentFragment(sourceFragment); // source fragment is the parent of add dish fragment
	       
	       // Starting from a restaurant's dish list, the form is laid over that list with the
	       // restaurant already filled in; any other source fragment is replaced by the form.
	       if(sourceFragment instanceof RestaurantDishesFragment) {
	    	   
	    	   adFrag.setRestaurant(((RestaurantDishesFragment) sourceFragment).getSelectedRestaurant()); 
	    	   ActivityUtilities.overlayFragment(me, sourceFragment, adFrag, R.id.realtabcontent, true);
	       } 
	       
	       else{
	    	   ActivityUtilities.replaceFragment(me, sourceFragment, adFrag, R.id.realtabcontent, true);
	       }
	       
	       // The event records the source fragment's full class name, so a click from
	       // RestaurantDishesFragment is logged under that name.
	       TTLog.logAddDishClickedEvent(sourceFragment.getClass().getName());
		}
		
		else {
				createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			}
		
	}
	 
	
	@Override
	public void onPodiumDishSelected(Dish selectedDish, Fragment fragment) {
	
		
	   mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	   PodiumDishDetailsFragment ddF = new PodiumDishDetailsFragment();
	   ddF.setSelectedDish(selectedDish);
	       
	   // Unlike the category, restaurant and search paths, podium dish details replace the podium
	   // fragment instead of overlaying it.
	   ActivityUtilities.replaceFragment(me, fragment, ddF, R.id.realtabcontent, true);
	   TTLog.logDishClickedEvent(selectedDish, "podium");
	}
	
	
	/**
	 * A user tap pops the city selection screen with the back action; an automatic call removes it
	 * directly and turns the drawer indicator back on. Both paths then run an around-me search
	 * that is not the startup search.
	 */
	public void onAroundMeSelected(boolean userAction) {
		
		if(userAction) {
			onBackPressed();
		}
		
		else {
			removeFragment(ccf, true);
			ccf = null;
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		}
		
		onSearchAroundButtonClicked(false, userAction);
	}
	
	/**
	 * The user path pops two screens, the locality screen and then the city screen below it; the
	 * automatic path pops one and removes ccf directly. Both then load data for the chosen
	 * location with auto set to false.
	 */
	public void onLocationSelected(boolean userAction) {
		
		if(userAction) {
			
			//pop this fragment
			onBackPressed();
			
			//pop the city selection fragment also
			onBackPressed();
		}
		
		else {
			
			//pop this fragment
			onBackPressed();
			
			//pop the city selection fragment also
			removeFragment(ccf, true);
			ccf = null;
		}
		
		((TTMainActivity) me).onExploreButtonClicked(false, userAction);
	}
	
	
	/**
	 * Builds a new city selection fragment and keeps it in ccf. A user tap attaches it to
	 * loginframe. An automatic call replaces the given fragment instead, and passes false as the
	 * last flag.
	 */
	@Override
	public void onLocationSelectionClicked(Fragment fragment, boolean userAction) {
		
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	    ccf = new CitySelectionFragment();
	    ccf.setUserAction(userAction);
	    
	    if(userAction) {
	    	ActivityUtilities.attachFragment(me, ccf, R.id.loginframe, true);
	    }
	    
	    else {
	    	ActivityUtilities.replaceFragment(me, fragment, ccf, R.id.loginframe, false);
	    }
		
	}
	

	
	public void onSuggestRestaurantClicked() {
		
		if(isUserTTLogged()) {
			SuggestRestaurantDialog srd = new SuggestRestaurantDialog(me);
			srd.show();
		}
		
		else {
			createAndShowLoginScreen(LoginDialogMode.SIGNUP);
		}
	}
	
	/**
	 * Moves from city selection to locality selection for the chosen city id, carrying the
	 * userAction flag so onLocationSelected later knows how many screens to pop.
	 */
	@Override
	public void onCitySelectedClicked(Fragment fragment, boolean userAction, int selectedCityId) {
		
		   mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
		   LocationSelectionFragment llf = new LocationSelectionFragment();
	       llf.setSelectedCity(selectedCityId);
	       llf.setUserAction(userAction);
	       
	       ActivityUtilities.replaceFragment(me, fragment, llf, R.id.loginframe, true);
	       
	}
	
	
	@Override
	public void onSearchDishSelected(Dish selectedDish, Fragment fragment) {
		 
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	    SearchDishDetailsFragment ddF = new SearchDishDetailsFragment();
	    ddF.setSelectedDish(selectedDish);
	       
	    ActivityUtilities.overlayFragment(me, fragment, ddF, R.id.realtabcontent, true);
	    TTLog.logDishClickedEvent(selectedDish, "search");
		 
	}
	
	/**
	 * The caller passes the analytics source tag, so this one path serves several user dish lists.
	 */
	@Override
	 public void onUserDishClicked(Dish selectedDish, Fragment dishesFragment, String source) {
		
		   mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	       FavDishDetailsFragment ddF = new FavDishDetailsFragment();
	       ddF.setSelectedDish(selectedDish);
	 
	       ActivityUtilities.replaceFragment(me, dishesFragment, ddF, R.id.realtabcontent, true);
	       TTLog.logDishClickedEvent(selectedDish, source);
		}

	
    
	@Override
	public void onCategorySelected(Category selectedCategory, Fragment categoryListFragment) {
			
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		   
	    // The new fragment is stored in catDishesFragment, a member this class does not declare,
	    // so other code can reach the current category list.
	    catDishesFragment = new CategoryDishesFragment();
	    catDishesFragment.setSelectedCategory(selectedCategory);
	       
	    ActivityUtilities.replaceFragment(me, categoryListFragment, catDishesFragment, R.id.realtabcontent, true);
	    
	    TTLog.logCategoryClickedEvent(selectedCategory);
			
	}
	 
	
	
	@Override
	 public void onRestaurantSelected(Restaurant restaurant, Fragment restaurantFragment) {
	
			  mDrawerToggle.setDrawerIndicatorEnabled(false);
			     
			  RestaurantDishesFragment restDishesFragment = new RestaurantDishesFragment();
			  restDishesFragment.setSelectedRestaurant(restaurant);
			       
			  ActivityUtilities.replaceFragment(me, restaurantFragment, restDishesFragment, R.id.realtabcontent, true);
			     
		}
		
		
		/**
		 * Toggles the user's upvote. Counts and status change locally before the request is sent,
		 * and a failed request only logs the failure and shows an error dialog. Example with 5 up
		 * and 2 down: no prior vote gives 6 up with status upVote; a prior downvote gives 6 up, 1
		 * down and upVote; a prior upvote gives 4 up and noVote.
		 */
		public void onUpVote(Review rev) {
			
			if(isUserTTLogged()) {
			
				TTLog.logActionTaken(TTAction.UPVOTE);
				Helper.showToast(this, "Your vote has been submitted for processing !");
				
				//no vote originally
				int status = ReviewVoteStatus.noVote;
				
		    	if(rev.getLoggedUserVote() == ReviewVoteStatus.upVote) {
		    		
		    		status = ReviewVoteStatus.noVote;
		    		rev.setUpvote(rev.getUpvote()-1);
		    	}
		    	
		    	else if(rev.getLoggedUserVote() == ReviewVoteStatus.noVote) {
		    		
		    		status = ReviewVoteStatus.upVote;
		    		rev.setUpvote(rev.getUpvote()+1);
		    	}
		    	
		    	else if(rev.getLoggedUserVote() == ReviewVoteStatus.downVote) {
		    		
		    		status = ReviewVoteStatus.upVote;
		    		rev.setDownvote(rev.getDownvote()-1);
		    		rev.setUpvote(rev.getUpvote()+1);
		    	}
		    	
		    	rev.setLoggedUserVote(status);
		    	
		    	//update user data wrapper too
		    	userDataManager.getUserDataWrapper().updateReviewVoteStatusInUserDataWrapper(rev);
		    	
		    	//save it on the server side
		    	String uri = TTServerConfig.voteReviewUrl + "?user_id=" + ttAppContext.getUserId() + "&review_id=" + rev.getId() + "&status=" + status;
				
				try {
					new FetchDataAsyncTask(this, false) {
						
						@Override
						public void onPostExecute(String result) {
							
							if(result == null) {
								TTLog.logActionFailed(TTAction.UPVOTE);
								Helper.showNetworkErrorDialog(me, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
							}
							
							else {
								TTLog.logActionCompleted(TTAction.UPVOTE);
							}
						}
					
					}.execute(new URL[] { new URL(uri)});
				
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			}
			
		}
		
		
		/**
		 * Mirrors onUpVote for downvotes. Example with 5 up and 2 down: no prior vote gives 3 down
		 * and downVote; a prior upvote gives 4 up, 3 down and downVote; a prior downvote gives 1
		 * down and noVote.
		 */
		public void onDownVote(Review rev) {
			
			if(isUserTTLogged()) {
			
				TTLog.logActionTaken(TTAction.DOWNVOTE);
				Helper.showToast(this, "Your vote has been submitted for processing !");
				
				//no vote originally
				int status = ReviewVoteStatus.noVote;
				
		    	if(rev.getLoggedUserVote() == ReviewVoteStatus.downVote) {
		    		
		    		status = ReviewVoteStatus.noVote;
		    		rev.setDownvote(rev.getDownvote()-1);
		    	}
		    	
		    	else if(rev.getLoggedUserVote() == ReviewVoteStatus.noVote) {
		    		
		    		status = ReviewVoteStatus.downVote;
		    		rev.setDownvote(rev.getDownvote()+1);
		    	}
		    	
		    	else if(rev.getLoggedUserVote() == ReviewVoteStatus.upVote) {
		    		
		    		status = ReviewVoteStatus.downVote;
		    		rev.setUpvote(rev.getUpvote()-1);
		    		rev.setDownvote(rev.getDownvote()+1);
		    	}
		    	
		    	rev.setLoggedUserVote(status);
		    	
		    	//update user data wrapper too
		    	userDataManager.getUserDataWrapper().updateReviewVoteStatusInUserDataWrapper(rev);
		    	
		    	//save it on the server side
		    	String uri = TTServerConfig.voteReviewUrl + "?user_id=" + ttAppContext.getUserId() + "&review_id=" + rev.getId() + "&status=" + status;
				
				try {
					new FetchDataAsyncTask(this, false) {
						
						@Override
						public void onPostExecute(String result) {
							
							if(result == null) {
								TTLog.logActionFailed(TTAction.DOWNVOTE);
								Helper.showNetworkErrorDialog(me, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
							}
							
							else {
								TTLog.logActionCompleted(TTAction.DOWNVOTE);
							}
						}
					
					}.execute(new URL[] { new URL(uri)});
				
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			}
		}
		
		
		
		/**
		 * The FAV action is logged before the login check, so users who are not logged in are
		 * counted too. isFav is the state before the tap: true removes the dish and lowers its
		 * count, false adds it and raises the count.
		 */
		public void onFavouriteButtonClicked(Dish dish, Fragment sourceFragment, boolean isFav) {
		
			TTLog.logActionTaken(TTAction.FAV);
			
			if(!isUserTTLogged()) {
				createAndShowLoginScreen(LoginDialogMode.SIGNUP);
				return;
			}
			
			if(isFav) {
				removeFromUserFavouriteDishes(dish);
				
				//decrement dish favorites count on the client side
				decrementDishFavCountOnClientSide(dish);
			}
			
			else {
				addToUserFavouriteDishes(dish);
				incrementDishFavCountOnClientSide(dish);
			}
			
			try {
				
				// The request carries only the dish id and the user id.
				int userId = ttAppContext.getUserId();
			
				new FetchDataAsyncTask(this, false) {
					
					@Override
					public void onPostExecute(String result) {
						
						if(result == null) {
							TTLog.logActionFailed(TTAction.FAV);
							Helper.showNetworkErrorDialog(me, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
						}
						
						else {
							TTLog.logActionCompleted(TTAction.FAV);
						}
					}
				
				}.execute(new URL[] { new URL(TTServerConfig.addToFavDishesUrl + "?dish_id=" + dish.getId() + "&user_id=" + userId)});
			
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Does nothing when the dish is already a favourite. Otherwise the dish's restaurant
		 * becomes a preferred restaurant if it is not one yet, and the preferred restaurant map is
		 * rebuilt from the wrapper's list so lookups by id find it.
		 */
		public void addToUserFavouriteDishes(Dish dish) {
			
			if(!userDataManager.getUserDataWrapper().isFav(dish)) {
				userDataManager.getUserDataWrapper().addToFavDishes(dish);
				
				if(!userDataManager.getUserDataWrapper().isPrefRestaurant(getRestaurant(dish.getRestaurantId()))) {
					userDataManager.getUserDataWrapper().addToPrefRest(getRestaurant(dish.getRestaurantId()));
					populatePrefRestaurantMap(userDataManager.getUserDataWrapper().getPrefRestaurants());
				}
				
				onUserPrefDataChanged();
			}
		}
		
		
/**
 * Unlike the favourite, rated and reviewed variants, this one adds the dish without first checking
 * whether it is already in the list.
 */
public void addToUserAddedDishes(Dish dish) {
			
			userDataManager.getUserDataWrapper().addToUserDishes(dish);
				
				if(!userDataManager.getUserDataWrapper().isPrefRestaurant(getRestaurant(dish.getRestaurantId()))) {
					userDataManager.getUserDataWrapper().addToPrefRest(getRestaurant(dish.getRestaurantId()));
					populatePrefRestaurantMap(userDataManager.getUserDataWrapper().getPrefRestaurants());
				}
				
				onUserPrefDataChanged();
			
		}
		
		
		/**
		 * Shows the congratulations dialog only for positive points, one second later. The Handler
		 * is bound to the calling thread's looper, so run happens on that same thread.
		 */
		public void onPointsAwarded(int points) {
			
			if(points > 0) {
				
				final MilesCongratsDialog mcd = new MilesCongratsDialog(me, points);
				Handler handler = new Handler();

		        handler.postDelayed(new Runnable() {
		             @Override
		             public void run() {
		            	 mcd.show();
		             }
		        }, 1000);
		        
		        
			}
		}
		
		
		public void removeFromUserFavouriteDishes(Dish dish) {
			userDataManager.getUserDataWrapper().removeFromFavDishes(dish);
			onUserPrefDataChanged();
		}
		
		
		/**
		 * Same pattern as addToUserFavouriteDishes: skips dishes already rated, makes sure the
		 * restaurant is preferred, then notifies listeners through onUserPrefDataChanged.
		 */
		public void addToUserRatedDishes(Dish dish) {
			
			if(!userDataManager.getUserDataWrapper().isRated(dish)) {
				userDataManager.getUserDataWrapper().addToRatedDishes(dish);
				
				if(!userDataManager.getUserDataWrapper().isPrefRestaurant(getRestaurant(dish.getRestaurantId()))) {
					userDataManager.getUserDataWrapper().addToPrefRest(getRestaurant(dish.getRestaurantId()));
					populatePrefRestaurantMap(userDataManager.getUserDataWrapper().getPrefRestaurants());
				}
				
				onUserPrefDataChanged();
			}
		}
		
		
		/**
		 * Same pattern again, guarded by isReviewed so a dish is added to the reviewed list only
		 * once.
		 */
		public void addToUserReviewedDishes(Dish dish) {
			
			if(!userDataManager.getUserDataWrapper().isReviewed(dish)) {
				userDataManager.getUserDataWrapper().addToReviewedDishes(dish);
				
				if(!userDataManager.getUserDataWrapper().isPrefRestaurant(getRestaurant(dish.getRestaurantId()))) {
					userDataManager.getUserDataWrapper().addToPrefRest(getRestaurant(dish.getRestaurantId()));
					populatePrefRestaurantMap(userDataManager.getUserDataWrapper().getPrefRestaurants());
				}
				
				onUserPrefDataChanged();
			}
		}
		
		
		public void removeFromUserRatedDishes(Dish dish) {
			userDataManager.getUserDataWrapper().removeFromRatedDishes(dish);
			onUserPrefDataChanged();
		}
		
		
		public void removeFromUserReviewedDishes(Dish dish) {
			userDataManager.getUserDataWrapper().removeFromReviewedDishes(dish);
			onUserPrefDataChanged();
		}
		
		
		/**
		 * Only the wrapper's stored review text changes; onUserPrefDataChanged is not called here.
		 */
		public void updateUserReview(String dishId, String review) {
			userDataManager.getUserDataWrapper().updateUserReview(dishId, review);
		}
		
		
		
		
		public void showSharingByOGDialog(Dish selectedDish, Review rev) {
			
			sd = new SharingDialog(this, selectedDish, rev);
			sd.show();
		
		}
		
		
		public void onShareDishOnFacebook(Dish dish) {
			
			TTLog.logActionTaken(TTAction.SHARE_FACEBOOK);
			
			// Sharing to Facebook needs both an app login and a Facebook login; otherwise the
			// login screen opens in the mode that asks for Facebook.
			if(isUserTTLogged() && isUserFBLogged()) {
				dish.shareDishOnFacebook(this);
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.ALLOW_FB);
			}
			
		}
		
		
		/**
		 * The text is built with the restaurant name and short locality address. getPackageInfo is
		 * the installation check: it throws NameNotFoundException when the package is absent,
		 * which skips the rest and shows a toast.
		 */
		public void onShareDishOnWhatsApp(Dish dish) {
			PackageManager pm=getPackageManager();
			try {

				 Intent waIntent = new Intent(Intent.ACTION_SEND);
				 waIntent.setType("text/plain");
				 
				 Restaurant res = getRestaurant(dish.getRestaurantId());

				 String text = dish.getDisplayName() + " @ " + res.getName() + ", " + getShortAddress(res.getLocalityId()) + " is delicious ! \n\n" + "Download Welbevo Food Jasoos now and discover amazing dishes around you.\n\n" + TTConfig.PLAY_STORE_LINK;

				 //Check if package exists or not. If not then code 
		         //in catch block will be called 
				 pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
		         
				 // Pinning the package makes the chooser offer only that app rather than every
				 // text sharing target.
				 waIntent.setPackage("com.whatsapp");

				 waIntent.putExtra(Intent.EXTRA_TEXT, text);
				 startActivity(Intent.createChooser(waIntent, "Share with"));

			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
				           .show();
			}
	
		}
		
		
		/**
		 * Lists every activity that can take a plain text send and picks the first whose package
		 * name starts with the app's prefix. Naming its class makes the intent explicit, so no
		 * chooser appears. With no match, a toast is shown and nothing is started.
		 */
		public void onShareDishOnTwitter(Dish dish) {
		
			PackageManager pm=getPackageManager();

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			
			Restaurant res = getRestaurant(dish.getRestaurantId());

			String text = dish.getDisplayName() + " @ " + res.getName() + " is delicious ! \n\n" + "Download Welbevo and discover amazing dishes around you.\n\n" + TTConfig.PLAY_STORE_LINK;

			intent.putExtra(Intent.EXTRA_TEXT, text);

			List<ResolveInfo> resolvedInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			for (ResolveInfo resolveInfo : resolvedInfoList) {
			    if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
			        intent.setClassName(
			                resolveInfo.activityInfo.packageName,
			                resolveInfo.activityInfo.name );
			        resolved = true;
			        break;
			    }
			}
			if (resolved) {
			    startActivity(intent);
			} else {
			    Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
			}

		}
		
		
		public void onShareButtonClicked(Dish dish) {
			
			TTLog.logActionTaken(TTAction.SHARE);
			
			DishSharingOptionsDialog dso = new DishSharingOptionsDialog(this , dish);
			dso.show();
		}
		
		
		/**
		 * Opens a directions view with the destination as "lat,lon"; for lat 12.9 and lon 77.6 the
		 * query is daddr=12.9,77.6. Whichever installed app handles the URL opens it.
		 */
		public void onMapButtonClicked(TTLatLong latLong) {
		
			TTLog.logActionTaken(TTAction.MAP);
			
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		    	    Uri.parse("http://maps.google.com/maps?daddr="+ latLong.lat +"," + latLong.lon));

			startActivity(intent);
		}
		
		
		/**
		 * The gallery is laid over the source screen. The trigger is passed along so image clicks
		 * started from inside the gallery report back to the same caller.
		 */
		public void openDishGallery(List<ParseDish> parseDishes, Dish dish, Fragment sourceFragment, IClickImageTrigger trigger) {
			
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			
			DishGalleryFragment dif = new DishGalleryFragment();
			dif.setSelectedDish(dish);
			dif.setParseDishes(parseDishes);
			dif.setClickTrigger(trigger);
			
			ActivityUtilities.overlayFragment(me, sourceFragment, dif, R.id.realtabcontent, true);
			
		}
		
		
		/**
		 * Only logged-in users get the dialog that offers camera or gallery; it is kept in
		 * imageLoadClickDialog.
		 */
		public void onTakeImageButtonClicked(Dish dish, IClickImageTrigger imgClickTrigger) {
			
			TTLog.logActionTaken(TTAction.CLICK);
			
			if(isUserTTLogged()) {
				imageLoadClickDialog = new ImageLoadClickDialog(this, dish, imgClickTrigger);
				imageLoadClickDialog.show();
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.SIGNUP);
			}
		}
		
		
		public void onLoadImageFromGalleryButtonClicked(Dish dish, IClickImageTrigger trigger) {
			
			TTLog.logActionTaken(TTAction.IMAGE_LOAD_FROM_GALLERY);
			// No login check here: this is reached from the image dialog, which only logged-in
			// users can open.
			TTCamera.openGallery(this, dish, trigger);
		}
		
		
		public void onTakeImgFromCameraClicked(Dish dish, IClickImageTrigger trigger) {
			
			TTLog.logActionTaken(TTAction.IMAGE_CAPTURE_FROM_CAMERA);
			TTCamera.openCamera(this, dish, trigger);
		}
		
		
		
		public void onShareLocalImageClicked(Dish dish, Uri filepath) {
			
			if(isUserTTLogged() && isUserFBLogged()) {
				// Only the path part of the Uri goes to the share call, so the Uri is expected to
				// point to a local file.
				dish.shareLocalDishImage(this, filepath.getPath(), null);
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.ALLOW_FB);
			}
		}
		
		
		public void onShareRemoteImageClicked(Dish dish, String url) {
		
			if(isUserTTLogged() && isUserFBLogged()) {
				dish.shareRemoteDishImage(this, url, null);
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.ALLOW_FB);
			}
			
		}
		
		
		/**
		 * Only the app login is checked, but the login screen that follows opens in ALLOW_FB mode.
		 */
		public void onSubmitImageClicked(Bitmap bitmap, Dish dish, IPostImage iPostImages) {
			
			if(isUserTTLogged()) {
				ParseManager.saveDishImage(bitmap, this, dish, iPostImages);
			}
			
			else {
				createAndShowLoginScreen(LoginDialogMode.ALLOW_FB);
			}
			
		}
		
		
		/**
		 * The name, email and sender name all go through Helper.curateParam before being put into
		 * the query string. The sender name comes from the Facebook profile when that login is
		 * active and from the Google+ display name otherwise. A new referral code is made on every
		 * call.
		 */
		public void referFriend(final ReferFriendDialog referdlg, String emailId, String name) {
			
			String curatedName = Helper.curateParam(name);
			String senderName;
			
			if(isUserFBLogged()) {
				senderName = ttAppContext.getFbUserDisplayName();
			}
			
			else {
				senderName = ttAppContext.getgPlusDisplayName();
			}
			
			senderName = Helper.curateParam(senderName);
			
			int userId = ttAppContext.getUserId();
			
			String url = TTServerConfig.referFriendUrl + "?emailId=" + Helper.curateParam(emailId) + "&name=" + curatedName + "&user_id=" + userId + "&code=" + Helper.generateReferralCode() + "&sendername=" + senderName;
			
			try {
				
				new FetchDataAsyncTask(this, true) {
				
					@Override
					public void onPostExecute(String result) {
					
						if(result == null) {
							
							TTLog.logActionFailed(TTAction.REFER);
							Helper.showNetworkErrorDialog(me, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
							
						}
						
						else {
							
							// Known response codes map to toasts: 3 success, 2 friend already
							// referred, 1 friend already registered, 4 server error. Any other
							// code shows no toast but is still logged as completed.
							TTResponse fr = gson.fromJson(result, TTResponse.class);
							
							if(fr.getrCode() == 3) {
								Helper.showToast(me, "Your friend has been successfully referred !");
							}
					
							else if(fr.getrCode() == 2) {
								Helper.showToast(me, "You can not refer same friend again !");
							}
							
							else if(fr.getrCode() == 1) {
								Helper.showToast(me, "Your friend is already registered with us !");
							}
							
							else if(fr.getrCode() == 4) {
								Helper.showToast(me, "Something bad happended..please try again !");
							}
								
							TTLog.logActionCompleted(TTAction.REFER);	
						}
						
						// The dialog is dismissed and the loading dialog removed on both success
						// and failure, so the user is never left waiting on a request that has
						// finished.
						if(referdlg!=null && referdlg.isShowing()) {
							referdlg.dismiss();
						}
						
						removeLoadingDialog();
					}
			
				}.execute(new URL[] { new URL(url)});
			
				} catch (MalformedURLException e) {
				e.printStackTrace();
				}
		
		}
		
		
		/**
		 * Looks up a restaurant in three places, stopping at the first hit: the loaded restaurants
		 * map, then the preferred restaurants map, then the local database. The database query
		 * takes a list, so the single id is wrapped in one and the first row is returned.
		 */
		public Restaurant getRestaurant(String resId) {
			
			Restaurant rest = getRestaurantsMap().get(resId);
			
			if(rest == null) {
				rest = getPrefRestaurantsMap().get(resId);
			}
			
			if(rest == null) {
				List<String> res = new ArrayList<String>();
				res.add(resId);
				rest = ttDBHelper.queryRestaurantsById(res).get(0);
			}
			
			return rest;
		}
		
		
		/**
		 * Builds a multi-line caption: "Had", the dish name, "at", the restaurant name, the
		 * locality's short address and a sign-off, each on its own line.
		 */
		public String getDishShareDesc(Dish dish) {
			
			Restaurant rest = getRestaurant(dish.getRestaurantId());
			
			return "Had " + dish.getDisplayName() + " \n" + "at" + "\n" + rest.getName() + ",\n" +
			getShortAddress(rest.getLocalityId()) + "\n" + "via WelbeVo";
		}
		
		
		/**
		 * Same layout as getDishShareDesc, starting with "Reviewed" instead of "Had".
		 */
		public String getReviewShareDesc(Dish dish) {
			
			Restaurant rest = getRestaurant(dish.getRestaurantId());
			
			return "Reviewed " + dish.getDisplayName() + " \n" + "at" + "\n" + rest.getName() + ",\n" +
			getShortAddress(rest.getLocalityId()) + "\n" + "via WelbeVo";
		}
		
		
		/**
		 * The image is only flagged as deleted and saved in the background; the toast appears at
		 * once, before the save finishes.
		 */
		public void onDeleteImage(ParseDish pDish) {
			
			pDish.setDeleted(1);
			pDish.saveInBackground();
			
			Helper.showToast(this, "Image will be deleted!");
		}
		
		
		@Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
                Toast.makeText(this, "Enabled new provider " + provider, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProviderDisabled(String provider) {
                Toast.makeText(this, "Disabled provider " + provider,
                                Toast.LENGTH_SHORT).show();
        }


        
        
        /**
         * Switches to around-me mode. Final city and locality are reset to -1, and ttAppContext's
         * final ids are then written to the user prefs. After that, the top dishes nearby are
         * fetched with the default chunk size and no dish filter.
         */
        @Override
		public void onSearchAroundButtonClicked(boolean atStart, boolean userAction) {
        	
        	TTLog.logActionTaken(TTAction.SEARCH_AROUND_ME);
        	
    		updateAppState(AppState.LOADINGSCREEN);

    		updateExploreMode(ExploreMode.AROUNDME);
    		getFrAppContext().setFinalLocalityId(-1);
    		getFrAppContext().setFinalCityId(-1);
    				
    		ttUserPrefs.setUserPrefCitId(ttAppContext.getFinalCityId());
    		ttUserPrefs.setUserPrefLocId(ttAppContext.getFinalLocalityId());
    		
    		getTopDishesAroundMe(atStart, TTConfig.DEFAULT_CHUNK, DishPreference.All, userAction);
        }
		
        
        @Override
        public void onExploreButtonClicked(boolean auto, boolean userAction) {
        	
        	// Switches to the location picked from the dropdown, saves its city and locality ids
        	// as the user's preference, and loads that place's data; auto is passed on to
        	// getTTDynamicData unchanged.
        	TTLog.logActionTaken(TTAction.SEARCH_BY_LOCATION);
     	   
     	    updateAppState(AppState.LOADINGSCREEN);

			updateExploreMode(ExploreMode.DROPDOWN);
			
			ttUserPrefs.setUserPrefCitId(ttAppContext.getFinalCityId());
			ttUserPrefs.setUserPrefLocId(ttAppContext.getFinalLocalityId());

			getTTDynamicData(ttAppContext.getFinalCityId(), ttAppContext.getFinalLocalityId(), auto, TTConfig.DEFAULT_CHUNK, DishPreference.All, userAction);
        }
        
        
        public void onReferButtonClicked() {
        	
        	if(isUserTTLogged()) {
        		// The manager gets a fixed code made by Helper.generateFixedCode, while
        		// referFriend makes a new code with generateReferralCode on every call.
        		ReferFriendManager.referFriend(this, Helper.generateFixedCode(me));
        	}
        	
        	else {
        		createAndShowLoginScreen(LoginDialogMode.SIGNUP);
        	}
        }
        
        
        public void onRedeemButtonClicked() {
        	
        	if(isUserTTLogged()) {
        		createAndShowRedeemDialog();
        	}
        	
        	else {
        		createAndShowLoginScreen(LoginDialogMode.SIGNUP);
        	}
        }
        
    	
    	public void onRestaurantReportErrorClicked(Restaurant restaurant) {
    		ReportRestaurantErrorDialog rd = new ReportRestaurantErrorDialog(me, restaurant);
    		rd.show();
    	}
    	
    	
    	public void onDishReportErrorClicked(Dish dish) {
    		ReportDishErrorDialog rd = new ReportDishErrorDialog(me, dish);
    		rd.show();
    	}
    	
        
        /**
         * Review stories are shared through the Facebook manager, so both logins are needed here
         * too.
         */
        public void onShareReviewClicked(Review rev, Dish dish) {
        	
        	if(isUserTTLogged() && isUserFBLogged()) {
        		getFBManager().shareReviewStory(rev, dish);
        	} else {
        		createAndShowLoginScreen(LoginDialogMode.ALLOW_FB);
        	}
        }
        
		/**
		 * Opens the radius dialog with the city selection fragment as its parent and the current
		 * radius as its start value.
		 */
		public void onRadiusSelectionClicked(CitySelectionFragment _parentFragment, int radius) {
			RadiusSelectionDialog rsd = new RadiusSelectionDialog(this, _parentFragment, radius );
			
			rsd.show();
		}
		 
}
