/*
 * Shows an SWF page in a FlashWebView as a black-backed background layer inserted behind a
 * launcher's other views. Callers create a fresh web view with initialize, record the parent and
 * screen size with setParent, then load and size the content with setSwf. After that, onMeasure
 * and scrollX position it. Each time the page finishes loading, the content is resized and the
 * ISwfWallpaper callback runs. Touch, pause, resume and measure calls do nothing unless setSwf
 * succeeded.
 */
package com.quanonia.al0005f;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brataren.util.Logger;
import com.brataren.view.FlashWebView;
import com.brataren.xml.Anchor;
import com.brataren.xml.Fixs;

import java.lang.reflect.InvocationTargetException;

public class SwfWallpaper extends FrameLayout {
	/**
	 * Fixed IDs given to the web view and this layout in initialize.
	 */
	public static final int VIEW_ID = 1000;
	public static final int LAYOUT_ID = 1001;
	/**
	 * Result of the latest isSupported call.
	 */
	private static boolean mSupported = false;
	private ISwfWallpaper mISwfWallpaper;
	/**
	 * Set only by setSwf; every public hook checks it before touching the web view.
	 */
	private boolean mEnable = false;
	private Anchor mAnchor;
	private Fixs mFix;
	private Launcher mLauncher;
	/**
	 * Current scroll offset of the content. OnTouchEvent also adds it to touch coordinates, so a
	 * touch lands on the content point shown under the finger.
	 */
	private int mOfsX;
	private int mOfsY;
	/**
	 * Content size after scaling for the fix mode in setSwf.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Taken from the display in setParent and replaced by the workspace size in onMeasure.
	 */
	private int mScreenWidth;
	private int mScreenHeight;

	private FlashWebView mWebView;
	private MyWebViewClient mWebViewClient;
	private ViewGroup mParent;


	public interface ISwfWallpaper {
		public void OnPageFinished();
	}
	public SwfWallpaper(Context context,ISwfWallpaper iSwfWallpaper) {
		super(context);
		mISwfWallpaper=iSwfWallpaper;
	}
	
	
	
	/**
	 * Must run before setSwf, which configures mWebView. Any earlier web view is destroyed and
	 * this layout is detached from its parent first.
	 */
	public void initialize(Context context) {
		removeViews();

		mWebView = new FlashWebView(context);
		mWebViewClient = new MyWebViewClient();
		
		this.setId(LAYOUT_ID);
		mWebView.setId(VIEW_ID);
	}

	public void setParent(Launcher launcher, ViewGroup parent) {
		this.mLauncher = launcher;
		this.mParent = parent;

		Display display = launcher.getWindowManager().getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
	}

