package com.welbevo.androidapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbevo.config.TTServerConfig;
import com.welbevo.stubserver.WelbevoServer;

/** Runs the app as its launcher does, against the backend replacement from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class TTAppTestBase {

	protected WelbevoServer server;
	protected ActivityController<TTMainActivity> controller;
	protected TTMainActivity activity;

	@Before
	public void startServer() throws Exception {
		server = WelbevoServer.start(Uri.parse(TTServerConfig.SERVER_BASE).getPort(), "stubs/welbevo-seed.json");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected TTMainActivity launch() {
		controller = Robolectric.buildActivity(TTMainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Lets the main looper and the app's background tasks run until done holds. */
	protected void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of the visible text views below v, in layout order. */
	protected static List<String> visibleTexts(View v) {
		List<String> texts = new ArrayList<String>();
		collectTexts(v, texts);
		return texts;
	}

	private static void collectTexts(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
