/*
 * Static UI and networking helpers shared by the app's activities. Most dialog builders first
 * check that the activity is not finishing, then route button clicks back to TTBaseActivity
 * callbacks, so activities passed there must be TTBaseActivity instances for the casts to succeed.
 * getResultFromURL performs a blocking POST with retries and widens the shared TTConfig timeouts
 * after each socket timeout. checkAndShowUpdatePopup compares the installed versionCode with the
 * app parameters and shows either a mandatory or an optional update dialog. The network error
 * dialog is kept in a static field so that repeated failures show at most one such dialog at a
 * time.
 */
package com.welbevo.entities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welbevo.androidapp.DishGalleryFragment;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.config.TTConfig;
import com.welbevo.internet.InternetHelper;
import com.welbevo.serverApi.UserReview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class Helper {

	/**
	 * Last network error dialog built; it is checked before creating another, so a visible one is
	 * not duplicated. Being static, it keeps a reference to the activity it was built with.
	 */
	public static AlertDialog netErrorDlg = null;

	public static void showToast(Activity activity, String toastText) {
		Toast toast = Toast.makeText(activity, toastText, Toast.LENGTH_LONG);
		toast.show();
	}

	public static boolean isUpdateRequired(int mobileAppVersion,
			int minimumAppVersion) {

		// Strictly less than: an installed version equal to the minimum needs no update, e.g. 12
		// vs 12 gives false and 11 vs 12 gives true.
		if (mobileAppVersion < minimumAppVersion)
			return true;
		else
			return false;

	}

	/**
	 * Compare the input text for word limits and returns boolean
	 * */
	public static boolean minWordLimitMet(String inputText, int wordLimit) {

		// Words are split on single spaces, so a double space yields an empty entry that still
		// counts, e.g. "good  tea" gives three pieces.
		String[] wordsTobeValidated = inputText.split(" ");
		// Empty or whitespace-only text passes whatever the limit is.
		return inputText.trim().isEmpty()
				|| wordsTobeValidated.length >= wordLimit;

	}

	public static void checkAndShowUpdatePopup(TTBaseActivity activity) {

		// update type 0 means no update is offered
		if (activity.getAppParams().getUpdateType() != 0) {
			PackageInfo pInfo;
			try {
				pInfo = activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0);

				// The update type from the app parameters is passed on: 1 shows the mandatory
				// dialog, and any other non-zero value shows the optional one.
				if (isUpdateRequired(pInfo.versionCode, activity.getAppParams()
						.getMinAppVersion())) {
					showUpdateDialog(activity, activity.getAppParams()
							.getUpdateType());
				}
			} catch (Exception e) {
				// Any failure reading package info or app parameters is printed and swallowed, so
				// no dialog appears.
				e.printStackTrace();
			}
		}
	}

	public static void showNoDishDialog(Activity activity, String msgText,
			String dialogTitle) {
		showNoSearchResultsDialog(activity, msgText, dialogTitle);
	}

	public static int generateReferralCode() {
		Random rand = new Random();
		// nextInt(10000) gives 0 to 9999, so the code is always a five-digit number from 10000 to
		// 19999.
		return rand.nextInt(10000) + 10000;
	}

	public static String generateFixedCode(TTBaseActivity activity) {
		// Returns the referral code already stored in the app context instead of generating a new
		// one.
		return activity.getFrAppContext().getTtUserRefCode();
	}

	public static String curateParam(String param) {

		String encodedString = null;
		try {
			// Encodes the value for a query string, e.g. spaces become '+'. If encoding throws,
			// the exception is printed and null is returned.
			encodedString = URLEncoder.encode(param, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return encodedString;
	}

	public static String getResultFromURL(URL hitURL, TTBaseActivity activity) {

		BufferedReader in = null;
		StringBuilder outputStringBuilder = null;

		// Attempts left; it is decremented only after a failed attempt that is followed by a wait.
		int retryCount = TTConfig.MAX_COUNT;
		while (retryCount > 0) {

			try {

				HttpURLConnection urlConnection = (HttpURLConnection) hitURL
						.openConnection();
				urlConnection.setReadTimeout(TTConfig.READ_TIME_OUT);
				urlConnection.setConnectTimeout(TTConfig.CONNECTION_TIME_OUT);
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);

				// read the output from the server
				in = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));

				outputStringBuilder = new StringBuilder();
				String inputLine;

				while ((inputLine = in.readLine()) != null) {
					// readLine strips line terminators, so a multi-line response comes back joined
					// into one line.
					outputStringBuilder.append(inputLine);
				}

				in.close();

				// Returns on the first attempt that reads successfully.
				return outputStringBuilder.toString();

			} catch (IOException e) {

				// With no network available, the loop ends after this attempt instead of waiting
				// to retry.
				if (!InternetHelper.isNetworkAvailable(activity))
					retryCount = 0;

				// IF we get socket time out, we Increase the read time out for
				// next
				// connection
				if (e instanceof SocketTimeoutException) {
					// Doubles the static timeouts in TTConfig, which then apply to every later
					// request in the process, not just these retries. For example, a 10000 ms read
					// timeout becomes 20000 and then 40000.
					TTConfig.READ_TIME_OUT *= 2;
					TTConfig.CONNECTION_TIME_OUT *= 2;
				}

				if (retryCount > 0) {
					try {
						// Waits before the next attempt; an interruption zeroes the count, and the
						// decrement then takes it to -1, ending the loop.
						Thread.sleep(TTConfig.RETRY_INTERVAL);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						retryCount = 0;
					}
					retryCount--;
				}
			}

		}
		// Reached when every attempt failed, the network was unavailable, or the wait was
		// interrupted. Exceptions other than IOException are not caught here.
		return null;
	}

	public static String generateDishId(TTBaseActivity activity) {
		// The id is the current epoch milliseconds, then an underscore, then the user id; a user
		// id of 42 gives a string ending in "_42".
		StringBuilder dishId = new StringBuilder(
				String.valueOf(System.currentTimeMillis())).append(
				"_" + activity.getFrAppContext().getUserId());
		return dishId.toString();
	}

	/**
	 * Creates and Displays 'No Dish Found' Dialog
	 * */
	public static void showNoSearchResultsDialog(final Activity activity,
			String msgText, String dialogTitle) {

		if (!activity.isFinishing()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			// The dialog is created from the builder and then configured directly. OK hands
			// control to the activity's onNoDishDialogClicked, which requires the activity to be a
			// TTBaseActivity.
			AlertDialog dialog = alertDialog.create();
			dialog.setTitle(dialogTitle);
			dialog.setMessage(msgText);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((TTBaseActivity) activity)
									.onNoDishDialogClicked();
						}
					});
			dialog.show();
		}

	}

	/**
	 * Shows Yes/No option for deleting image
	 * */
	public static void showYesNoDeleteImageOption(final Activity activity,
			final String pimageIdToBeDeleted,
			final DishGalleryFragment dgFragment) {

		if (!activity.isFinishing()) {
			AlertDialog.Builder yesNoOptdialog = new AlertDialog.Builder(
					activity);
			yesNoOptdialog.setTitle(TTConfig.DELETE_IMAGE_TITLE);
			yesNoOptdialog.setMessage(TTConfig.DELETE_IMAGE_TEXT);
			// Back and outside touches dismiss without deleting; only Yes passes the image id to
			// the gallery fragment.
			yesNoOptdialog.setCancelable(true);
			yesNoOptdialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			yesNoOptdialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dgFragment.onDeleteImage(pimageIdToBeDeleted);
						}
					});
			AlertDialog alert = yesNoOptdialog.create();
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		}
	}

	public static void showUpdateDialog(final Activity activity, int updateFlag) {

		if (!activity.isFinishing()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle(TTConfig.NEW_UPDATE_TITLE);
			alertDialog.setMessage(TTConfig.NEW_UPDATE_TEXT);

			// Mandatory Update. Do not give "Not Now" option
			if (updateFlag == 1) {
				// Mandatory path: the dialog cannot be cancelled with Back or an outside touch,
				// and it has no negative button.
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("Update",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								((TTBaseActivity) activity).onUpdateAppClicked();
							}
						});
				AlertDialog dialog = alertDialog.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

				// getButton returns the button only after show. Replacing its click listener
				// bypasses the dialog's automatic dismiss, so onUpdateAppClicked runs and the
				// dialog stays open.
				Button pButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				pButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						((TTBaseActivity) activity).onUpdateAppClicked();
					}
				});
			}

			// Optional Update. Give "Not Now" option
			else {
				// Optional path: Not Now, Back and outside touches all just dismiss.
				alertDialog.setCancelable(true);
				alertDialog.setNegativeButton("Not Now",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertDialog.setPositiveButton("Update",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								((TTBaseActivity) activity).onUpdateAppClicked();
							}
						});
				AlertDialog dialog = alertDialog.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}

		}
	}

	/**
	 * Creates and Displays Internet Error Dialog
	 * */

	public static void showNetworkErrorDialog(final Activity activity) {
		// Uses TTConfig's default connection error text and title.
		showNetworkErrorDialog(activity, TTConfig.NET_CONNECTION_ERROR_TEXT,
				TTConfig.NET_CONNECTION_ERROR_TITLE);
	}

	public static void showNetworkErrorDialog(final Activity activity,
			String msgText, String dialogTitle) {
		// A new dialog is built only when none exists yet or the previous one is no longer
		// showing. Otherwise the call does nothing, even if the text differs.
		if (!activity.isFinishing()
				&& (netErrorDlg == null || !netErrorDlg.isShowing())) {
			netErrorDlg = new AlertDialog.Builder(activity).create();
			netErrorDlg.setTitle(dialogTitle);
			netErrorDlg.setMessage(msgText);
			netErrorDlg.setCanceledOnTouchOutside(false);
			netErrorDlg.setButton(DialogInterface.BUTTON_POSITIVE,
					"OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((TTBaseActivity) activity)
									.onNetworkErrorDialogClicked();
						}
					});
			netErrorDlg.show();
		}
	}

	/**
	 * Creates and Displays No Space Error Dialog
	 * */
	public static void showNoSpaceErrorDialog(final Activity activity,
			String msgText, String dialogTitle) {
		if (!activity.isFinishing()) {
			// Unlike the network dialog, this one is not tracked, so each call builds a new
			// dialog.
			AlertDialog pdialog = new AlertDialog.Builder(activity).create();
			pdialog.setTitle(dialogTitle);
			pdialog.setMessage(msgText);
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((TTBaseActivity) activity)
									.onNoSpaceErrorDialogClicked();
						}
					});
			pdialog.show();
		}
	}

	public static void createAndAddNewUserReview(TTBaseActivity activity,
			String selectedDishId, String reviewText, int reviewid) {
		// Builds the review from the caller's id, dish id and text, then hands it to the user data
		// manager to add to its list.
		UserReview newReviewObj = new UserReview();
		newReviewObj.setId(reviewid);
		newReviewObj.setDishId(selectedDishId);
		newReviewObj.setReview(reviewText);

		// add this new review to existing list
		activity.getUserDataManager().addToUserReviews(newReviewObj);
	}

}
