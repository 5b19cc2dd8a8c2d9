/*
 * Home-screen activity that loads the theme settings, builds its layout and, when SwfWallpaper
 * reports support, puts an SWF wallpaper in the root view. onCreate runs in a fixed order:
 * settings, layout, search widget sized by its cell span, then the wallpaper's initialize,
 * setParent and setSwf. Resume, pause and every dispatched touch are forwarded to the wallpaper
 * when it exists. The public visibility and bounds queries tell other code whether all apps, the
 * dock bar or the drawer toolbar cover a point.
 */
package com.quanonia.al0005f;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brataren.util.DisplayUtil;
import com.brataren.xml.XmlInfomation;
import com.brataren.xml.XmlInfomation.Keys;

/**
 * The home screen: the workspace with the search widget, over the SWF wallpaper when Flash Player
 * is installed.
 */
public class Launcher extends Activity implements SwfWallpaper.ISwfWallpaper {

	private Workspace mWorkspace;
	private View mAllApps;
	private View mDockBar;
	private View mDrawerToolbar;
	private SwfWallpaper mSwfWallpaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings are read first because the wallpaper setup below asks XmlInfomation for its
		// file, size, anchor and fix.
		XmlInfomation.analysis(getResources(), getPackageName());
		setContentView(R.layout.launcher);
		mWorkspace = findViewById(R.id.workspace);
		mAllApps = findViewById(R.id.all_apps);
		mDockBar = findViewById(R.id.dock_bar);
		mDrawerToolbar = findViewById(R.id.drawer_toolbar);

		// A cell is 80px per 320px of display width, as Widget counts it.
		Widget search = Widget.makeSearch(this, getResources());
		ViewGroup firstScreen = findViewById(R.id.first_screen);
		View searchView = getLayoutInflater().inflate(search.layoutResource, firstScreen, false);
		// For a span of 4 on a 320px display this gives 4 * 320 / 320 * 80 = 320px; on a 1080px
		// display it gives 1080px.
		int width = (int) (search.spanX * DisplayUtil.getDisplayWidth(this) / 320.0f * 80.0f);
		firstScreen.addView(searchView, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));

		// When this is false, mSwfWallpaper stays null, and the null checks in onResume, onPause
		// and dispatchTouchEvent depend on that.
		if (SwfWallpaper.isSupported(getPackageManager())) {
			mSwfWallpaper = new SwfWallpaper(this, this);
			mSwfWallpaper.initialize(this);
			mSwfWallpaper.setParent(this, findViewById(R.id.root));
			mSwfWallpaper.setSwf("file:///android_asset/" + XmlInfomation.getString(Keys.SWF_WALLPAPER),
					(int) XmlInfomation.getValue(Keys.SWF_WALLPAPER_WIDTH),
					(int) XmlInfomation.getValue(Keys.SWF_WALLPAPER_HEIGHT),
					XmlInfomation.getAnchor(Keys.SWF_WALLPAPER), XmlInfomation.getFix(Keys.SWF_WALLPAPER));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mSwfWallpaper != null) {
			mSwfWallpaper.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mSwfWallpaper != null) {
			mSwfWallpaper.onPause();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mSwfWallpaper != null) {
			// The wallpaper sees every touch before the views do, and whatever it does with the
			// touch, normal dispatch still follows.
			mSwfWallpaper.OnTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void OnPageFinished() {
		// Measures the wallpaper again once its page has loaded.
		mSwfWallpaper.onMeasure();
	}

	public boolean isAllAppsVisible() {
		return mAllApps.getVisibility() == View.VISIBLE;
	}

	public boolean isDockBarOpen() {
		return mDockBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * The point is in window coordinates, and the result is false while no part of the toolbar is
	 * visible.
	 */
	public boolean boundsDrawerToolber(int x, int y) {
		Rect bounds = new Rect();
		return mDrawerToolbar.getGlobalVisibleRect(bounds) && bounds.contains(x, y);
	}

	public Workspace getWorkspace() {
		return mWorkspace;
	}
}
