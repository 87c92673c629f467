/*
 * Drives the app's start-up and main screen: it shows a loading fragment, builds the navigation
 * drawer and four action-bar tabs, opens the local database, then chains network fetches that fill
 * shared maps and wrappers. Market data arrives first, and after a two-second delay afterDbUpdate
 * picks a city and starts the dish (dynamic) data fetch. Meanwhile the active Facebook session
 * triggers a user-details request to the server. The flags waitForDynamicData and
 * waitForUserPrefData gate afterDynamicDataAndUserInfoFetched, which removes the loading screen,
 * marks the state LOADED and creates the view pager. Several handlers cast the activity to
 * TTMainActivity, so it must run as that subclass.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;
import com.tapjoy.TapjoyConnect;
import com.welbevo.adapter.DrawerListAdapter;
import com.welbevo.adapter.ViewPagerAdapter;
import com.welbevo.asyncTasks.FetchAndPopulateMarketDataAsyncTask;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.asyncTasks.TTAsyncDrawable;
import com.welbevo.cache.BitmapCacheManager;
import com.welbevo.cache.TTBitmapReader;
import com.welbevo.comparators.RestaurantComparator;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.contentprovider.CPConfig;
import com.welbevo.contentprovider.TTDatabaseHelper;
import com.welbevo.entities.ActivityUtilities;
import com.welbevo.entities.Helper;
import com.welbevo.entities.TTAppContext;
import com.welbevo.enums.SearchType;
import com.welbevo.enums.TTMileStone;
import com.welbevo.facebook.FBManager;
import com.welbevo.facebook.FBSigninStatus;
import com.welbevo.googleauthentication.GoogleAuthManager;
import com.welbevo.googleauthentication.UserEmailFetcher;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.internet.InternetHelper;
import com.welbevo.location.ExploreMode;
import com.welbevo.location.LocationHelper;
import com.welbevo.log.TTLog;
import com.welbevo.prefs.TTUserPreferences;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.City;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Locality;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.TTDynamicDataWrapper;
import com.welbevo.serverApi.TTMarketDataWrapper;
import com.welbevo.serverApi.TTMarketDataWrapperTemp;
import com.welbevo.serverApi.TTPodiumDishWrapper;
import com.welbevo.serverApi.TTUserDataWrapper;
import com.welbevo.serverApi.TTUserDataWrapperTemp;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab, click and tab-host callbacks come from the UI, while the Google API connection callbacks
 * are forwarded to locationHelper when it exists.
 */
