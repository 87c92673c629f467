/*
 * Connects one activity to the Facebook SDK session and publishes dish and review Open Graph
 * stories. Session changes arrive through the status callback and update the activity's login and
 * upload/download state. Each share first tries the native share dialog. If the dialog is
 * unavailable, image shares go to a Graph API request batch, and dish and review shares are handed
 * to the main activity. Before a batch is sent, publish permission is checked; if it is missing, a
 * permission request starts, the share arguments and a pending flag are stored in fields, and the
 * share is replayed when the session reports OPENED_TOKEN_UPDATED. The host activity must forward
 * onResume, onPause, onActivityResult, onDestroy and onSaveInstanceState so the SDK helper and the
 * reauthorization flag keep their state.
 */
package com.welbevo.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.config.TTServerConfig;
import com.welbevo.enums.TTAction;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.Review;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FBManager {
	/**
	 * Bundle key for pendingPublishReauthorization, written in onSaveInstanceState and read back
	 * in the constructor.
	 */
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Set when a share is deferred for publish permission, and cleared once OPENED_TOKEN_UPDATED
	 * triggers the replay of the deferred shares.
	 */
	private boolean pendingPublishReauthorization;
	/**
	 * Permissions each API share needs. They must all be a subset of the session's granted
	 * permissions.
	 */
	private final List<String> PERMISSIONS =
			Arrays.asList("publish_actions");
	/**
	 * Arguments of the latest share call, kept so a deferred share can be replayed with the same
	 * data. The plain dish share and the image share both use dishToBeShared.
	 */
	private Dish dishToBeShared= null; 
	private Dish dishWithReviewToBeShared= null; 
	private Review reviewToBeShared= null; 
	private String dishImageLocalPathToBeShared= null; 
	private String dishImageUrlPathToBeShared= null; 

	/**
	 * One pending flag per share kind. More than one can be set at a time, and each is replayed in
	 * the order dish, review, image.
	 */
	private boolean pendingDishShare= false; 
	private boolean pendingDishWithReviewShare= false; 
	private boolean pendingDishImageShare= false; 

	/**
	 * Set to SIGN_IN_CLICKED from outside before a login. Reset to IDLE after every open or close,
	 * so it affects only the next session change.
	 */
	private FBSigninStatus signinStatus= FBSigninStatus.IDLE; 

	private boolean registerUser= false; 
	private boolean sendActionToServer= false; 

	private UiLifecycleHelper uiHelper; 
	private Session.StatusCallback callback =
			new Session.StatusCallback() {
		@Override
		public void call(Session session, 
				SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	}; 

	TTBaseActivity activity; 


	/**
	 * The helper gets onCreate with the same bundle so it can restore its own state. The
	 * reauthorization flag is restored only when a bundle exists; otherwise it stays false.
	 */
	public FBManager(TTBaseActivity activity, Bundle savedInstanceState) {
		this.activity= activity; 
		uiHelper = new UiLifecycleHelper(activity, callback);
		uiHelper.onCreate(savedInstanceState); 
		if (savedInstanceState != null) {
			pendingPublishReauthorization = 
					savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
		}

	}

	public void setUserSiginStatus(FBSigninStatus status) {
		signinStatus= status; 
	}

	/**
	 * Returns the user's "email" graph field, or the user id when that field is absent or empty.
	 * Example: for a user whose data has no email, the result is the user id.
	 */
	public static String getFbUserEmail(GraphUser user) {
		String email= null;  
		if(user.asMap().get("email") != null) {
			email= user.asMap().get("email").toString();
		}
		if(email == null || "".equals(email)) {
			email= user.getId(); 
		}
		return email; 
	}

	/**
	 * On open, the user info is fetched only while the activity is not yet marked as logged in.
	 * Worked cases: SIGN_IN_CLICKED with no Google login gives register=true and send=true. IDLE
	 * gives register=false and send=true. SIGN_IN_CLICKED with a Google login gives register=false
	 * and send=false. On close, the upload/download manager is disposed before the logged-out
	 * hooks run.
	 */
	private void onSessionStateChange(
			Session session, SessionState state, Exception exception) {

		if (state.isOpened()) {
			if(!activity.isUserFBLogged()) {
				activity.initializeUploadDownLoadmanager(); 
				if(signinStatus != FBSigninStatus.IDLE && 
						!activity.isUserGoogleLogged()) {
					registerUser= true; 
				}
				else {
					registerUser= false; 
				}
				if(signinStatus == FBSigninStatus.SIGN_IN_CLICKED
						&& activity.isUserGoogleLogged()) {
					sendActionToServer= false; 
				}
				else {
					sendActionToServer= true; 
				}
				activity.fetchAndPopulateFBUserInfo(
						session,state, registerUser, sendActionToServer);
			}
			// Runs on every open, including repeats from onResume, so the login flag is set even
			// when the fetch was skipped.
			setUserSiginStatus(FBSigninStatus.IDLE);
			activity.setUserFBLogged(true);    	

		} 
		else if (state.isClosed()) {
			activity.disposeUploadDownLoadmanager(); 
			activity.setUserFBLogged(false);
			activity.afterUserLoggedOutFromFB();
			setUserSiginStatus(FBSigninStatus.IDLE);
		}

		// Deferred shares are replayed only on the token update that follows a publish permission
		// request. Each share method checks permission again, so if permission is still missing it
		// defers and requests again.
		if (pendingPublishReauthorization && 
				state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
			pendingPublishReauthorization = false;
			if(pendingDishShare) {
				pendingDishShare= false; 
				shareDishStoryByAPI(dishToBeShared); 
			}
			if(pendingDishWithReviewShare) {
				pendingDishWithReviewShare= false; 
				shareReviewStoryByAPI(reviewToBeShared, dishWithReviewToBeShared);
			}
			if(pendingDishImageShare) {
				pendingDishImageShare= false; 
				shareDishStoryWithImageByAPI(dishImageUrlPathToBeShared, 
						dishToBeShared, dishImageLocalPathToBeShared); 
			}
		}
	}

	/**
	 * The "url" value refers to the "uri" result of the batch entry named imageUpload, so the
	 * object uses the image staged earlier in the same batch. user_generated marks it as a user
	 * photo.
	 */
	private GraphObjectList<GraphObject> createImageGraphObject(){
		GraphObject imageObject = GraphObject.Factory.create();
		imageObject.setProperty("url","{result=imageUpload:$.uri}");
		imageObject.setProperty("user_generated","true");

		GraphObjectList<GraphObject> images= 
				GraphObject.Factory.createList(GraphObject.class);
		images.add(imageObject);
		return images;
	}

	/**
	 * The arguments are stored before any check so a deferred call can be replayed. With no active
	 * session nothing happens. Otherwise a batch uploads the image when a local file exists,
	 * creates the dish object, then posts a HAD action that points to that object.
	 */
	public void shareDishStoryWithImageByAPI(
			String url, final Dish dish, final String filePath) {
		dishToBeShared= dish;
		dishImageLocalPathToBeShared= filePath; 
		dishImageUrlPathToBeShared= url; 

		Session session = Session.getActiveSession();
		if (session != null) {

			// Check for publish permissions
			if(!arePermissionsGranted(session)) {
				pendingPublishReauthorization = true;
				pendingDishImageShare= true; 
			} else {

				AsyncTask<Object, Void, List<Response>> task=
						new AsyncTask<Object, Void, List<Response>>() {
					@Override
					protected List<Response> doInBackground(Object... objs) {

						// The order of objs matches task.execute: dish, local file Uri or null,
						// remote image url.
						Dish threadDish= (Dish)objs[0];

						Uri threadDishIMageURI = (Uri)objs[1]; 
						String threaDishUrl= (String)objs[2]; 

						RequestBatch requestBatch = new RequestBatch();

						Request request1= null; 
						// If the file is missing, the Uri is cleared, so neither the upload entry
						// nor the image reference is added. The object then keeps the image urls
						// set by createOGObject.
						if(threadDishIMageURI != null) {
							try {
								request1 = Request.newUploadStagingResourceWithImageRequest(
										Session.getActiveSession(), 
										new File(threadDishIMageURI.getPath()), null);
								request1.setBatchEntryName("imageUpload");
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
								threadDishIMageURI = null;
							}
						}
						OpenGraphObject dishobj = createOGObject(
								threaDishUrl, threadDish, false); 
						if(threadDishIMageURI != null) {
							dishobj.setImage(createImageGraphObject());
						}
						// Named objectCreate so the action's "dish" property can refer to its id.
						// Entries are added in dependency order, because a reference can only
						// point to an earlier entry.
						Request request2 = Request.newPostOpenGraphObjectRequest(
								Session.getActiveSession(), dishobj, null);
						request2.setBatchEntryName("objectCreate");

						OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
						action.setType(FBStoryType.HAD.getValue());
						action.setProperty("dish","{result=objectCreate:$.id}");
						action.setProperty("previewPropertyName", dishobj);
						action.setExplicitlyShared(true);

						Request request3 = Request.newPostOpenGraphActionRequest(
								Session.getActiveSession(), action, null);

						if(threadDishIMageURI != null) {
							requestBatch.add(request1); 
						}
						requestBatch.add(request2); 
						requestBatch.add(request3);

						// Blocks until all entries finish, which is why it runs in doInBackground.
						return requestBatch.executeAndWait();
					}

					@Override
					protected void onPostExecute(List<Response> results) {

						// One error in any response logs the whole share as failed. Completion is
						// logged only when no response carries an error.
						for (Response response : results) {
							if (response != null && response.getError() != null) {
								TTLog.logActionFailed(TTAction.SHARE_IMAGE_API);
								return; 
							}
						}

						TTLog.logActionCompleted(TTAction.SHARE_IMAGE_API);

					}
				}; 

				// The Uri is built on the calling thread. A null local path passes null, which
				// skips the upload step.
				task.execute(dishToBeShared, 
						dishImageLocalPathToBeShared != null
								? Uri.fromFile(new File(dishImageLocalPathToBeShared)) : null,
						dishImageUrlPathToBeShared);
			}
		}
	}

	/**
	 * Besides returning false when a permission is missing, this starts a publish permission
	 * request. Its result arrives later through the session callback.
	 */
	private boolean arePermissionsGranted(Session session) {
		boolean isPermissionsGranted= true; 
		
		List<String> permissions = session.getPermissions();
		if (!isSubsetOf(PERMISSIONS, permissions)) {    		
			Session.NewPermissionsRequest newPermissionsRequest = 
					new Session.NewPermissionsRequest(activity, PERMISSIONS);
			session.requestNewPublishPermissions(newPermissionsRequest);
			isPermissionsGranted= false; 
		}

		return isPermissionsGranted; 
	}

	/**
	 * Same flow as the image share but with no upload: the batch holds two entries, the object and
	 * then the HAD action that references it.
	 */
	public void shareDishStoryByAPI(Dish dish) {
		dishToBeShared= dish; 

		Session session = Session.getActiveSession();
		if (session != null) {

			// Check for publish permissions    
			if(!arePermissionsGranted(session)) {
				pendingPublishReauthorization = true;
				pendingDishShare= true; 
			} else {

				AsyncTask<Object, Void, List<Response>> task=
						new AsyncTask<Object, Void, List<Response>>() {
					@Override
					protected List<Response> doInBackground(Object... objs) {

						Dish threadDish= (Dish)objs[0];
						RequestBatch requestBatch = new RequestBatch();

						// An empty url makes createOGObject fall back to the configured icon
						// image.
						OpenGraphObject dishobj = createOGObject("", threadDish, false); 
						Request request2 = Request.newPostOpenGraphObjectRequest(
								Session.getActiveSession(), dishobj, null);
						request2.setBatchEntryName("objectCreate");
						requestBatch.add(request2);

						OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
						action.setType(FBStoryType.HAD.getValue());
						action.setProperty("dish","{result=objectCreate:$.id}");
						action.setProperty("previewPropertyName", dishobj);
						action.setExplicitlyShared(true);

						Request request3 = Request.newPostOpenGraphActionRequest(
								Session.getActiveSession(), action, null);
						requestBatch.add(request3);

						return requestBatch.executeAndWait();
					}

					@Override
					protected void onPostExecute(List<Response> results) {

						for (Response response : results) {
							if (response != null && response.getError() != null) {
								TTLog.logActionFailed(TTAction.SHARE_DISH_API);
								return; 
							}
						}

						TTLog.logActionCompleted(TTAction.SHARE_DISH_API);
					}
				}; 

				task.execute(dishToBeShared);
			}
		}
	}

	/**
	 * Same deferral and batch flow as shareDishStoryByAPI. The object includes the review text,
	 * and the action type is REVIEWED.
	 */
	public void shareReviewStoryByAPI(Review review, Dish dish) {
		dishWithReviewToBeShared= dish; 
		reviewToBeShared= review;

		Session session = Session.getActiveSession();
		if (session != null) {

			// Check for publish permissions    
			if(!arePermissionsGranted(session)) {
				pendingPublishReauthorization = true;
				pendingDishWithReviewShare= true; 
			} else {

				AsyncTask<Object, Void, List<Response>> task=
						new AsyncTask<Object, Void, List<Response>>() {
					@Override
					protected List<Response> doInBackground(Object... objs) {

						Dish threadDish= (Dish)objs[0];
						Review r = (Review)objs[1];

						RequestBatch requestBatch = new RequestBatch();

						OpenGraphObject dishobj = createOGObject(r, threadDish, true); 

						Request request2 = Request.newPostOpenGraphObjectRequest(
								Session.getActiveSession(), dishobj, null);
						request2.setBatchEntryName("objectCreate");
						requestBatch.add(request2);

						OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
						action.setType(FBStoryType.REVIEWED.getValue());
						action.setProperty("dish","{result=objectCreate:$.id}");
						action.setProperty("previewPropertyName", dishobj);
						action.setExplicitlyShared(true);

						Request request3 = Request.newPostOpenGraphActionRequest(
								Session.getActiveSession(), action, null);
						requestBatch.add(request3);

						return requestBatch.executeAndWait();
					}

					@Override
					protected void onPostExecute(List<Response> results) {
						for (Response response : results) {
							if (response != null && response.getError() != null) {
								TTLog.logActionFailed(TTAction.SHARE_DISH_REVIEW_API);
								return; 
							}
						}

						TTLog.logActionCompleted(TTAction.SHARE_DISH_REVIEW_API);
					}
				}; 

				// The order dish then review must match the casts in doInBackground.
				task.execute(dishWithReviewToBeShared, reviewToBeShared);
			}
		}
	}


	/**
	 * Builds the base object with addUserRating set to true, so the dish score is left out of
	 * "rating". It then prefixes the review text with the user's own rating. Example: rating 4.0
	 * formats as "4", giving "Rated: 4/5 | Great". A rating of 0 means unrated, and only the
	 * review text is used.
	 */
	private OpenGraphObject createOGObject(Review rev, Dish dish, 
			boolean addUserRating) {
		OpenGraphObject dishobj = createOGObject("", dish, addUserRating); 

		float userRating = activity.getUserDataManager().getUserDishRating(
				dish.getId());

		String rating = ""; 
		if(userRating == 0) {
			rating = ""; 
		}
		else {
			rating = "" + getFormattedRating(
					new DecimalFormat("#.#").format(userRating)) + " | " ;
		}
		dishobj.getData().setProperty("review",  rating + 
				rev.getReview());
		return dishobj; 
	}

	/**
	 * Example: "3.5" becomes "Rated: 3.5/5".
	 */
	private String getFormattedRating(String r) {
		return "Rated: " + r + "/5"; 
	}

	/**
	 * Requires the host activity to be a TTMainActivity, because the restaurant lookup casts to
	 * it. The description combines the restaurant name with the short address of its locality.
	 */
	private OpenGraphObject createOGObject(String url, Dish dish, 
			boolean addUserRating) {
		OpenGraphObject dishobj = OpenGraphObject.Factory.createForPost("welbevo:dish");      
		Restaurant res= ((TTMainActivity)activity).getRestaurant(
				dish.getRestaurantId()); 
		dishobj.setDescription(res.getName() + ", " + 
				activity.getShortAddress(res.getLocalityId())); 
		
		
		dishobj.setTitle(dish.getDisplayName());

		dishobj.setProperty("url",  "http://www.facebook.com/welbevo");
		dishobj.getData().setProperty("name", dish.getDisplayName());  

		String rating= ""; 
		if(addUserRating) {
			// The user's own rating goes into the review text instead
		}
		else {
			// A score of "0" counts as unrated and gives an empty rating. Any other score is used
			// as given, so "4.5" becomes "Rated: 4.5/5".
			rating= dish.getScore();
			if("0".equals(rating)) {
				rating= ""; 
			}
			else {
				rating= getFormattedRating(dish.getScore()); 
			}
		}
		dishobj.getData().setProperty("rating", rating);  

		// A null or empty url falls back to the server-configured icon image.
		List<String> urls= new ArrayList<String>(); 
		if(url != null && !url.isEmpty()) {
			urls.add(url);
		}
		else {
			urls.add(TTServerConfig.iconImageUrl);
		}
		dishobj.setImageUrls(urls);
		
		return dishobj; 
	}

	/**
	 * Used by the dialog paths. Unlike the batch paths, "dish" holds the object itself rather than
	 * a batch reference to its id, and the action is not marked explicitly shared.
	 */
	private OpenGraphAction createOGAction(FBStoryType actionType, 
			OpenGraphObject ogObj) {
		OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
		action.setType(actionType.getValue());
		action.setProperty("dish", ogObj);
		action.setProperty("previewPropertyName", ogObj);
		return action; 
	}

	/**
	 * Prefers the native share dialog and attaches the local image when imagePath is not null.
	 * When the dialog cannot be shown, it falls back to the Graph API batch.
	 */
	public void shareDishStoryWithImage(String url, Dish dish, String imagePath) {
		
		// Check if feature is supported:
		if (FacebookDialog.canPresentShareDialog(activity, 
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

			TTLog.logActionTaken(TTAction.SHARE_IMAGE_DIALOG);

			OpenGraphObject dishobj = createOGObject(url, dish, false); 
			OpenGraphAction action = createOGAction(FBStoryType.HAD, dishobj); 

			List<File> files= new ArrayList<File>(); 
			if(imagePath != null) {
				files.add(new File(imagePath)); 
			}

			// Create the Native app dialog for sharing the photo.
			FacebookDialog shareDialog = (new FacebookDialog.OpenGraphActionDialogBuilder(activity, 
					action, "dish").setImageAttachmentFilesForAction(
							files, true)).build();
			
			// Registering the call lets the helper match the result later delivered through
			// onActivityResult.
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} 
		else {
			TTLog.logActionTaken(TTAction.SHARE_IMAGE_API);
			shareDishStoryWithImageByAPI(url, dish, imagePath); 
		}
	}

	/**
	 * The fallback here is the main activity's own sharing dialog, not a direct API batch.
	 */
	public void shareReviewStory(Review review, Dish dish) {
		if (FacebookDialog.canPresentShareDialog(activity, 
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

			TTLog.logActionTaken(TTAction.SHARE_DISH_REVIEW_DIALOG);

			OpenGraphObject dishobj = createOGObject(review, dish, true); 
			OpenGraphAction action = createOGAction(FBStoryType.REVIEWED, dishobj); 

			FacebookDialog shareDialog = (new FacebookDialog.OpenGraphActionDialogBuilder(activity, 
					action, "dish")).build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} 
		else {
			TTLog.logActionTaken(TTAction.SHARE_DISH_REVIEW_API);

			((TTMainActivity)activity).showSharingByOGDialog(dish, review); 
		}
	}

	/**
	 * As shareReviewStory, but with a HAD story and no review. The fallback dialog receives a null
	 * review.
	 */
	public void shareDishStory(Dish dish) {

		if (FacebookDialog.canPresentShareDialog(activity, 
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

			TTLog.logActionTaken(TTAction.SHARE_DISH_DIALOG);

			OpenGraphObject dishobj = createOGObject("", dish, false); 
			OpenGraphAction action = createOGAction(FBStoryType.HAD, dishobj); 

			FacebookDialog shareDialog = (new FacebookDialog.OpenGraphActionDialogBuilder(activity, 
					action, "dish")).build();

			uiHelper.trackPendingDialogCall(shareDialog.present());
		} 
		else {
			TTLog.logActionTaken(TTAction.SHARE_DISH_API);
			((TTMainActivity)activity).showSharingByOGDialog(dish, null); 
		}
	}

	@SuppressWarnings("unused")
	private void afterRequestComplete(Response response) {
		JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
		String postId = null;
		try {
			postId = graphResponse.getString("id");
		} catch (JSONException e) {
			Log.i("JSON",
					"JSON error "+ e.getMessage());
		}
		FacebookRequestError error = response.getError();
		if (error != null) {
			Toast.makeText(activity.getApplicationContext(), 
					error.getErrorMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), 
					postId,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True when every element of subset appears in superset. An empty subset gives true.
	 */
	private static boolean isSubsetOf(
			Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Re-applies the current session state so changes made while the activity was paused take
	 * effect. States that are neither opened nor closed are skipped.
	 */
	public void onResume() {
		Session session = Session.getActiveSession();

		if (session != null && (session.isOpened() || session.isClosed()) ) {
			onSessionStateChange(session, session.getState(), null);
		}  
		uiHelper.onResume();    	
	}

	public void onPause() {
		uiHelper.onPause();
	}

	/**
	 * Forwarded so the helper can finish login, permission and dialog flows. Dialog success and
	 * error results are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data, 
				new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, 
					Exception error, Bundle data) {
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall 
					pendingCall, Bundle data) {
			}
		});
	}

	public void onDestroy() {
		uiHelper.onDestroy();
	}

	/**
	 * Only the reauthorization flag is saved here. The share arguments and per-kind pending flags
	 * are held only in this instance.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Returns null when a download for this user is already queued, or when the picture URL cannot
	 * be built. Otherwise it queues the user id, starts an async download of the profile picture
	 * at the SDK's settings-picture size, and returns the request. The result goes to ppLoader
	 * when ppLoader is not null.
	 */
	public ImageRequest getImageRequest(String userId, 
			final ProfilePicLoader ppLoader) {
		ImageRequest request= null; 
		try {
			if(TTDownloadManager.getInstance().isDownloading(userId)) {
				request= null; 
			}
			else {
				TTDownloadManager.getInstance().addToQ(userId); 
				request = new ImageRequest.Builder(
						activity, ImageRequest.getProfilePictureUrl(userId, 
								activity.getResources().getDimensionPixelSize(
										R.dimen.com_facebook_usersettingsfragment_profile_picture_width),
										activity.getResources().getDimensionPixelSize(R.dimen.
												com_facebook_usersettingsfragment_profile_picture_height))).setCallerTag(this)
												.setCallback(new ImageRequest.Callback() {
													@Override
													public void onCompleted(ImageResponse response) {
														if(ppLoader != null) {
															ppLoader.processImageResponse(
																	userId, response);
														}
													}
												})
												.build();
				ImageDownloader.downloadAsync(request);
			}
		} catch (URISyntaxException e) {
			System.out.println("Exception while fetching image");
		}
		return request; 
	}
}
