/*
 * Starts Launcher through an ActivityController, with or without an installed package named like
 * Flash Player, and checks the wallpaper and widgets it builds. start fills the shared fields, and
 * wallpaper and webView are null when no wallpaper was built. setSwf reloads the wallpaper, and
 * finishPage fires the page-finished callback, after which the sizes and anchor offsets apply. The
 * tests cover sizing by fix and anchor, touch routing past overlays, panning with the workspace,
 * lifecycle forwarding and links opened outside the wallpaper.
 */
package com.quanonia.al0005f;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brataren.view.LaidOutWebView;
import com.brataren.xml.Anchor;
import com.brataren.xml.Fixs;
import com.brataren.xml.XmlInfomation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The Launcher started in Robolectric as its host. Flash Player's stand-in is an installed package
 * of its name; the display is 320x470, so the workspace is 320x470 and a cell is 80px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaidOutWebView.class)
public class LauncherTest {

	private static final String URL = "file:///android_asset/wallpaper.swf";

	private ActivityController<Launcher> controller;
	private Launcher launcher;
	private SwfWallpaper wallpaper;
	private WebView webView;

	/**
	 * The package is installed before setup because onCreate decides on the wallpaper, and idling
	 * the looper runs the work posted during layout.
	 */
	private void start(boolean flashPlayer) {
		if (flashPlayer) {
			PackageInfo flash = new PackageInfo();
			flash.packageName = "com.adobe.flashplayer";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flash);
		}
		controller = Robolectric.buildActivity(Launcher.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		launcher = controller.get();
		wallpaper = launcher.findViewById(SwfWallpaper.LAYOUT_ID);
		webView = launcher.findViewById(SwfWallpaper.VIEW_ID);
	}

	/** Loads the SWF again into the started wallpaper, as the Launcher's own setSwf call does. */
	private boolean setSwf(String path, Anchor anchor, Fixs fix) {
		wallpaper.initialize(launcher);
		boolean ret = wallpaper.setSwf(path, 640, 480, anchor, fix);
		// The WebView is looked up again, so later asserts read the one used by the current load.
		webView = wallpaper.findViewById(SwfWallpaper.VIEW_ID);
		return ret;
	}

	private void finishPage() {
		// Fires the WebViewClient's page-finished callback by hand, since the fit sizes and anchor
		// offsets are checked only after it.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
	}

	@Test
	public void startsWithSwfWallpaperAndSearchWidget() {
		start(true);
		ViewGroup root = launcher.findViewById(R.id.root);
		// At index 0 the wallpaper sits below every other child of the root.
		assertSame(wallpaper, root.getChildAt(0));
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		View search = ((ViewGroup) launcher.findViewById(R.id.first_screen)).getChildAt(0);
		// 4 cells of 80px fill the whole 320px display.
		assertEquals(4 * 80, search.getWidth());
		System.out.println("Launcher started: the SWF wallpaper loaded " + shadowOf(webView).getLastLoadedUrl()
				+ " at " + wallpaper.getWidth() + "x" + wallpaper.getHeight()
				+ "; the search widget spans " + search.getWidth() / 80 + " cells");
	}

	@Test
	public void runsWithoutSwfWallpaperWithoutFlashPlayerOrWhenDisabled() {
		start(false);
		assertNull(wallpaper);
		// Without a wallpaper the first screen still holds the search widget as its only child.
		assertEquals(1, ((ViewGroup) launcher.findViewById(R.id.first_screen)).getChildCount());

		// commit writes the preference at once, so the next start sees it and builds no wallpaper
		// even with Flash Player installed.
		PreferenceManager.getDefaultSharedPreferences(launcher).edit()
				.putBoolean("enable_swf_wallpaper", false).commit();
		start(true);
		assertNull(wallpaper);
	}

	@Test
	public void setSwfSizesTheContentByFix() {
		start(true);
		// A null path is rejected.
		assertFalse(setSwf(null, null, Fixs.FIT));
		// 640x480 content on the 320x470 display, in the order of Fixs
		int[][] sizes = {{640, 480}, {626, 470}, {626, 470}, {320, 240}, {626, 470}};
		for (Fixs fix : Fixs.values()) {
			assertTrue(setSwf(URL, null, fix));
			finishPage();
			assertEquals(fix.name(), sizes[fix.ordinal()][0], webView.getLayoutParams().width);
			assertEquals(fix.name(), sizes[fix.ordinal()][1], webView.getLayoutParams().height);
		}
	}