	/**
	 * Returns false without loading when the parent or path is null, or when the
	 * "enable_swf_wallpaper" preference is false (it defaults to true).
	 */
	public boolean setSwf(String path,int width,int height,Anchor anchor,Fixs fix) {

		if (mParent == null || (path == null)) {
			Logger.info("Swf paramater error");
			mEnable = false;
			return false;
		} else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mLauncher);
			boolean enable=prefs.getBoolean("enable_swf_wallpaper", true);
			if(enable==false){
				Logger.info("Swf disabled");
				mEnable = false;
				return false;
			}else{
				Logger.info("Swf enabled");
				mEnable = true;
	
				mWidth=width;
				mHeight=height;
				mAnchor=anchor;
				mFix=fix;
				
				// Scales by the larger ratio so the content covers the screen in both directions.
				// For example, a 480x800 screen with 240x480 content gives ratios 2.0 and 1.67, so
				// the content becomes 480x960.
				if(mFix==Fixs.FIT || mFix==Fixs.FIT_SCREEN){
					float widthScale=(float)mScreenWidth/mWidth;
					float heightScale=(float)mScreenHeight/mHeight;
					if(widthScale>heightScale){
						mWidth=(int)(mWidth*widthScale);
						mHeight=(int)(mHeight*widthScale);
					}else{
						mWidth=(int)(mWidth*heightScale);
						mHeight=(int)(mHeight*heightScale);
					}
				}else if(mFix==Fixs.VERTICAL_SCREEN){
					float scale=(float)mScreenHeight/mHeight;
					mHeight=mScreenHeight;
					mWidth=(int)(mWidth*scale);
				}else if(mFix==Fixs.HORIZONTAL_SCREEN){
					float scale=(float)mScreenWidth/mWidth;
					mHeight=(int)(mHeight*scale);
					mWidth=mScreenWidth;
				}
				
				// background
				this.setBackgroundColor(Color.BLACK);
	
				// webview
	
				WebSettings ws = mWebView.getSettings();
				// Zoom and scrollbars are turned off so only the content shows.
				ws.setJavaScriptEnabled(true);
				ws.setPluginsEnabled(true);
				ws.setBuiltInZoomControls(false);
				ws.setSupportZoom(false);
				ws.setCacheMode(WebSettings.LOAD_NORMAL);
				mWebView.setBackgroundColor(Color.BLACK);
				mWebView.setHorizontalScrollbarOverlay(true);
				mWebView.setVerticalScrollbarOverlay(true);
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				// The client is attached before loadUrl so that the page-finished resize and the
				// callback happen for this load.
				mWebView.setWebViewClient(mWebViewClient);
				mWebView.loadUrl(path);
	
				// Index 0 puts this layout first among the parent's children, so it draws beneath
				// them.
				addViews();
			}
		}

		return true;
	}

	private void addViews() {
		this.addView(mWebView);
		if (mParent!=null)
			mParent.addView(this, 0);
	}

	/**
	 * After this, mWebView and mWebViewClient are null until initialize builds new ones.
	 */
	private void removeViews() {

		if (mWebView != null) {
			removeView(mWebView);
			mWebView.clearView();
			mWebView.destroyDrawingCache();
			mWebView.freeMemory();
			mWebView.destroy();
			
			mWebView = null;
		}

		if (mWebViewClient != null) {
			mWebViewClient = null;
		}

		if (mParent!=null)
			mParent.removeView(this);
	}
	
	/**
	 * True only when the com.adobe.flashplayer package is installed and the SDK is at least FROYO.
	 * A missing package is printed and counts as unsupported.
	 */
	public static boolean isSupported(PackageManager pm) {
		boolean bFlash=true;
		boolean bVersion=true;
		
		try{
			ApplicationInfo ai=pm.getApplicationInfo("com.adobe.flashplayer", 0);
			if(ai!=null)
				bFlash=true;
			else
				bFlash=false;
		}catch(NameNotFoundException e){
			e.printStackTrace();
			bFlash=false;
		}
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
			bVersion=false;
		}
		mSupported=bFlash&bVersion;
		
		
		Logger.info("Flash Supported"+" "+mSupported);
		
		return mSupported;
	}

	class MyWebViewClient extends WebViewClient {
		public MyWebViewClient() {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String err = "Error:" + errorCode + " description:" + description + " URL:" + failingUrl;
			Logger.error("onReceivedError");
			Logger.error(err);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			Logger.info("onPageFinished Time : " + System.currentTimeMillis());
			// Lowering the Z order keeps the plugin surfaces behind the window, so the launcher
			// stays visible above them. Up to HONEYCOMB_MR2 only FlashPaintSurface children are
			// changed; on later versions every child is cast and changed.
			for (int i = 0; i < webView.getChildCount(); i++) {
				View view = webView.getChildAt(i);
				String name = view.getClass().getName();
				if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2){
					if(name.equals("com.adobe.flashplayer.FlashPaintSurface")){
						SurfaceView surfaceView=(SurfaceView) view;
						surfaceView.setZOrderOnTop(false);
					}
				}else{
					SurfaceView surfaceView=(SurfaceView) view;
					surfaceView.setZOrderOnTop(false);
				}
				Logger.info("Name : " + name);
			}

			// The web view gets its scaled size only once the page has loaded.
			mWebView.setLayoutParams(new LayoutParams(mWidth,mHeight));
			
			mISwfWallpaper.OnPageFinished();
		}

		/**
		 * Returning true keeps the web view on the SWF page; every link is passed to an
		 * ACTION_VIEW activity instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			super.shouldOverrideUrlLoading(webview, url);
			Logger.info("StartIntent : " + url);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mLauncher.startActivity(intent);
			return true;
		}
	}

	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * With content 960 high on an 800 screen, TOP gives 0, CENTER 80 and BOTTOM 160. A null or any
	 * other anchor also centers, and shorter content gives a negative offset.
	 */
	private void setOffsetYFromAnchor() {
		
		if (mAnchor == null) {
			mOfsY = (mHeight - mScreenHeight) / 2;
		} else if (mAnchor == Anchor.TOP) {
			mOfsY = 0;
		} else if (mAnchor == Anchor.CENTER) {
			mOfsY = (mHeight - mScreenHeight) / 2;
		} else if (mAnchor == Anchor.BOTTOM) {
			mOfsY = mHeight-mScreenHeight;
		} else {
			mOfsY = (mHeight - mScreenHeight) / 2;
		}
		
		scrollTo(mOfsX, mOfsY);
	
	}
	
	/**
	 * Works on a copy shifted by the scroll offsets, so the caller's event is left unchanged; the
	 * copy is recycled after delivery.
	 */
	public void OnTouchEvent(MotionEvent ev) {
		if(isEnable()){
			if (mLauncher != null) {
				
				int x=(int)ev.getX();
				int y=(int)ev.getY();
				
				// Forward the touch only while the workspace is in front and the touch is outside the toolbar
				if(!mLauncher.isAllAppsVisible() && !mLauncher.isDockBarOpen() && !mLauncher.boundsDrawerToolber(x,y)){
					MotionEvent e = MotionEvent.obtain(ev);
					e.setLocation(mOfsX+x,mOfsY+y);
	
					mWebView.onTouchEvent(e);
					e.recycle();
				}
			}
		}
	}

	/**
	 * x chooses the visible horizontal slice: with content 960 wide on a 480 screen, x 0.5 gives
	 * offset 240. FIT_SCREEN ignores x and always centers.
	 */
	public void scrollX(float x) {
		if(mFix==Fixs.FIT_SCREEN){
			mOfsX=(int)((mWidth-mScreenWidth)*0.5f);
		}else{
			mOfsX=(int)((mWidth-mScreenWidth)*x);
		}
		this.scrollTo(mOfsX, mOfsY);
	}

	public void onResume() {
		if(isEnable()){
			Logger.info("SWF onResume");
			try {
				// Called through reflection; any failure, including a missing method, is only
				// printed.
				WebView.class.getMethod("onResume").invoke(mWebView);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	public void onPause() {
		if(isEnable()){
			Logger.info("SWF onPause");
			try {
				WebView.class.getMethod("onPause").invoke(mWebView);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Uses the workspace size as the screen size, sizes this layout to it, then recomputes the
	 * vertical offset. The content size scaled in setSwf is not recomputed here.
	 */
	public void onMeasure() {
		if(isEnable()){
			Logger.info("SWF onMeasure");
			Workspace ws = mLauncher.getWorkspace();
			mScreenWidth = ws.getWidth();
			mScreenHeight = ws.getHeight();
			
			this.setLayoutParams(new LayoutParams(mScreenWidth,mScreenHeight));
			
			mWebView.setLayoutParams(new LayoutParams(mWidth,mHeight));
			
			setOffsetYFromAnchor();
		}
	}
}