public class TTBaseActivity extends SherlockFragmentActivity implements ActionBar.TabListener, View.OnClickListener, TabHost.OnTabChangeListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	
	/**
	 * Each value matches one drawer row built in initializeDrawer and one case in
	 * drawerItemClicked.
	 */
	public enum DrawerItemEnum{
		CHANGE_LOCATION, ADD_DISH, SUGGEST_RESTAURANT, REFER, REDEEM, RATE_APP, TAKE_TOUR, SHARE_APP, ACCOUNT  			
	}
	/**
	 * Created in onCreate and filled from the server's market data each time upgradeDatabase runs.
	 */
	private AppParams appParams;
	/**
	 * Alias for this, used inside anonymous callbacks and cast to TTMainActivity for actions that
	 * class provides.
	 */
	protected TTBaseActivity me;	
	protected UserDataManager userDataManager;
	protected  TTDatabaseHelper ttDBHelper;
	/**
	 * Stays -1 until initializeQueryHelper reads the stored version, and is sent to the server as
	 * userMarketVersion when market data is requested.
	 */
	public long userMarketDBVersion = -1;
	/**
	 * Holds the most recent parsed dish response; each dynamic-data fetch overwrites it.
	 */
	protected TTPodiumDishWrapper ttPodiumDishWrapper;
	
	private BitmapCacheManager bCache;
	
	protected TTMarketDataWrapper ttMarketDataWrapper;
	
	private boolean userTTLogged = false, userFBLogged = false, userGoogleLogged = false;
	
	/**
	 * Cleared when the user-info path finishes, either with no Facebook user or with a server
	 * reply; at start-up the loading screen stays until this and waitForDynamicData are both
	 * false.
	 */
	public boolean waitForUserPrefData = true;
	
	/**
	 * Cleared in getTTUserDetails when a Facebook-based server reply arrives.
	 */
	public boolean waitForUserPrefDataFromFB = true;
	
	/**
	 * Cleared in getTTUserDetails when a Google-based server reply arrives.
	 */
	public boolean waitForUserPrefDataFromGoogle = true;
	
	/**
	 * Cleared in afterGettingDynamicData only when the fetch was started with auto set to true.
	 */
	public boolean waitForDynamicData = true;
	
	/**
	 * loginDialog is created once and reused, while the refer and redeem dialogs are rebuilt on
	 * every show.
	 */
	LocationSelectionDialog locSelectionDialog = null;
	ReferFriendDialog recommendationDialog = null;
	RedeemDialog redeemDialog = null;
	LoginDialog loginDialog = null;
	
	
	//INITIALIZING USER INFO RELATED VARIABLES START
	
	TTUserPreferences ttUserPrefs;
	
	/**
	 * showWaitDialog replaces it each time; hideWaitDialog hides it but keeps the instance.
	 */
	TransparentProgressDialog progressDlg;

	/**
	 * Loading fragment shown in loginframe by onCreate and removed by removeLoadingScreen; it is
	 * also passed on as the fragment for the location screen.
	 */
	LoadingFragment loadFrag;

	LoginFragment logOutFrag;

	/////////////Facebook Login Realted Variables Start///////////
	LoginButton fbLoginButton;
	FBManager fbLoginManager;
	/**
	 * Blocks a second Facebook "me" request while one is pending; a call made during that time is
	 * dropped, not queued.
	 */
	boolean isGetUserDataCallInProgress = false;
	
	/**
	 * Holds the dish and restaurant lists for the current city or nearby search; each fetch
	 * replaces the lists but keeps this object.
	 */
	protected TTDynamicDataWrapper ttDynamicDataWrapper = new TTDynamicDataWrapper();

	/**
	 * Maps a city id to its localities; the first entry of each list is a synthetic "all
	 * localities" entry added by populateCityLocationMap.
	 */
	public Map<Integer, List<Locality>> cityLocMap = new HashMap<Integer, List<Locality>>();
	
	/**
	 * Maps a locality id to its Locality, so that getCityIdFromLocationId and getShortAddress can
	 * look it up.
	 */
	public Map<Integer, Locality> locMap = new HashMap<Integer, Locality>(); 

		
	/**
	 * Dish id to dish for the current dynamic data; cleared and refilled on each fetch.
	 */
	private Map<String, Dish> dishMap = new HashMap<String, Dish>();
	/**
	 * Restaurant id to restaurant for the current restaurant list; cleared and refilled by
	 * populateRestaurantsListAndMap.
	 */
	private Map<String, Restaurant> restaurantMap = new HashMap<String, Restaurant>();
	/**
	 * Category id to its display image name, filled from market data.
	 */
	public Map<Integer, String> catIdImageNameMap = new HashMap<Integer, String>();
	/**
	 * Restaurants where the user favourited, rated, added or reviewed a dish; entries are added
	 * but not replaced here.
	 */
	public Map<String, Restaurant> prefRestaurantMap = new HashMap<String, Restaurant>();

	////Google authentication components Start/////
	protected GoogleAuthManager googleAuthManager;
	private boolean mSignInClicked = false;
	private boolean mIntentInProgress = false;
	private ConnectionResult mConnectionResult;
	//////Google authentication components End//////////////

	protected ExploreMode exploreMode;

	/**
	 * Stays null until initializeViewPager runs on the first completed load, so onTabSelected
	 * depends on that having happened.
	 */
	ViewPager mPager;

	/**
	 * Keeps the selected tab and search view in step with page swipes, and is also called directly
	 * for page 0 when start-up completes.
	 */
	ViewPager.SimpleOnPageChangeListener viewPagerListener;
	
	/**
	 * Lifecycle phase (loading, location, loaded, search, camera) that the fetch callbacks check
	 * before finishing start-up.
	 */
	protected AppState appState;
	
	Animation btnClickAnimation;
	
	public int displayHeight, displayWidth;

	/**
	 * Trace of lifecycle and fetch steps, added to the exception message when getCityNameFromId
	 * finds no market data.
	 */
	public String debugString;
	
	/**
	 * Scratch values written by getShortAddress.
	 */
	String sdCityName, sdLocName;
	
	/**
	 * Created lazily and shown while a Facebook or Google sign-in runs; removeLoadingWaitDialog
	 * dismisses it.
	 */
	TransparentProgressDialog loadingWaitDialog;
	protected Dialog mLoadingDialog;	

	/**
	 * Supplies the four tab pages; refresh methods fetch pages from it by position 0 to 3.
	 */
	ViewPagerAdapter viewpageradapter;

	ListView searchResultsView;
	/**
	 * Refreshed on location change when it is visible, alongside the pager pages.
	 */
	protected CategoryDishesFragment catDishesFragment;
	
	//TabId saved as tag in Tab Object//
	ActionBar aBar;
	
	/**
	 * Holds the chosen city and locality, the user's location and radius, sign-in identity and
	 * sign-up method.
	 */
	protected TTAppContext ttAppContext; 
	
	//INITIALIZING USER INFO RELATED VARIABLES END
		
	private List<DrawerItem> drawerListItems;
	
	/**
	 * Kept so FBManager can restore its session state.
	 */
	public Bundle ttSavedInstanceState;
	
	public SherlockActionBarDrawerToggle mDrawerToggle;
	
	/**
	 * Created only when Play services are present and the GPS setting is on; otherwise null, which
	 * is why each use checks it.
	 */
	LocationHelper locationHelper;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	
	public UserDataManager getUserDataManager() {
		return userDataManager;
	}

	/**
	 * Order matters here: the window feature is requested and the bar hidden before the layout is
	 * set, the layout must exist before the loading screen, drawer and tabs look up their views,
	 * and the database version must be read before the market-data URL is built.
	 */
	protected void onCreate(Bundle savedInstanceState) {			
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		aBar = getSupportActionBar();
		// Stays hidden during loading; readyTheAppForContent shows it again.
		aBar.hide();       
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_main);
        // Puts the loading fragment into loginframe and hides mainframe, so the first thing the
        // user sees is the loading screen.
        showLoadingScreen(true);
        
        debugString = "start:" + System.currentTimeMillis() + ":";
		fbLoginButton = (LoginButton) findViewById(R.id.login_button);		
		
		// Requests profile and email read access, which fetchAndPopulateFBUserInfo needs to get
		// the user's email.
		fbLoginButton.setReadPermissions(Arrays.asList(
			    "public_profile", "email"));		
		me = this;    
		appParams = new AppParams();
		
		initializeDrawer();
        updateActionBar();	        
        
        TTLog.initialize();
        initializeTapJoy();
        initializeBitmapCache();
        ttSavedInstanceState = savedInstanceState;
        ttAppContext = new TTAppContext();              
    	
    	// Must run before any view that reads the TTConfig sizes it computes.
    	initializeViewSizes();
    	googleAuthManager = new GoogleAuthManager(this);
    	fbLoginManager = new FBManager(this, ttSavedInstanceState);
    	
    	ttUserPrefs = new TTUserPreferences(this);
    	
    	if(isLocationServicesAvailable()){
    		locationHelper = new LocationHelper(this);	
    	}    	  	    	       	
    	
    	initializeSearchView();       
        
    	// Reads the local market-data version that getTTMarketData puts into its request URL.
    	initializeQueryHelper();      

    	// Starts the asynchronous Facebook user request, the second of the two start-up paths that
    	// must both finish.
    	initializeUserInfoAndPreferences();  
    	
    	// Its wrapper is set from a successful server reply and set to null on logout.
    	userDataManager = new UserDataManager();
    	
        // Begins the market-data, location and dish-data chain that ends the loading screen.
        getTTMarketData();
        
        // A failure while logging emails is only recorded and never stops start-up.
        try{
        	UserEmailFetcher.logEmails(me);
        }catch (Exception e) {
			TTLog.logEmailLogFailed();
		}
        
	}
	
	private void initializeTapJoy() {
		TapjoyConnect.requestTapjoyConnect(this, TTConfig.TAP_JOY_APP_ID, TTConfig.TAP_JOY_KEY);		
	}
		
	/**
	 * Returns false only for an item that no case handles; five of the cases need the activity to
	 * be a TTMainActivity.
	 */
	private boolean drawerItemClicked(DrawerItem di){
		boolean clickHandled = true;
		switch (di.diEnum) {
			case CHANGE_LOCATION:				
				((TTMainActivity)me).onLocationSelectionClicked(null, true);			
				break;
	
			// Passes the current pager page, which is null before the pager adapter exists.
			case ADD_DISH:
				((TTMainActivity)me).onAddDishClicked(getVisibleFragment());
				break;
		
			case SUGGEST_RESTAURANT:
				((TTMainActivity)me).onSuggestRestaurantClicked();
				break;
				
			case REFER:
				((TTMainActivity)me).onReferButtonClicked();
				break;
				
			case REDEEM:
				((TTMainActivity)me).onRedeemButtonClicked();
				break;	
				
			case RATE_APP:
				RateAppManager.rateApp(this);
				break;
				
			case TAKE_TOUR:
				createAndShowTour();
				break;
				
			case SHARE_APP:	
				ShareAppManager.shareApp(this);
				break;
			
			case ACCOUNT:
				createAndShowLoginScreen(LoginDialogMode.SIGNUP);
				break;				
			
			default:
				clickHandled = false;
			
				break;			
		}
		
		return clickHandled;
	}
	
	public void onUpdateAppClicked(){
		UpdateAppManager.updateApp(me);
	}
	
	public AppParams getAppParams() {
		return appParams;
	}
	
	/**
	 * Also started automatically the first time loading completes, if the tour has not been shown
	 * yet.
	 */
	private void createAndShowTour() {
		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The order of additions sets the drawer row positions; the click listener reads the item at
	 * the clicked position, so rows and actions stay matched whatever the order.
	 */
	private void initializeDrawer(){
		
		drawerListItems = new ArrayList<DrawerItem>();		
		
		drawerListItems.add(new DrawerItem("Change Location", R.drawable.locarrowdrawer, DrawerItemEnum.CHANGE_LOCATION));
		drawerListItems.add(new DrawerItem("Add a Dish", R.drawable.adddish, DrawerItemEnum.ADD_DISH));
		drawerListItems.add(new DrawerItem("Suggest Restaurant", R.drawable.addrestaurant, DrawerItemEnum.SUGGEST_RESTAURANT));
		drawerListItems.add(new DrawerItem("Invite And Earn", R.drawable.referfriend, DrawerItemEnum.REFER));	
		drawerListItems.add(new DrawerItem("Redeem", R.drawable.redeem, DrawerItemEnum.REDEEM));
		drawerListItems.add(new DrawerItem("Take the tour", R.drawable.tour, DrawerItemEnum.TAKE_TOUR));
		drawerListItems.add(new DrawerItem("Rate the app", R.drawable.rateapp, DrawerItemEnum.RATE_APP));
		drawerListItems.add(new DrawerItem("Share the app", R.drawable.shareapp1, DrawerItemEnum.SHARE_APP));
		drawerListItems.add(new DrawerItem("Account", R.drawable.loginlogout, DrawerItemEnum.ACCOUNT));
        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);		
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        
        mDrawerList.setAdapter(new DrawerListAdapter(this, drawerListItems));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
                
        mDrawerToggle = new SherlockActionBarDrawerToggle(
               this,
               mDrawerLayout,
               R.drawable.ic_drawer,
               R.string.drawer_open,
               R.string.drawer_close) {

            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {                
            }
        };
        
        // The toggle listens to the drawer so its indicator follows the open and closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
	
	public boolean onPrepareOptionsMenu(Menu menu) {		
	    mDrawerLayout.isDrawerOpen(mDrawerList);
	    return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Runs the item's action, then marks the row checked and closes the drawer, whether or not the
	 * action was handled.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
	        @Override
	        public void onItemClick(AdapterView parent, View view, int position, long id) {	        	
	        	drawerItemClicked((DrawerItem)parent.getItemAtPosition(position));	     
	        	
	            mDrawerList.setItemChecked(position, true);
	            mDrawerLayout.closeDrawer(mDrawerList);
	        }
	    }	

	/**
	 * Expects Session.getActiveSession() to return a session, because its state is read at once;
	 * it asks the server to look up, not register, the user.
	 */
	public void initializeUserInfoAndPreferences(){		
		Session session = Session.getActiveSession();

		fetchAndPopulateFBUserInfo(session, session.getState(), false, true);
	}

	/**
	 * Dismisses any earlier dialog first, so only one wait dialog is on screen at a time.
	 */
	public void showWaitDialog(){
		if(progressDlg != null){
			progressDlg.dismiss();
			progressDlg = null;
		}  
		progressDlg = new TransparentProgressDialog(this);
		progressDlg.show(); 		
	}

	public void hideWaitDialog(){
		if(progressDlg != null && progressDlg.isShowing()){
			progressDlg.hide();
		}
	}

	/**
	 * Logs a Base64 SHA digest of each signing certificate of the package; a missing package or
	 * algorithm is ignored without output.
	 */
	public void printHashKey() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.welbevo.androidapp", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("TEMPTAGHASH KEY:", 
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}

		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}	
	
	public boolean isGooglePlayServicesAvailable() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		return ConnectionResult.SUCCESS == resultCode;
	}
	
	public boolean isLocationServicesAvailable(){		
		// Location features need both Play services and the GPS setting in TTConfig.
		return this.isGooglePlayServicesAvailable() && TTConfig.gpsLocationServiceEnabled;
	}

	/**
	 * Does nothing in this class; the Facebook login path still calls
	 * initializeUploadDownLoadmanager.
	 */
	public void uploadImage(String prefix, Uri filePath) {
	}

	public void initializeUploadDownLoadmanager(){
	}

	public void disposeUploadDownLoadmanager(){
	}	

	/**
	 * On a user, stores email, name and id in the app context and asks the server for the matching
	 * account; with no user, ends the wait for user data. The state argument is not used.
	 */
	public void fetchAndPopulateFBUserInfo(final Session session, SessionState state, final boolean register, final boolean sendActionToServer){
		if (!isGetUserDataCallInProgress){
			isGetUserDataCallInProgress = true;
			Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user != null) {
						String email = FBManager.getFbUserEmail(user);
						me.getFrAppContext().setFbEmail(email);
						me.getFrAppContext().setFbUserDisplayName(user.getName());
						me.getFrAppContext().setFbuserid(user.getId());
						me.getTTUserDetails(email, user.getId(), user.getName(), register, TTSignUp.FACEBOOK, sendActionToServer);
						me.initializeUploadDownLoadmanager();
						setUserFBLogged(true);
					}else{
						waitForUserPrefData = false;
						// For example, if dish data already arrived (waitForDynamicData false) and
						// the loading screen is still up, start-up finishes here; otherwise
						// afterGettingDynamicData finishes it later.
						if (appState == AppState.LOADINGSCREEN && !waitForDynamicData) {
							afterDynamicDataAndUserInfoFetched(true);
						}
						setUserFBLogged(false);
					}
					// Reset in both branches so that a later call can start a new request.
					isGetUserDataCallInProgress = false;
				}
			}).executeAsync();		
		}	
	}

	public void setActionBarTitleAsBack(){
		getSupportActionBar().setTitle(R.string.back);
	}

	public void setActionBarTitle(String title){
		getSupportActionBar().setTitle(title);
	}

	public void populateFBUserProfileImage(String userId, ImageView imView){
		imView.setImageDrawable(new TTAsyncDrawable(getResources(), TTBitmapReader.getDefaultBitmap(me), userId));//Added [userId]..so as to also make the coming bitmap get set to the imView
		// The default bitmap stays in place until this request delivers the profile image for
		// userId.
		TTBitmapReader.getFBUserProfileBitmap(this, userId, imView);
	}

	public void populateGPlusUserProfileImageFromUserId(String userId, ImageView imView){
		imView.setImageDrawable(new TTAsyncDrawable(getResources(), TTBitmapReader.getDefaultBitmap(me), userId));//Added [userId]..so as to also make the coming bitmap get set to the imView
		TTBitmapReader.getGoogleUserProfileBitmapFromUserid(this, userId, imView);
	}

	public boolean doesDatabaseExist(String dbName) {
		File dbFile = getDatabasePath(dbName);	    
		return dbFile.exists();
	}

	public boolean isUserTTLogged() {		
		return userTTLogged;
	}
	
	public boolean isUserGoogleLogged() {		
		return userGoogleLogged;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {		
		// Connection events go to the location helper only when location services are on and the
		// helper exists.
		if(isLocationServicesAvailable() && locationHelper != null){
			locationHelper.onConnectionFailed(result);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {		
		if(isLocationServicesAvailable() && locationHelper != null){
			locationHelper.onConnected(connectionHint);
		}		
	}	

	private void initializeQueryHelper() {
		ttDBHelper = new TTDatabaseHelper(this);		
		// This version is compared against the server's in upgradeDatabase and sent with the
		// market-data request.
		userMarketDBVersion = ttDBHelper.queryVersion();		
	}

	public List<Restaurant> getAllRestaurants(){
		return ttDBHelper.queryLocalizedRestaurants(-1, -1);
	}	

	/**
	 * Point values and appParams are refreshed every time, while rows are inserted only when the
	 * server version is newer; for example, server 12 over local 10 inserts cities, localities,
	 * categories and restaurants, but equal versions insert nothing.
	 */
	public void upgradeDatabase(TTMarketDataWrapperTemp frStaticTempDataWrapper, long _marketVersion, long _userMarketDBVersion) {			
		
		TTConfig.POINTS_PER_RATING = frStaticTempDataWrapper.getPperrating();
		TTConfig.POINTS_PER_REVIEW = frStaticTempDataWrapper.getPperreview();
		TTConfig.POINTS_PER_DISH_ADDED = frStaticTempDataWrapper.getPperdishdiscovered();
		
		appParams.initialize(frStaticTempDataWrapper);
		
		if(_marketVersion > _userMarketDBVersion){
			for (City city : frStaticTempDataWrapper.getCities()) {
				ttDBHelper.insertCity(city);
			}

			for (Locality loc : frStaticTempDataWrapper.getLocalities()) {
				ttDBHelper.insertLocality(loc);		
			}

			for (Category cat : frStaticTempDataWrapper.getCategories()) {
				ttDBHelper.insertCategory(cat);
			}

			for (Restaurant rest : frStaticTempDataWrapper.getRestaurants()) {
				ttDBHelper.insertRestaurant(rest);
			}	    

			// Written after all rows, so later starts send and compare against the new version.
			ttDBHelper.insertVersion(CPConfig.STATIC_VERSION_KEY, frStaticTempDataWrapper.getMarketVersion());	    

			// Only when the config flag is on; an IOException is printed and does not stop the
			// upgrade.
			if(TTConfig.COPY_DATABASE_TO_SDCARD){
				try {
					TTDatabaseHelper.copyDatabaseToSDCard(me);
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}	
		}				
	}
	
	private void initializeBitmapCache(){
		bCache = new BitmapCacheManager();
	}
	
	public BitmapCacheManager getBitmapCache() {		
		return bCache;
	}

	public void incrementDishFavCountOnClientSide(Dish d){
		// Changes only the in-memory count; no request is sent from here.
		d.incrementFavs();
	}

	public void decrementDishFavCountOnClientSide(Dish d){
		d.decrementFavs();
	}

	public String getFBButtonText(){
		return fbLoginButton.getText().toString();
	}

	/**
	 * Gathers distinct restaurant ids from the four dish lists, keeping first-seen order, then
	 * loads those restaurants from the database. For example, favourites at R1 and R2 plus ratings
	 * at R2 and R3 give [R1, R2, R3].
	 */
	protected void populatePrefRestaurantListAndMap() {
		
		List<String> prefRestIds = new ArrayList<String>();	
		Map<String, Integer> tempMap = new HashMap<String, Integer>();
		
		for (Dish d : userDataManager.getUserDataWrapper().getFavDishes()){
			// tempMap works as a seen-set; the stored value 1 is never read.
			if(tempMap.get(d.getRestaurantId()) == null){
				tempMap.put(d.getRestaurantId(), 1);
				prefRestIds.add(d.getRestaurantId());				
			}
		}
		
		for (Dish d : userDataManager.getUserDataWrapper().getRatedDishes()){
			if(tempMap.get(d.getRestaurantId()) == null){
				tempMap.put(d.getRestaurantId(), 1);
				prefRestIds.add(d.getRestaurantId());				
			}
		}
		
		for (Dish d : userDataManager.getUserDataWrapper().getUserAddedDishes()){
			if(tempMap.get(d.getRestaurantId()) == null){
				tempMap.put(d.getRestaurantId(), 1);
				prefRestIds.add(d.getRestaurantId());				
			}
		}
		
		for (Dish d : userDataManager.getUserDataWrapper().getReviewedDishes()){
			if(tempMap.get(d.getRestaurantId()) == null){
				tempMap.put(d.getRestaurantId(), 1);
				prefRestIds.add(d.getRestaurantId());				
			}
		}
		
		
		// Needs userDataManager to hold a wrapper, which getTTUserDetails sets just before calling
		// here.
		userDataManager.getUserDataWrapper().setPrefRestaurants(ttDBHelper.queryRestaurantsById(prefRestIds));
		
		populatePrefRestaurantMap(userDataManager.getUserDataWrapper().getPrefRestaurants());
	}

	/**
	 * Adds each preferred restaurant by id; when an id is already present, the existing entry is
	 * kept.
	 */
	protected void populatePrefRestaurantMap(List<Restaurant> restList){
		for (Restaurant rest : userDataManager.getUserDataWrapper().getPrefRestaurants()){
			if(prefRestaurantMap.get(rest.getId()) == null){
				prefRestaurantMap.put(rest.getId(), rest);
			}  
		}
	}	

	/**
	 * Shows the wait dialog and flags a sign-in only when the user is not logged in; the button
	 * click happens in both cases.
	 */
	public void clickFBLoginButton() {
		if (!isUserFBLogged()){
			if (loadingWaitDialog == null) {
				loadingWaitDialog = new TransparentProgressDialog(this);
			}
			loadingWaitDialog.show();
			fbLoginManager.setUserSiginStatus(FBSigninStatus.SIGN_IN_CLICKED);
		}
		fbLoginButton.performClick();
	}	

	@Override
	public View onCreateView(View parent, String name, Context context,AttributeSet attrs) {
		
		return super.onCreateView(parent, name, context, attrs);
	}

	private void updateActionBar() {
		
		aBar.setDisplayShowTitleEnabled(true);
		// Tab navigation is set here, but hideTab switches between tab and standard modes later.
		aBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);		
		initializeActionBarTabs();
	}

	protected void hideViewPager(boolean hide) {
		if (hide) {
			findViewById(R.id.mainViewPager).setVisibility(View.GONE);
		} else {
			findViewById(R.id.mainViewPager).setVisibility(View.VISIBLE);
		}
	}

	protected void hideChildFragsView(boolean hide) {
		if (hide) {
			findViewById(R.id.realtabcontent).setVisibility(View.GONE);
		} else {
			findViewById(R.id.realtabcontent).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the action bar's navigation mode, or View.GONE when there is no action bar.
	 */
	public int getTabVisibilityMode() {
		return aBar != null ? aBar.getNavigationMode() : View.GONE;	
	}
	
	public void setTabVisibilityMode(int visibility) {
		if(aBar != null){
			aBar.setNavigationMode(visibility);
		}		
	}

	public void setChildFragsViewVisibility(int visibility) {
		findViewById(R.id.realtabcontent).setVisibility(visibility);
	}
	
	public void setViewPagerVisibility(int visibility) {
		findViewById(R.id.mainViewPager).setVisibility(visibility);
	}
	
	public int getChildFragsViewVisibility() {
		return findViewById(R.id.realtabcontent).getVisibility();
	}
	
	public int getViewPagerVisibility() {
		return findViewById(R.id.mainViewPager).getVisibility();
	}
	
	/**
	 * Tab positions 0 to 3 must match the pager pages, the cases in updateSearchView and the
	 * indices used by the refresh methods; false means adding a tab does not select it.
	 */
	private void initializeActionBarTabs(){		
		
		ActionBar.Tab tab = aBar.newTab().setTag("podiumTab").setText("Trends").setCustomView(createTabView(this, "podiumTab"))
				.setTabListener(this);

		aBar.addTab(tab, 0, false);

		tab = aBar.newTab().setTag("categoryTab").setText("Categories").setCustomView(createTabView(this, "categoryTab"))				
				.setTabListener(this);

		aBar.addTab(tab, 1, false);
		
		tab = aBar.newTab().setTag("restaurantTab").setText("Restaurants").setCustomView(createTabView(this, "restaurantTab"))				
				.setTabListener(this);

		aBar.addTab(tab, 2, false);

		tab = aBar.newTab().setTag("favsTab").setText("Profile").setCustomView(createTabView(this, "favsTab"))				
				.setTabListener(this);

		aBar.addTab(tab, 3, false);
		
		
	}

	/**
	 * Builds the pager only once, since later loads reuse the existing pager and adapter.
	 */
	private void initializeViewPager() {
		if(mPager == null){
					
			mPager = (ViewPager) findViewById(R.id.mainViewPager);
			viewPagerListener = new ViewPager.SimpleOnPageChangeListener(){
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// Keeps the tab bar in step when the user swipes pages.
					aBar.setSelectedNavigationItem(position);
					updateSearchView(position);
				}
			};

			mPager.setOnPageChangeListener(viewPagerListener);
			mPager.setPageTransformer(true, new DepthPageTransformer());        
			viewpageradapter = new ViewPagerAdapter(getSupportFragmentManager(), this);            
			mPager.setAdapter(viewpageradapter);			
		}   

	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {	
		mPager.setCurrentItem(tab.getPosition());
		TTLog.logTabClickedEvent(tab.getTag().toString());		
	}
	
	/**
	 * Sets the search hint per tab; on tabs 1 and 3 the page fragment itself becomes the search
	 * listener, so those positions must hold CategoryGridFragment and UserPrefDishesFragment.
	 */
	public void updateSearchView(int tabPos){		
		
		switch (tabPos) {
			case 0:			
				hideSearchView(false);
				resetSearchViewListener();
				setSearchViewText("Search for Dishes");
				break;
				
			case 1:
				hideSearchView(false);
				setSearchViewListener((CategoryGridFragment)viewpageradapter.getFragment(mPager, tabPos), (CategoryGridFragment)viewpageradapter.getFragment(mPager, tabPos));
				setSearchViewText("Search for Categories");
				break;
				
			case 2:
				hideSearchView(false);
				resetSearchViewListener();
				setSearchViewText("Search for Restaurants");			
				break;
				
			case 3: 
				setSearchViewListener((UserPrefDishesFragment)viewpageradapter.getFragment(mPager, tabPos), (UserPrefDishesFragment)viewpageradapter.getFragment(mPager, tabPos));
				hideSearchView(false);
				setSearchViewText("Search Your Dishes");
				break;
				
			default:
				break;
		}		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	

	public Cursor getDishSearchSuggestions(String query) {		
		return ttDBHelper.getDishSearchSuggestions(query);		
	}

	public void showHomeButton(boolean show){		
		if(show){
			aBar.setDisplayHomeAsUpEnabled(true);
			aBar.setHomeButtonEnabled(true);
		}else{
			aBar.setDisplayHomeAsUpEnabled(false);
			aBar.setHomeButtonEnabled(false);
		}		
	}
	
	/**
	 * Only shows the network error dialog; the caller keeps running.
	 */
	public void returnIfNoInternet(){
		if(!InternetHelper.isNetworkAvailable(me)){			
			Helper.showNetworkErrorDialog(me);
		}
	}
	
	/**
	 * Sends the local version to the server; on success it stores the wrapper and runs
	 * afterDbUpdate two seconds later, while a null result goes to InternetHelper.onResultNull.
	 */
	private void getTTMarketData() {
		 try {
			 debugString += ":getting_market_data:";
			 String url = TTServerConfig.getMarketDataUrl + "?userMarketVersion=" + userMarketDBVersion;
			 TTLog.logMileStone(TTMileStone.MARKET_DATA_FETCH_REQUEST, System.currentTimeMillis());
			 new FetchAndPopulateMarketDataAsyncTask(this) {
				 @Override
				 public void onPostExecute(TTMarketDataWrapper result) {
					 if(result == null){ 
						 TTBaseActivity.this.debugString += ":null_market_data:";
						 InternetHelper.onResultNull(TTBaseActivity.this.me);							
					 }else {
						 TTBaseActivity.this.debugString += ":valid_market_data:";
						 me.ttMarketDataWrapper = result;
						 // Created inside onPostExecute on the main thread, so the delayed
						 // runnable also runs on the main thread.
						 Handler handler = new Handler();
						 handler.postDelayed(new Runnable() {
							 @Override
							 public void run() {				
								 afterDbUpdate();							 
							 }
						 }, 2000);
						 
					 }					
				 } 
			 }.execute(new URL[] { new URL(url) });
		 }catch (MalformedURLException e) {
			 e.printStackTrace();
		 }		
	}
	
	/**
	 * Requires ttMarketDataWrapper to be set, since both maps are built from it before the
	 * location code decides the next screen.
	 */
	private void afterDbUpdate(){
		
		populateCategoryIdImageMap();
			
		populateCityLocationMap();
		
		int locationFrom  = getAndSetLocation();

		// 3 means a nearest city was found, so a nearby search starts and the loading screen is
		// removed.
		if(locationFrom == 3){
			updateAppState(AppState.LOADINGSCREEN);
			removeLoadingScreenAfterDataFetch();
			me.onSearchAroundButtonClicked(true, false);
		}else if(locationFrom == -1){			
			updateAppState(AppState.LOCATIONSCREEN);
			createAndShowLocationScreen(loadFrag, false, false, false);
		}else if(locationFrom == 1){			
			updateAppState(AppState.LOADINGSCREEN);
			createAndShowLocationScreen(loadFrag, false, false, true);
		}else if(locationFrom == 2){
			updateAppState(AppState.LOADINGSCREEN);
			removeLoadingScreenAfterDataFetch();
			onExploreButtonClicked(true, false);
		}
	}

	/**
	 * Does nothing in this class; afterDbUpdate calls it with atStart true.
	 */
	public void onExploreButtonClicked(boolean atStart,boolean userAction){
		
	}
	
	public void onSearchAroundButtonClicked(boolean atStart, boolean userAction){
		
	}

	/**
	 * Builds a new wrapper from the database's cities, localities and categories, with no
	 * restaurants set.
	 */
	public TTMarketDataWrapper updateStaticDataWrapper() {		

		TTMarketDataWrapper ttMarketDataWrapperIn = new TTMarketDataWrapper();
		TTLog.logMileStone(TTMileStone.UPDATE_STATIC_WRAPPER_START, System.currentTimeMillis());
		ttMarketDataWrapperIn.setCities(ttDBHelper.queryAllCities());		
		ttMarketDataWrapperIn.setLocalities(ttDBHelper.queryAllLocalities());
		ttMarketDataWrapperIn.setCategories(ttDBHelper.queryAllCategories());
		TTLog.logMileStone(TTMileStone.UPDATE_STATIC_WRAPPER_COMPLETED, System.currentTimeMillis());  		
		return ttMarketDataWrapperIn;
	}
	
	/**
	 * Needs market data, so it only runs from afterDbUpdate.
	 */
	private void populateCategoryIdImageMap(){
		for(Category c : ttMarketDataWrapper.getCategories()){
			catIdImageNameMap.put(c.getId(), c.getDisplayImageName());
		}
	}	
	
	public void hideSearchView(boolean hide){
	}	
	
	public TTDynamicDataWrapper getDynamicDataWrapper(){
		return ttDynamicDataWrapper;
	}
	
	public TTMarketDataWrapper getStaticDataWrapper(){
		return ttMarketDataWrapper;
	}
	
	//A map of city id and all localities in that city
	private void populateCityLocationMap() {		
		
		// For example, localities A and B in city 5 and C in city 7 give 5 → [All, A, B] and 7 →
		// [All, C]; lists are appended to, not rebuilt, on each run.
		for (Locality l : ttMarketDataWrapper.getLocalities()) {
			locMap.put(l.getId(), l);
			
			if (cityLocMap.get(l.getCityId()) == null) {
				List<Locality> locList = new ArrayList<Locality>();									
				Locality all = new Locality();
				all.setId(TTConfig.DEFAULT_LOC_ID);
				all.setName(TTConfig.ALL_LOCALITIES);
				all.setCityId(l.getCityId());
				locList.add(all);			
				locList.add(l);
				cityLocMap.put(l.getCityId(), locList);				
			} else {				
				List<Locality> locList = cityLocMap.get(l.getCityId());
				locList.add(l);
				cityLocMap.put(l.getCityId(), locList);
			}
		}						
	}	
	
	/**
	 * Fetches the next chunk for the current mode; userAction true leaves the screen layout as it
	 * is.
	 */
	public void fetchMorePodiumData(int chunkId, int dishPreference) {		
		if(exploreMode == ExploreMode.AROUNDME){			
			getTopDishesAroundMe(false, chunkId, dishPreference, true);
		}else{
			getTTDynamicData(ttAppContext.getFinalCityId(), ttAppContext.getFinalLocalityId(), false, chunkId, dishPreference, true);
		}
	}	
	
	/**
	 * Returns null when no city matches; throws when the wrapper or its city list is missing, and
	 * the message carries debugString.
	 */
	public String getCityNameFromId(int cityId) {

		TTMarketDataWrapper wrapper = getStaticDataWrapper();

		if (wrapper != null && wrapper.getCities() != null) {
			for (City city : getStaticDataWrapper().getCities()) {
				if (city.getId() == cityId) {
					return city.getDisplayName();					
				}
			}
		}else if(wrapper == null){
			throw new NullPointerException("Market Data Wrapper is null:" + debugString);
		}else if(wrapper.getCities() == null){
			throw new NullPointerException("Cities are null");
		}

		return null;
	}

	/**
	 * Any id not in the market localities, including the synthetic "all" id, returns the
	 * ALL_LOCALITIES text.
	 */
	public String getLocNameFromId(int locId) {
		for (Locality loc : getStaticDataWrapper().getLocalities()) {
			if (loc.getId() == locId) {
				return loc.getDisplayName();
			}
		}
		return TTConfig.ALL_LOCALITIES;
	}
	
	/**
	 * The id must be a key in locMap; an unknown id makes loc null and the call below throws.
	 */
	public int getCityIdFromLocationId(int locId){
		Locality loc = locMap.get(locId);
		return loc.getCityId();
		
	}
	
	/**
	 * Returns "Locality, City" and keeps both parts in the sd fields; the same locMap precondition
	 * applies.
	 */
	public String getShortAddress(int restaurantLocId){
		Locality loc = locMap.get(restaurantLocId);
		sdLocName = loc.getDisplayName();
		sdCityName = getCityNameFromId(loc.getCityId());
		return sdLocName + ", " + sdCityName;		
	}
	
	/**
	 * Returns -1 when location services are unavailable or the helper was not created.
	 */
	protected int getClosestCityId(){
		
		if(isLocationServicesAvailable() && locationHelper != null){
			return locationHelper.getClosestCityFromUser(ttAppContext.getUserLocation());
		}	
		
		return -1;		
	}
	
	/**
	 * Returns 3 after setting the closest city when one is known; otherwise returns 2 after
	 * setting the saved city and locality when a saved city exists; otherwise returns -1.
	 */
	private int getAndSetLocation(){		
		
		int prefCityId = ttUserPrefs.getUserPrefCitId();
		int closestCityId = getClosestCityId();
		
		if(closestCityId != -1){
			ttAppContext.setFinalCityId(closestCityId);
			return 3;
		}else if(closestCityId != -1 || prefCityId != -1){
			if(closestCityId != -1 && prefCityId != -1 && prefCityId != closestCityId){
				ttAppContext.setFinalCityId(closestCityId);
				return 1;
			}else if(closestCityId != -1 && prefCityId != -1 && prefCityId == closestCityId){
				ttAppContext.setFinalCityId(prefCityId);
				ttAppContext.setFinalLocalityId(ttUserPrefs.getUserPrefLocId());			
				return 2;
			}else if(prefCityId != -1){
				ttAppContext.setFinalCityId(prefCityId);
				ttAppContext.setFinalLocalityId(ttUserPrefs.getUserPrefLocId());
				return 2;
			}else if(closestCityId != -1){
				ttAppContext.setFinalCityId(closestCityId);
				return 1;
			}	
		}	
		
		return -1;		
	}
	
	/**
	 * Turns pixel metrics into static TTConfig sizes; for example, a 1080-pixel width and a ratio
	 * of 0.8 give a dialog width of 864, truncated to int.
	 */
	private void initializeViewSizes() {
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    displayHeight = metrics.heightPixels;
        displayWidth = metrics.widthPixels;        
        
        TTConfig.buttonHeight = (int) getResources().getDimension(R.dimen.buttonHeight);        
        TTConfig.podiumItemWidth = displayWidth;
        TTConfig.podiumUnderLineWidth = displayWidth;
        TTConfig.cityDropDownWidth = (int) (displayWidth * TTConfig.cityDropDownWidthRatio);
        TTConfig.dialogWidth = (int) (displayWidth * TTConfig.dialogWidthRatio);
        TTConfig.locDropDownWidth = (int) (displayWidth * TTConfig.locDropDownWidthRatio);
        TTConfig.locationSelectionDialogWidth = (int) (displayWidth * TTConfig.locSelectionDialogWidthRatio);
        TTConfig.reviewBoxWidth = (int) (displayWidth * TTConfig.reviewBoxWidthRatio);
        TTConfig.reviewBoxHeight = (int) (displayHeight * TTConfig.reviewBoxHeightRatio);    
	}
	
	/**
	 * Clears then refills; when two dishes share an id, the later one wins.
	 */
	private void populateDishesMap(List<Dish> dishList){
		if(!dishMap.isEmpty()){
			dishMap.clear();
		}
		
		for(Dish dish : dishList){
			dishMap.put(dish.getId(), dish);
		}
	}
	
	private void populateRestaurantMap(List<Restaurant> restaurantList){
		if(!restaurantMap.isEmpty()){
			restaurantMap.clear();
		}
		
		for(Restaurant restaurant : restaurantList){
			restaurantMap.put(restaurant.getId(), restaurant);
		}		
	}
	
	public TTAppContext getFrAppContext(){
		return ttAppContext;
	}
	
	public LocationHelper getLocationHelper(){
		// Returns null when the GPS setting is off, even if a helper was created.
		return (TTConfig.gpsLocationServiceEnabled && locationHelper != null) ? locationHelper : null;
	}
	
	public void refreshFragmentOnLogOut(){
		// Every pager page must extend TTBaseFragment for this cast; no refresh happens before the
		// pager exists.
		TTBaseFragment f = (TTBaseFragment)getVisibleFragment();
		if(f != null){
			f.onTTLogout();
		}	
	}
	
	public void refreshFragmentOnLogIn(){
		TTBaseFragment f = (TTBaseFragment)getVisibleFragment();
		if(f != null){
			f.onTTLogin();			
		}	
	}
		
	/**
	 * Returns null before the adapter exists; otherwise the fragment at the pager's current page.
	 */
	public Fragment getVisibleFragment() {
		if (viewpageradapter == null) {
			return null;
		}
		Fragment f = viewpageradapter.getFragment(mPager, mPager.getCurrentItem());

		return f;		
	}
	
	public FBManager getFBManager(){
		
		return fbLoginManager;
	}
	
	/**
	 * Returns true in every case, so the dynamic fetches always ask for a progress dialog.
	 */
	public boolean showProgressDlg() {
		if(loadFrag != null && loadFrag.isVisible()){
		}
		return true;
	}
	
	/**
	 * A localityId of -1 is sent as 0; for example, city 4, locality -1, chunk 0, pref 2 gives
	 * "?city_id=4&loc_id=0&chunk_id=0&pref=2". Restaurants come from the database for the chosen
	 * city and locality.
	 */
	public void getTTDynamicData(int cityId, int localityId, final boolean auto, int chunkId, int pref, boolean userAction) {		
		int locId = localityId == -1 ? 0 : localityId;
		// Switches to the content screen before the request, unless the user started the load.
		readyTheAppForContent(userAction);
		String url = TTServerConfig.getDynamicData + "?city_id=" + cityId
				+ "&loc_id=" + locId + "&chunk_id=" + chunkId + "&pref=" + pref;
		TTLog.logMileStone(TTMileStone.PODIUM_DATA_FETCH_REQUEST_DD, System.currentTimeMillis());
		try {			
			new FetchDataAsyncTask(this, showProgressDlg()) {
				@Override
				public void onPostExecute(String result) {
					TTLog.logMileStone(TTMileStone.PODIUM_DATA_FETCH_RESPONSE_DD, System.currentTimeMillis());
					if(result == null){
						InternetHelper.onResultNull(TTBaseActivity.this.me);
					}else{
						ttPodiumDishWrapper = gson.fromJson(result, TTPodiumDishWrapper.class);						
						ttDynamicDataWrapper.setDishList(ttPodiumDishWrapper.getDishes());
						populateRestaurantsListAndMap(false, null);
						afterGettingDynamicData(auto);
						removeLoadingDialog();
					}
				}
			}.execute(new URL[] { new URL(url) });
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests by the nearby restaurant ids kept in the app context, and unlike the current
	 * variant it leaves the restaurant list unchanged.
	 */
	public void getTopDishesAroundMeOLD(final boolean atStart, int chunkId, int pref, boolean showPrgDlg) {
		String url = TTServerConfig.getTopDishesByRestaurant + "?res_ids=" + getFrAppContext().getAroundMeRests()
				+ "&chunk_id=" + chunkId + "&pref=" + pref;		
		TTLog.logMileStone(TTMileStone.PODIUM_DATA_FETCH_REQUEST_AM, System.currentTimeMillis());
		try {
			new FetchDataAsyncTask(this, showPrgDlg) {
				@Override
				public void onPostExecute(String result) {
					TTLog.logMileStone(TTMileStone.PODIUM_DATA_FETCH_RESPONSE_AM, System.currentTimeMillis());
					if(result == null){
						InternetHelper.onResultNull(TTBaseActivity.this.me);
					}else{
						ttPodiumDishWrapper = gson.fromJson(result, TTPodiumDishWrapper.class);
						ttDynamicDataWrapper.setDishList(ttPodiumDishWrapper.getDishes());	
						afterGettingDynamicData(atStart);
						removeLoadingDialog();
					}					
				}
			}.execute(new URL[] { new URL(url) });
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	//When not triggered by the user, switches the screen over to the content frame and action bar
	public void readyTheAppForContent(boolean userAction){
		if(!userAction){
			hideChildFragsView(true);
			hideViewPager(false);
			hideActionBar(false);
			hideTab(false);
			showContentFrame();
			hideLoginFrame();
		}		
	}
	
	/**
	 * The app context must hold a user location; restaurants come from the ids returned with the
	 * dishes.
	 */
	public void getTopDishesAroundMe(final boolean atStart, int chunkId, int pref, boolean userAction) {
		
		String url = TTServerConfig.getTopDishesByCoordinates + 
	                 "?latitude=" + getFrAppContext().getUserLocation().getLatitude() + 
	                 "&longitude=" + getFrAppContext().getUserLocation().getLongitude() +
	                 "&chunk_id=" + chunkId + 
	                 "&pref=" + pref +
	                 "&radius=" + getFrAppContext().getRadius();
		TTLog.logMileStone(TTMileStone.PODIUM_DATA_FETCH_REQUEST_AM, System.currentTimeMillis());
		readyTheAppForContent(userAction);	
		try {
			new FetchDataAsyncTask(this, showProgressDlg()) {				
				@Override
				public void onPostExecute(String result) {					
					TTLog.logMileStone(TTMileStone.PODIUM_DATA_FETCH_RESPONSE_AM, System.currentTimeMillis());
					if(result == null){
						InternetHelper.onResultNull(TTBaseActivity.this.me);
					}else{
						ttPodiumDishWrapper = gson.fromJson(result, TTPodiumDishWrapper.class);
						ttDynamicDataWrapper.setDishList(ttPodiumDishWrapper.getDishes());	
						populateRestaurantsListAndMap(true, ttPodiumDishWrapper.getRestaurantIds());					
						afterGettingDynamicData(atStart);
						removeLoadingDialog();
					}					
				}
			}.execute(new URL[] { new URL(url) });			
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}				
	}
	
	/**
	 * For nearby results restIds is colon-separated, so "12:40:7" becomes ["12", "40", "7"];
	 * distances are updated before the sort and the map is rebuilt last.
	 */
	public void populateRestaurantsListAndMap(boolean aroundMe, String restIds){
		
		if(!aroundMe){			
			ttDynamicDataWrapper.setRestaurantList(ttDBHelper.queryLocalizedRestaurants(getFrAppContext().getFinalCityId(), getFrAppContext().getFinalLocalityId()));
		}else{			
			List<String> resIdsInSql = Arrays.asList(restIds.split(":"));			
			ttDynamicDataWrapper.setRestaurantList(ttDBHelper.queryRestaurantsById(resIdsInSql));			
		}
		
		updateDistanceFromUser();		
		sortRestaurantsOnDistance();
		populateRestaurantMap(ttDynamicDataWrapper.getRestaurants());
	}
	
	private void sortRestaurantsOnDistance(){
		Collections.sort(ttDynamicDataWrapper.getRestaurants(), new RestaurantComparator());
	}
	
	private void updateDistanceFromUser(){
		for(Restaurant r : ttDynamicDataWrapper.getRestaurants()){
			// Calls getDistanceFromUserLoc on each restaurant with this activity, before the list
			// is sorted.
			r.getDistanceFromUserLoc(this);	
		}		
	}

	/**
	 * With auto true this is the start-up path and only finishes once user data is also in, for
	 * example when waitForUserPrefData is already false; with auto false it finishes at once.
	 */
	private void afterGettingDynamicData(boolean auto) {
		if(ttDynamicDataWrapper == null){
			Helper.showNetworkErrorDialog(me, TTConfig.ERROR_TEXT, TTConfig.ERROR_TITLE);
		}else{
			populateDishesMap(ttDynamicDataWrapper.getDishes());		
			
			if (auto) {
				waitForDynamicData = false;
				if (AppState.LOADINGSCREEN == appState && !waitForUserPrefData) {
					afterDynamicDataAndUserInfoFetched(auto);
				}
			} else {
				afterDynamicDataAndUserInfoFetched(auto);
			}
		}		
	}

	/**
	 * Removes the loading screen only when still loading, creates the pager once, then either
	 * selects page 0 (start-up) or refreshes the visible pages for a new location.
	 */
	public void afterDynamicDataAndUserInfoFetched(boolean atStart) {
		
		if(appState == AppState.LOADINGSCREEN){
			TTLog.logAppLoaded(System.currentTimeMillis());
			removeLoadingScreenAfterDataFetch();
		}
		
		updateAppState(AppState.LOADED);
		
		initializeViewPager();
		
		if(!atStart){
			refreshFragmentsOnLocationChange();
		}else{
			// Calls the listener directly so tab 0 is selected and its search view set up.
			viewPagerListener.onPageSelected(0);		
		}
		
		// Shows the tour once; the preference records that it has been shown.
		if(!ttUserPrefs.tourShown()){
			createAndShowTour();
			ttUserPrefs.setTourShown();
		}
		
		// Runs after every completed load, not only at start-up.
		Helper.checkAndShowUpdatePopup(me);
	}	
	
	private void refreshFragmentsOnLocationChange(){
		refreshPodiumFragment();
		refreshRestaurantFragment();
		refreshCategoryDishesFragment();
	}
	
	private void refreshPodiumFragment(){
		// Position 0 is the podium page; only a visible page is refreshed.
		PodiumFragment pf = (PodiumFragment)viewpageradapter.getFragment(mPager, 0);
		if(pf != null && pf.isVisible()){
			pf.refreshFragment();
		}
	}
	
	protected void onUserPrefDataChanged(){
		refreshFavFragment();
	}	
	
	protected void refreshFavFragment(){
		// Position 3 is the user's dishes page, refreshed when user data changes.
		UserPrefDishesFragment ff = (UserPrefDishesFragment)viewpageradapter.getFragment(mPager, 3);
		if(ff != null && ff.isVisible()){
			ff.refreshFragment();
		}
	}
	
	private void refreshRestaurantFragment(){
		// Position 2 is the restaurants page.
		RestaurantFragment rf = (RestaurantFragment)viewpageradapter.getFragment(mPager, 2);
		if(rf != null && rf.isVisible()){			
			rf.refreshFragment();
		}
	}
	
	private void refreshCategoryDishesFragment(){
		if(catDishesFragment != null && catDishesFragment.isVisible()){
			catDishesFragment.refreshFragment();
		}
	}	

	protected void populateLocationLayout() {		
		// Nearby mode shows a fixed title; otherwise "City-Locality", which throws if market data
		// is missing.
		if (exploreMode == ExploreMode.AROUNDME) {
			aBar.setTitle("Near You");
		} else {
			aBar.setTitle(getCityNameFromId(ttAppContext.getFinalCityId()) + "-" + getLocNameFromId(ttAppContext.getFinalLocalityId()));
		}		
	}
	
	protected void removeLoadingScreenAfterDataFetch(){
		removeLoadingScreen();
		hideLoginFrame();
		showContentFrame();
	}

	public void updateAppState(AppState _appState) {
		appState = _appState;
	}	

	public void updateExploreMode(ExploreMode _exploreMode) {
		exploreMode = _exploreMode;
	}	

	//Loading Screens start
	public void showLoadingScreen(boolean show) {
		// Passing false does nothing; removal goes through removeLoadingScreen.
		if(show){
			loadFrag = new LoadingFragment();
			ActivityUtilities.showFragment(this, loadFrag, R.id.loginframe);
			showLoginFrame(); 
			hideContentFrame();
		}		
	}

	/**
	 * Polls the flag every two seconds on a background thread, then finishes start-up on the main
	 * thread; for example, a flag cleared after three seconds is seen at the four-second check.
	 */
	public void waitForUserDataWrapper(final boolean atStart){
		AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>(){
			protected Integer doInBackground(Object... params) {
				TTBaseActivity activity = (TTBaseActivity)params[0];
				while(activity.waitForUserPrefData){
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {						
						e.printStackTrace();
					}
				}
				return 1;
			}
			protected void onPostExecute(Integer result){
				afterDynamicDataAndUserInfoFetched(true);
			}
		};
		task.execute(this);

	}

	public void setUserTTLogged(boolean logged) {		
		userTTLogged = logged;
	}
	
	/**
	 * Acts only when Facebook was the sign-up method: it clears the user state and data, then
	 * signs out of Google too if still connected.
	 */
	public void afterUserLoggedOutFromFB(){
		if(!isUserFBLogged() && getFrAppContext().getTtuserSignUpMethod() == TTSignUp.FACEBOOK){
			userTTLogged = false;
			refreshFragmentOnLogOut();
			userDataManager.setUserDataWrapper(null);
			getFrAppContext().setTtuserSignUpMethod(TTSignUp.NONE);
			
			if(isUserGoogleLogged()){
				onGoogleSignoutClick();
			}				
		}
	}
	
	/**
	 * Mirror of the Facebook case; when still logged into Facebook it calls clickFBLoginButton.
	 */
	public void afterUserLoggedOutFromGoogle(){
		if(!isUserGoogleLogged() && getFrAppContext().getTtuserSignUpMethod() == TTSignUp.GOOGLE){
			userTTLogged = false;
			refreshFragmentOnLogOut();
			userDataManager.setUserDataWrapper(null);
			getFrAppContext().setTtuserSignUpMethod(TTSignUp.NONE);
			
			if(isUserFBLogged()){
				clickFBLoginButton();
			}
		}
	}

	public void showLoadingScreen1() {
		// Full-screen dialog that the user cannot cancel.
		mLoadingDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
		mLoadingDialog.setContentView(R.layout.fragment_loadingscreen);
		mLoadingDialog.setCancelable(false);

		mLoadingDialog.show();
	}

	public void createAndShowLoginScreen(LoginDialogMode loginDlgMode) {
		// Reuses one dialog and refreshes it for the requested mode.
		if(loginDialog == null){
			loginDialog = new LoginDialog(this);
		}
		loginDialog.refresh(loginDlgMode);
		loginDialog.show();
	}		

	public void createAndShowLocationScreen(Fragment frag, boolean showLocationDropDown, boolean userAction, boolean cityChange) {
		((TTMainActivity)me).onLocationSelectionClicked(frag, userAction);
	}
	 
	public void createAndShowRecommendationDialog() {
		recommendationDialog = new ReferFriendDialog(this);
		recommendationDialog.show();
	}

	public void createAndShowRedeemDialog() {
		redeemDialog = new RedeemDialog(this);
		redeemDialog.show();
	}

	public List<Locality> getLocalitiesForCity(int cityId) {
		
		// Returns null for a city with no localities in market data.
		return cityLocMap.get(cityId);		
	}
	
	protected void removeLoadingScreen() {		
		// A lossy commit avoids the IllegalStateException a plain commit throws after state is
		// saved, which matters because this runs from network callbacks.
		removeFragment(loadFrag, true);
	}
	
	protected void removeFragment(Fragment fragment, boolean lossyCommit){
		// Does nothing while finishing or when fragment is null.
		if(!isFinishing()){			
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();			
			if (fragment != null) {
				if(!lossyCommit){
					fragmentTransaction.remove(fragment).commit();
				}else{
					fragmentTransaction.remove(fragment).commitAllowingStateLoss();
				}
			}			
		}
	}

	Menu menu;

	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getSupportMenuInflater().inflate(R.menu.actionbar, menu);				
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean isMenuItemsVisible() {
		
		// Returns false until the menu has been created.
		return menu != null ? menu.findItem(R.id.action_locicon).isVisible() : false;
	}

	public void hideMenu(boolean hideMenu) {
		if(hideMenu && menu != null){
			menu.findItem(R.id.action_locicon).setVisible(false);			
			supportInvalidateOptionsMenu();

		}else if(!hideMenu && menu != null){

			menu.findItem(R.id.action_locicon).setVisible(true);			
			supportInvalidateOptionsMenu();
		}
	}

	private void initializeSearchView() {
	}

	public void defocusSearchView(){
	}	

	public Map<String, Dish> getDishesMap() {		
		return dishMap;
	}

	public Map<String, Restaurant> getRestaurantsMap() {
		return restaurantMap;
	}
	
	public Map<String, Restaurant> getPrefRestaurantsMap() {
		return prefRestaurantMap;
	}

	/**
	 * Tag matching ignores case; an unknown tag returns null, leaving that tab with no custom
	 * view.
	 */
	private View createTabView(final Context context, String tabId) {
		View view = null;

		if("podiumTab".equalsIgnoreCase(tabId)){			
			view = LayoutInflater.from(context).inflate(R.layout.pod_tab_bg, null);	
			final TextView tabTextView = (TextView) view.findViewById(R.id.tabText);			
			tabTextView.setText("Trends");			
			
		}else if("categoryTab".equalsIgnoreCase(tabId)){
			view = LayoutInflater.from(context).inflate(R.layout.category_tab_bg, null);
			final TextView tabTextView = (TextView) view.findViewById(R.id.tabText);			
			tabTextView.setText("Categories");
			
		}else if("favsTab".equalsIgnoreCase(tabId)){
			view = LayoutInflater.from(context).inflate(R.layout.fav_tab_bg, null);
			final TextView tabTextView = (TextView) view.findViewById(R.id.tabText);			
			tabTextView.setText("Profile");
			
		}else if("restaurantTab".equalsIgnoreCase(tabId)){
			view = LayoutInflater.from(context).inflate(R.layout.restaurant_tab_bg, null);
			final TextView tabTextView = (TextView) view.findViewById(R.id.tabText);			
			tabTextView.setText("Restaurants");			
		}

		return view;
	}

	public void setSearchViewText(String text){		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // The drawer toggle gets the event first; the home item reports not handled and the
		 // location icon opens the location picker.
		 boolean clickHanled = true;
	     // Pass the event to ActionBarDrawerToggle, if it returns
	     // true, then it has handled the app icon touch event
	     if (mDrawerToggle.onOptionsItemSelected(item)) {	    	 
	      return true;
	     }

	     // Handle your other action bar items...
	     
	     switch (item.getItemId()) {
	     case android.R.id.home:
			 clickHanled = false;
			break;
			case R.id.action_locicon:
				((TTMainActivity)this).onLocationSelectionClicked(null, true);
				break;	

			default:
				clickHanled = super.onOptionsItemSelected(item);
				break;
		}
	     
	     return clickHanled;
	}

	public void setSearchViewListener(SearchView.OnCloseListener svOnCloseList, SearchView.OnQueryTextListener svOnQueryTextList) {
	}

	public void resetSearchViewListener() {		
	}

	//Shows the search results fragment in place of the given fragment
	public boolean search(String query, SearchType searchType, TTSearchableFragment fragment, int pref) {
		// The drawer indicator stays off until onBackPressed finds the back stack empty.
		mDrawerToggle.setDrawerIndicatorEnabled(false);		
		updateAppState(AppState.SEARCHRESULTSCREEN);		
		SearchFragment searchFrag = new SearchFragment();
		searchFrag.setQueryStr(query);
		searchFrag.setSearchType(searchType);  
		searchFrag.setSearchPref(pref);
		ActivityUtilities.replaceFragment(me, fragment, searchFrag, R.id.realtabcontent, true);
		return true;
	}

	//Shows the search results fragment for a category in place of the given fragment
	public boolean search(String query, SearchType searchType, Category selCategory, TTSearchableFragment fragment) {
		mDrawerToggle.setDrawerIndicatorEnabled(false);		
		updateAppState(AppState.SEARCHRESULTSCREEN);		
		
		SearchFragment searchFrag = new SearchFragment();
		searchFrag.setQueryStr(query);
		searchFrag.setSearchType(searchType);
		searchFrag.setCategory(selCategory);
		ActivityUtilities.replaceFragment(me, fragment, searchFrag, R.id.realtabcontent, true);
		return true;
	}	

	public void hideSoftKeyboard(){
		// With nothing focused there is no window token, so nothing is done.
		if(getCurrentFocus() != null){
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

	}

	public void showSoftKeyboard(View view) {
		InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);		
	}

	public void showContentFrame() {
		findViewById(R.id.mainframe).setVisibility(View.VISIBLE);		
	}

	public void hideContentFrame() {
		findViewById(R.id.mainframe).setVisibility(View.GONE);		
	}

	public void showLoginFrame() {
		findViewById(R.id.loginframe).setVisibility(View.VISIBLE);		
	}
	
	public void showLocationFrame() {
		// Uses the same loginframe container as the login and loading screens.
		findViewById(R.id.loginframe).setVisibility(View.VISIBLE);		
	}   

	public void hideLoginFrame() {
		findViewById(R.id.loginframe).setVisibility(View.GONE);		
	}	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Restores the drawer indicator once the back press has popped the last entry.
		if(getSupportFragmentManager().getBackStackEntryCount() == 0){
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		}
	}	

	@Override
	public void onResume() {
		super.onResume();		
		
		// Lifecycle steps are added to debugString for error messages.
		debugString += ":Resume" + System.currentTimeMillis() + ":";		
		fbLoginManager.onResume();	
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		
		debugString += ":Pause" + System.currentTimeMillis() + ":";
		fbLoginManager.onPause();		
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded to both sign-in managers.
		fbLoginManager.onActivityResult(requestCode, resultCode, data);		

		googleAuthManager.onActivityResult(requestCode,	resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		fbLoginManager.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		// Saves both sign-in managers' state into outState.
		googleAuthManager.onSaveInstanceState(outState);
		fbLoginManager.onSaveInstanceState(outState);
	}

	public void hideLoginDialog() {
		// loginDialog must already have been created by createAndShowLoginScreen.
		showContentFrame();
		loginDialog.hide();
	}

	public void setUserFBLogged(boolean logged) {
		userFBLogged = logged;
		
	}
	
	public boolean isUserFBLogged(){
		return userFBLogged;
	}

	protected boolean detachFragment( Fragment fragment) {
		// Returns true only when a fragment was given and its detach was committed.
		boolean detached = false;		
		if(fragment != null){
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.detach(fragment);
			fragmentTransaction.commit();
			detached = true;
		}
		return detached;
	}

	public void switchTabBar(String tabId) {		
	}

	public void hideActionBar(boolean hide) {
		if(hide){
			if(aBar != null){
				aBar.hide();
			}
		}else{
			if(aBar != null){
				aBar.show();
			}
		}		
	}

	public void hideTab(boolean hide) {			
		if(aBar != null){			
			// Hiding moves from tabs to standard mode; showing moves back to tabs only from
			// standard mode, so a list mode stays as it is.
			if(hide && (aBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS || aBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_STANDARD)){
				aBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);				
			}else if(aBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_STANDARD){
				aBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			}			
		}		
	}

	public void resetTab(String tabId) {
	}
	
	/**
	 * Pops each entry recorded at the start, by id and inclusively.
	 */
	protected void clearBackStack(){
		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
		for(int i = 0; i < backStackCount; i++){
			int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
			getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	/**
	 * Without sendActionToServer only the wait dialog is closed; otherwise the server is asked for
	 * the account, with register as 1 or 0 and any sign-up other than Google sent as facebook.
	 */
	public void getTTUserDetails(String email, String userid, String displayName, boolean register, final TTSignUp ttSignUp, boolean sendActionToServer) {
		if(!sendActionToServer){
			removeLoadingWaitDialog();
		}else{
			int reg;
			if(register){
				reg = 1;
			}else{
				reg = 0;
			}
			
			String network;
			if(ttSignUp == TTSignUp.GOOGLE){
				network = "google";
			}else{
				network = "facebook";
			}
			
			
			TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    	String imei = mngr.getDeviceId();
	    	
			final String url = TTServerConfig.registerUserUrl + "?email=" + Helper.curateParam(email) + "&id=" + Helper.curateParam(userid) + "&name=" + Helper.curateParam(displayName) + "&register=" + reg + "&network=" + network+ "&imei=" + imei;
			TTLog.logMileStone(TTMileStone.USER_DATA_FETCH_REQUEST, System.currentTimeMillis());
			try {
				new FetchDataAsyncTask(this, false) {
					@Override
					public void onPostExecute(String result) {
						TTLog.logMileStone(TTMileStone.USER_DATA_FETCH_RESPONSE, System.currentTimeMillis());
						if(result == null){							
							InternetHelper.onResultNull(TTBaseActivity.this.me);
						}else{
							TTUserDataWrapperTemp myttUserDataWrapper = gson.fromJson(result, TTUserDataWrapperTemp.class);
							// An id of -1 means no account exists; the wait ends anyway so
							// start-up can continue with the user signed out.
							if(myttUserDataWrapper.getUser().getId() == -1){
								if(ttSignUp == TTSignUp.GOOGLE){
									waitForUserPrefDataFromGoogle = false;
								}else if(ttSignUp == TTSignUp.FACEBOOK){
									waitForUserPrefDataFromFB = false;
								}								
								waitForUserPrefData = false;
								if (appState == AppState.LOADINGSCREEN && !waitForDynamicData) {
									afterDynamicDataAndUserInfoFetched(true);
								}
							}else{
								// Order matters: the wrapper is stored before ids are copied and
								// before populatePrefRestaurantListAndMap reads it.
								userDataManager.setUserDataWrapper(new TTUserDataWrapper(myttUserDataWrapper));
								me.ttAppContext.setTTUserId(userDataManager.getUserDataWrapper().getUser().getId());
								me.ttAppContext.setTtUserRefCode(userDataManager.getUserDataWrapper().getUser().getRefCode());
								TTLog.setUserId(getFrAppContext().getUserId());
								
								setUserTTLogged(true);
								removeLoadingWaitDialog();
								populatePrefRestaurantListAndMap();					
								
								if(ttSignUp == TTSignUp.GOOGLE){
									me.getFrAppContext().setTtuserSignUpMethod(TTSignUp.GOOGLE);
									waitForUserPrefDataFromGoogle = false;
								}else if(ttSignUp == TTSignUp.FACEBOOK){
									me.getFrAppContext().setTtuserSignUpMethod(TTSignUp.FACEBOOK);
									waitForUserPrefDataFromFB = false;
								}
								
								waitForUserPrefData = false;
								// Finishes start-up here if dish data arrived first and the
								// loading screen is still up.
								if (appState == AppState.LOADINGSCREEN && !waitForDynamicData) {
									afterDynamicDataAndUserInfoFetched(true);
								}						

								// Lets the visible page show signed-in content.
								refreshFragmentOnLogIn();
							}	
						}
					}									
				}.execute(new URL[] { new URL(url) });
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}			
	}
	
	public void removeLoadingWaitDialog(){
		if(loadingWaitDialog != null && loadingWaitDialog.isShowing()){
			loadingWaitDialog.dismiss();
		}	
	}
	
	//GPLUS SIGN IN RELATED METHODS START//
	
	public void onGoogleSignInButtonClick(){
		// The wait dialog is created once and reused across sign-in attempts.
		if (loadingWaitDialog == null) {
			loadingWaitDialog = new TransparentProgressDialog(this);
		}
		loadingWaitDialog.show();		
		googleAuthManager.onGoogleSignInButtonClick();
	}
	
	public void onGoogleSignoutClick(){
		googleAuthManager.onGoogleSignoutClick();
		setUserGoogleLogged(false);
	}
	
	public void setUserGoogleLogged(boolean logged) {
		userGoogleLogged = logged;		
	}	
	
	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection counts as signed out of Google, and the location helper is
		// started again.
		setUserGoogleLogged(false);
		
		if(isLocationServicesAvailable() && locationHelper != null){
			locationHelper.onStart();
		}				
	}	
	
//GPLUS SIGN IN RELATED METHODS END//	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		debugString += ":Start" + System.currentTimeMillis() + ":";		
		// Starts the Google client, the analytics session and, if present, the location helper on
		// every start.
		googleAuthManager.onStart();			
		FlurryAgent.onStartSession(this, TTConfig.FLURRY_KEY);
		
		TTLog.logAppStart(System.currentTimeMillis());
		
		if(isLocationServicesAvailable() && locationHelper != null){
			locationHelper.onStart();	
		}		
		
	}
	
	@Override
	protected void onStop() {
		
		googleAuthManager.onStop();
		
		debugString += ":Stop" + System.currentTimeMillis() + ":";
		
		if(isLocationServicesAvailable() && locationHelper != null){
			locationHelper.onStop();
		}		
		
		FlurryAgent.onEndSession(this);		
		
		// Saves pending preference edits before the activity stops.
		ttUserPrefs.getEditor().commit();
		
		TTLog.logMileStone(TTMileStone.APP_STOP, System.currentTimeMillis());
		
		super.onStop();
	}

	public void showErrorDialog(int errorCode) {
		Helper.showToast(this, "Error with location");
	}	

	public TTUserPreferences getUserPreferences() {		
		return ttUserPrefs;
	}	
	
	@Override
	public void onClick(View v) {
	}	
	
	public void previewImage(Uri filePath, Dish selDish, IClickImageTrigger trigger){
		try {
			// The state changes before the dialog is built; a NullPointerException is printed and
			// leaves that state set.
			updateAppState(AppState.CAMERAIMAGESCREEN);
			
			ImageSharingDialog imgDlg = new ImageSharingDialog(this, selDish, filePath, trigger);		
			imgDlg.show();			
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}		
	}	
	
	public void onNetworkErrorDialogClicked() {
		onBackPressed();	
	}
	
	public void onNoSpaceErrorDialogClicked() {
	}
	
	public void onNoDishDialogClicked() {
		onBackPressed();	
	}	
	
	@Override
	public void onTabChanged(String tabId) {
		
	}
		
	/**
	 * Gives each tab an empty view with zero minimum size.
	 */
	class TabFactory implements TabHost.TabContentFactory {
		private final Context mContext;
		public TabFactory(Context context) {
			mContext = context;
		}
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}		
	}
	
	/**
	 * Holds a tab's tag, fragment class and arguments; the fragment field is not set by the
	 * constructor.
	 */
	protected class TabInfo {
		protected String tag;
		protected Class clss;
		protected Bundle args;
		protected Fragment fragment;
		
		TabInfo(String tag, Class clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}
	}
	
}
