/*
 * Checks under Robolectric that getOutputMediaFileUri(1) returns a file URI in an existing
 * directory named welbevo, with a name of IMG_, eight digits, an underscore, six digits and .jpg,
 * while storage is mounted, and returns null once storage is read-only.
 */
package com.welbevo.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.net.Uri;
import android.os.Environment;

@RunWith(RobolectricTestRunner.class)
public class FileStorageManagerTest {

	@Test
	public void namesACameraFileInThePicturesFolderOnlyWhenStorageIsWritable() {
		// The shadow makes Environment.getExternalStorageState report this state until the test
		// sets it again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Uri uri = FileStorageManager.getOutputMediaFileUri(1);
		assertEquals("file", uri.getScheme());
		File file = new File(uri.getPath());
		assertEquals("welbevo", file.getParentFile().getName());
		assertTrue(file.getParentFile().isDirectory());
		assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertNull(FileStorageManager.getOutputMediaFileUri(1));
	}
}
