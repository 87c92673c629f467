/*
 * Uploads a dish photo to Parse and reads back the saved photos for a dish. saveDishImage shows
 * the wait dialog, encodes the bitmap as JPEG at quality 100 and passes the bytes to
 * saveParseFile. Once that upload succeeds, saveParseObject saves a ParseDish linking the file to
 * the dish id, user id and display name, then notifies the IPostImage listener. A failure at
 * either save step hides the wait dialog and shows an error toast.
 */
package com.welbevo.parse;

import android.graphics.Bitmap;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.welbevo.androidapp.DishDetailsFragment;
import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.entities.Helper;
import com.welbevo.interfaces.IPostImage;
import com.welbevo.serverApi.Dish;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ParseManager {
	
	
	public static void saveDishImage(Bitmap bmp, final TTMainActivity activity,final Dish dish,final IPostImage listener)
	{
		activity.showWaitDialog();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		
		saveParseFile(byteArray, activity, dish,listener);
	}
	
	
	
	public static ParseFile saveParseFile(byte[] byteArray,final TTMainActivity activity,final Dish dish, final IPostImage listener)
	{
		final ParseFile photoFile = new ParseFile("dish_photo.jpg",
				byteArray);
		photoFile.saveInBackground(new SaveCallback() {
			
			@Override
			public void done(ParseException e) {
				if(e!=null)
				{
					activity.hideWaitDialog();
					Helper.showToast(activity, "Error while saving image.Please try again.");
				}
				else
				{	
					saveParseObject(photoFile, dish,activity,listener);
				}
			}
		});
		// Returns as soon as the background save is started, so the file may not be uploaded yet.
		return photoFile;
	}
	
	public static void saveParseObject(ParseFile parseDishFile,Dish dish,final TTMainActivity activity,final IPostImage listener)
	{
		final ParseDish parseDish=new ParseDish();
		parseDish.setDishId(dish.getId());
		// Zero is the deleted value that getDishParseObjects filters on, so new rows show up in
		// its results.
		parseDish.setDeleted(0);
		parseDish.setUserId(activity.getFrAppContext().getUserId());
		// Uses the Facebook display name when the user is logged in through Facebook, otherwise
		// the Google+ name.
		if(activity.isUserFBLogged()){
			parseDish.setUserName(activity.getFrAppContext().getFbUserDisplayName());
		} else {
			parseDish.setUserName(activity.getFrAppContext().getgPlusDisplayName());
		}
		parseDish.setDishImage(parseDishFile);
		parseDish.saveInBackground(new SaveCallback() {
			
			@Override
			public void done(ParseException e) {
				if(e==null)
				{
					activity.hideWaitDialog();
					listener.onImagePostDone(parseDish);
					Helper.showToast(activity, "Hurray! Image has been saved!");
				}
				else
				{
					activity.hideWaitDialog();
					Helper.showToast(activity, "Error while saving image.Please try again.");
				}
			}
		});
	}
	
	public static void getDishParseObjects(String dishId,final DishDetailsFragment listener)
	{
		ParseQuery<ParseDish> query = new ParseQuery<ParseDish>(
				"ParseDish");
		query.whereEqualTo("dishId", dishId);
		query.whereEqualTo("deleted", 0);
		query.findInBackground(new FindCallback<ParseDish>() {
			public void done(List<ParseDish> _parseDishes, ParseException e) {
				// On a query error the fragment is not called at all.
				if (e == null) {
					listener.onParseDishObjectsFetched(_parseDishes);
				}
			}
		});
	}
	
	

}