	@Test
	public void touchReachesWebViewOnlyOverTheWorkspace() {
		start(true);
		// Shows the third and last screen, at scroll 640.
		launcher.getWorkspace().scrollTo(2 * 320, 0);
		View allApps = launcher.findViewById(R.id.all_apps);
		View dockBar = launcher.findViewById(R.id.dock_bar);
		// Each of the three covered cases below must keep the touch away from the WebView: all
		// apps shown, the dock bar open, and a touch on the drawer toolbar.
		allApps.setVisibility(View.VISIBLE);
		launcher.dispatchTouchEvent(touch(20));
		allApps.setVisibility(View.GONE);
		dockBar.setVisibility(View.VISIBLE);
		launcher.dispatchTouchEvent(touch(20));
		dockBar.setVisibility(View.GONE);
		// on the drawer toolbar, the bottom 48px
		launcher.dispatchTouchEvent(touch(460));
		assertNull(shadowOf(webView).getLastTouchEvent());

		// With nothing covering y 20, the touch is passed on with the wallpaper's own scroll added
		// to x.
		launcher.dispatchTouchEvent(touch(20));
		// the fit content is 626 wide, so the last screen shows it from 306
		assertEquals(306 + 10, shadowOf(webView).getLastTouchEvent().getX(), 0f);
		assertEquals(20, shadowOf(webView).getLastTouchEvent().getY(), 0f);
	}

	private static MotionEvent touch(int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0);
	}

	@Test
	public void scrollingTheWorkspacePansTheWallpaper() {
		start(true);
		Workspace workspace = launcher.getWorkspace();
		// 320 of the 640 range is 0.5, so the wallpaper scrolls half of 626 - 320, which is 153.
		workspace.scrollTo(320, 0);
		assertEquals((626 - 320) / 2, wallpaper.getScrollX());
		workspace.scrollTo(2 * 320, 0);
		// At the end of the range the fraction is 1, giving the full 306.
		assertEquals(626 - 320, wallpaper.getScrollX());

		setSwf(URL, null, Fixs.FIT_SCREEN);
		workspace.scrollTo(0, 0);
		// After a FIT_SCREEN load, scroll 0 still leaves the wallpaper at the middle offset of
		// 153.
		assertEquals((626 - 320) / 2, wallpaper.getScrollX());
	}

	@Test
	public void wallpaperTakesWorkspaceSizeAndAnchorOffset() {
		start(true);
		// The wallpaper takes the workspace's 320x470.
		assertEquals(launcher.getWorkspace().getWidth(), wallpaper.getLayoutParams().width);
		assertEquals(launcher.getWorkspace().getHeight(), wallpaper.getLayoutParams().height);
		// 480 high content on the 470 high workspace
		Anchor[] anchors = {Anchor.TOP, Anchor.CENTER, Anchor.BOTTOM};
		// The excess is 480 - 470 = 10, so TOP gives 0, CENTER gives 10 / 2 = 5 and BOTTOM gives
		// 10.
		int[] offsets = {0, 5, 10};
		for (int i = 0; i < anchors.length; i++) {
			setSwf(URL, anchors[i], Fixs.NONE);
			finishPage();
			assertEquals(anchors[i].name(), offsets[i], wallpaper.getScrollY());
		}
	}

	@Test
	public void pauseResumeAndLinksReachTheirTargets() {
		start(true);
		// setup resumes the activity, which passes the resume on to the WebView.
		assertTrue(shadowOf(webView).wasOnResumeCalled());
		controller.pause();
		assertTrue(shadowOf(webView).wasOnPauseCalled());

		// true means the WebView does not load the link itself, and the link is instead started as
		// an ACTION_VIEW activity while the SWF stays loaded.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/"));
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/", intent.getDataString());
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void searchWidgetSpansItsTwoImages() {
		// The settings are parsed before makeSearch, as Launcher does.
		XmlInfomation.analysis(RuntimeEnvironment.getApplication().getResources(), "com.quanonia.al0005f");
		Widget search = Widget.makeSearch(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getResources());
		assertEquals(1001, search.itemType);
		assertEquals(1, search.spanY);
		// 200 + 48 px of images in 80px cells
		assertEquals(4, search.spanX);
		assertEquals(R.layout.widget_search, search.layoutResource);
	}
}
