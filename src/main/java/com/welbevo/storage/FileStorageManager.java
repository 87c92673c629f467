package com.welbevo.storage;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileStorageManager{

	private static File mediaFile = null;
	private static File mediaStorageDir = null;
    private static String timeStamp;
    static boolean mExternalStorageAvailable = false;
    static boolean mExternalStorageWriteable = false;
    static File temp = null;

	//returns a Uri for a new media file in external storage, or null if none could be made
    public static Uri getOutputMediaFileUri(int type){
    	// Refreshes the static storage flags first, because isExtStorageWritable only reads them
    	// and would otherwise see stale values.
    	setExtStorageState();
    	temp = getOutputMediaFile(type);
    	if ( temp != null ){
    		return Uri.fromFile(temp); 
    	}
    	else {
    		return null;
    	}
    }
    
	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaFile(int type){
		File file = null;

		if ( isExtStorageWritable() ){

			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "welbevo");
			// mkdirs failure returns null, so the caller gets a null Uri instead of a path in a
			// missing directory.
			if ( !mediaStorageDir.exists() ){
				if (!mediaStorageDir.mkdirs()){
					Log.d("welbevo", "failed to create directory");
					return null;
				}
			}

			// The pattern has one-second resolution, so two calls within the same second produce
			// the same file path.
			timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// type 1 is an image
			if ( 1 == type ){
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
				file = mediaFile;
			}
		} 
		else {
			Log.d("foodrank", Environment.getExternalStorageState());
		}
		// Stays null for any type other than 1, even when storage is writable.
		return file;
	}

    /* Records whether external storage is available for read and write */
    private static void setExtStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        	mExternalStorageWriteable = true;
        	mExternalStorageAvailable  = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
        	mExternalStorageAvailable  = true;
        	mExternalStorageWriteable = false;
        } else {
            // Any other state: we can neither read nor write
        	mExternalStorageWriteable = false;
        	mExternalStorageAvailable  = false;
        }
    }

    /* Checks if external storage is available to read and write */
    private static boolean isExtStorageWritable() {
        if ( mExternalStorageAvailable && mExternalStorageWriteable ) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    @SuppressWarnings("unused")
	private static boolean isExtStorageReadable(){
        if ( mExternalStorageAvailable  ) {
            return true;
        }
        return false;
    }

}
