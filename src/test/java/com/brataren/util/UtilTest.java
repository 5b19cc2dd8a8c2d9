/*
 * Runs the display, bitmap and logging helpers under Robolectric's default 320x470 portrait
 * display. BitmapUtil.loadAssets is checked for every Fixs value against a fixed 256x256 surface,
 * and getResourceSize against a bundled drawable. Logger is checked for the level and tag of each
 * call, its message prefix, an attached throwable, and silence while disabled.
 */
package com.brataren.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;

import com.brataren.xml.Fixs;
import com.quanonia.al0005f.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric's default display is 320x470 in portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void displayUtilReadsTheDisplay() {
		assertEquals(320, DisplayUtil.getDisplayWidth(context));
		assertEquals(470, DisplayUtil.getDisplayHeight(context));
		assertEquals(Configuration.ORIENTATION_PORTRAIT, DisplayUtil.getDisplayOrientation(context));
	}

	@Test
	public void loadAssetsScalesByFix() {
		// The framework's asset images come with every AssetManager; this one is 512x128.
		String image = "images/android-logo-mask.png";
		AssetManager assets = context.getAssets();
		// The expected sizes follow from this surface: HORIZONTAL_SCREEN scales the 512-wide image
		// by 256 / 512 to 256x64, while FIT and VERTICAL_SCREEN scale it by 256 / 128 to 1024x256.
		BitmapUtil.setSurfaceSize(256, 256);
		// in the order of Fixs: NONE, FIT, FIT_SCREEN, HORIZONTAL_SCREEN, VERTICAL_SCREEN
		int[][] sizes = {{512, 128}, {1024, 256}, {512, 128}, {256, 64}, {1024, 256}};
		for (Fixs fix : Fixs.values()) {
			Bitmap bitmap = BitmapUtil.loadAssets(image, fix, assets, context);
			assertEquals(fix.name(), sizes[fix.ordinal()][0], bitmap.getWidth());
			assertEquals(fix.name(), sizes[fix.ordinal()][1], bitmap.getHeight());
		}
		// A missing asset raises an exception instead of returning null.
		assertThrows(RuntimeException.class, () -> BitmapUtil.loadAssets("missing.png", Fixs.NONE, assets, context));
	}

	@Test
	public void getResourceSizeReadsTheDrawable() {
		// The voice search image is 48x48, one of the two images whose widths set the search
		// widget's span.
		assertEquals(48, BitmapUtil.getResourceSize(context.getResources(), R.drawable.voice_search_widget).width());
		assertEquals(48, BitmapUtil.getResourceSize(context.getResources(), R.drawable.voice_search_widget).height());
	}

	@Test
	public void loggerWritesEachLevelUnderItsTagUntilDisabled() {
		Logger.init(null, "UtilTest");
		// Lets every level, down to VERBOSE, be logged under this tag in Robolectric's log.
		ShadowLog.setLoggable("UtilTest", Log.VERBOSE);
		Logger.info("i");
		Logger.warn("w");
		Logger.error("e");
		Logger.debug("d");
		Logger.verbose("v");
		Logger.debug("t", new Throwable());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UtilTest");
		int[] levels = {Log.INFO, Log.WARN, Log.ERROR, Log.DEBUG, Log.VERBOSE, Log.DEBUG};
		String[] messages = {"i", "w", "e", "d", "v", "t"};
		assertEquals(levels.length, logs.size());
		for (int i = 0; i < levels.length; i++) {
			assertEquals(levels[i], logs.get(i).type);
			// Each message starts with the given text followed by " (", so only that prefix is
			// compared.
			assertTrue(logs.get(i).msg.startsWith(messages[i] + " ("));
		}
		assertNotNull(logs.get(5).throwable);

		// Logger's switch is static, so it is turned back on before the test ends, and the
		// unchanged count shows that "off" was dropped.
		Logger.setEnable(false);
		Logger.error("off");
		Logger.setEnable(true);
		assertEquals(levels.length, ShadowLog.getLogsForTag("UtilTest").size());
	}
}
