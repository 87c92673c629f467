/*
 * Starts the gallery picker or the camera for a dish and, when the result comes back through
 * onActivityResult, passes the picture's file URI to TTMainActivity.previewImage with the dish and
 * trigger stored when the request began. All of this state lives in static fields, so only one
 * request can be pending: starting another overwrites the activity, dish and trigger. The host
 * activity has to forward its onActivityResult calls here, since nothing else routes them to this
 * class.
 */
package com.welbevo.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.serverApi.Dish;
import com.welbevo.storage.FileStorageManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Gets a picture of a dish from the gallery or the camera, and hands its file to the activity's preview.
 * */
public class TTCamera {

	private static final int GALLERY_IMAGE_REQUEST_CODE = 1001;
	private static final int CAMERA_IMAGE_REQUEST_CODE = 1002;

	private static TTMainActivity activity;
	private static Dish dish;
	private static IClickImageTrigger trigger;
	private static Uri fileUri; // where the camera writes the picture

	public static void openGallery(TTMainActivity _activity, Dish _dish, IClickImageTrigger _trigger) {
		activity = _activity;
		dish = _dish;
		trigger = _trigger;

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, GALLERY_IMAGE_REQUEST_CODE);
	}

	public static void openCamera(TTMainActivity _activity, Dish _dish, IClickImageTrigger _trigger) {
		activity = _activity;
		dish = _dish;
		trigger = _trigger;

		// With EXTRA_OUTPUT set, the camera writes the picture into this file, which is why the
		// camera branch below ignores the returned Intent and reads fileUri.
		fileUri = FileStorageManager.getOutputMediaFileUri(1);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		activity.startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick shows no preview and leaves the stored state in place until
		// the next request replaces it.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
			activity.previewImage(fileUri, dish, trigger);
		}
		else if (requestCode == GALLERY_IMAGE_REQUEST_CODE && data != null) {
			// The gallery returns a content URI, which is copied into an app-owned media file
			// before preview.
			activity.previewImage(copyToMediaFile(data.getData()), dish, trigger);
		}
	}

	// the preview decodes a file, so copy the picked picture into a file of our own
	private static Uri copyToMediaFile(Uri uri) {
		Uri mediaFileUri = FileStorageManager.getOutputMediaFileUri(1);
		// A null URI from the picker, or no output file available, yields null, which previewImage
		// then receives.
		if (uri == null || mediaFileUri == null) {
			return null;
		}
		try (InputStream in = activity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(mediaFileUri.getPath())) {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8192-byte chunks until read returns -1 at end of stream;
			// try-with-resources closes both streams even when a read or write fails.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return mediaFileUri;
	}
}
