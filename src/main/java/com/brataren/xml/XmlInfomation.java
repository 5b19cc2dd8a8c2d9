/*
 * Parses the bundled information XML resource into static maps that the getters read by key name.
 * analysis must run first. It creates the maps, walks the document, and passes the resources and
 * values sections to readers that move the same shared parser forward to the section's closing
 * tag. Each element is stored under its name attribute as a number, string, drawable id, anchor or
 * fix. Keys lists the expected names and tags each with the categories it belongs to, for
 * getKeysWithCategory.
 */
package com.brataren.xml;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.quanonia.al0005f.R;
import com.brataren.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum XmlInfomation
{
	I;

	/**
	 * Kept so readResource can turn file names into drawable ids for this package.
	 */
	private static Resources mSystemResource;
	private static String mPackageName;

	private static Map<String, Float> mValues;
	private static Map<String, String> mSrcs;
	private static Map<String, Integer> mResources;
	private static Map<String, Anchor> mAnchors;
	private static Map<String, Fixs> mFixs;
	/**
	 * Shared by every reader. Each reader leaves it on its own end tag, so the outer loop's next
	 * call moves past that tag.
	 */
	private static XmlResourceParser mParser;

	/**
	 * Maps are created only when null, so a repeated analysis keeps earlier entries and overwrites
	 * entries with the same name.
	 */
	private static void initialize() {
		if (mValues == null)
		{
			mValues = new HashMap<String, Float>();
		}
		
		if (mSrcs == null)
		{
			mSrcs = new HashMap<String, String>();
		}
		
		if (mResources == null)
		{
			mResources = new HashMap<String, Integer>();
		}
		
		if (mAnchors == null)
		{
			mAnchors = new HashMap<String, Anchor>();
		}
		
		if (mFixs == null)
		{
			mFixs = new HashMap<String, Fixs>();
		}
	}

	/**
	 * Unboxing the Float means a name missing from the XML throws NullPointerException. Any getter
	 * also throws it if called before analysis creates the maps.
	 */
	public static float getValue(Keys key) {
		return mValues.get(key.getKey());
	}

	public static String getString(Keys key) {
		return mSrcs.get(key.getKey());
	}

	/**
	 * Unboxing also throws here for a missing name; a stored 0 means the resource text was empty.
	 */
	public static int getResourceId(Keys key) {
		return mResources.get(key.getKey());
	}

	/**
	 * Returns null when the name is missing or its text matched no Anchor.
	 */
	public static Anchor getAnchor(Keys key) {
		return mAnchors.get(key.getKey());
	}

	public static Fixs getFix(Keys key) {
		return mFixs.get(key.getKey());
	}

	public static boolean analysis(Resources r, String packageName) {

		Logger.info("Analysis start");

		initialize();

		mSystemResource = r;
		mPackageName = packageName;
		mParser = r.getXml(R.xml.infomation);
		try {
			int eventType = mParser.getEventType();
			// Only resources and values start tags are handled; all other events are passed over.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String tag = mParser.getName();
						if (tag.equals("resources")) {
							readResources();
						}
						else if (tag.equals("values")) {
							readValues();
						}
						break;
				}
				eventType = mParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Parse and read errors return false. RuntimeExceptions from the readers, such as a
			// missing name, propagate after finally closes the parser.
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			mParser.close();
		}

		Logger.info("Analysis end");

		return true;
	}

	private static void readResources() throws XmlPullParserException, IOException {
		// The current event is the section's own start tag, which matches none of the child names,
		// so the loop simply moves on.
		int eventType = mParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = mParser.getName();
					if (tag.equals("resource")) {
						readResource();
					}
					else if (tag.equals("src")) {
						readString();
					}
					else if (tag.equals("anchor")) {
						readAnchor();
					}
					else if (tag.equals("fix")) {
						readFix();
					}
					break;
				case XmlPullParser.END_TAG:
					if (mParser.getName().equals("resources")) {
						// Returns without advancing, leaving the caller to step past this end tag.
						return;
					}
					break;
			}
			eventType = mParser.next();
		}
	}

	private static void readValues() throws XmlPullParserException, IOException {
		int eventType = mParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if (mParser.getName().equals("value")) {
						readValue();
					}
					break;
				case XmlPullParser.END_TAG:
					if (mParser.getName().equals("values")) {
						return;
					}
					break;
			}
			eventType = mParser.next();
		}
	}

	private static void readValue() throws XmlPullParserException, IOException {

		String name = mParser.getAttributeValue(null, "name");
		if (name == null) {
			throw new RuntimeException("No name on value");
		}

		// nextText leaves the parser on the element's end tag. Text such as 1.5 becomes 1.5f, and
		// non-numeric text throws NumberFormatException.
		String string = mParser.nextText();
		if (string.length() == 0) {
			throw new RuntimeException("No value on value : " + name);
		}

		float value = Float.valueOf(string);
		mValues.put(name, value);
	}

	private static void readResource() throws XmlPullParserException, IOException {
		String name = mParser.getAttributeValue(null, "name");
		if (name == null) {
			throw new RuntimeException("No name on resource");
		}

		String string = mParser.nextText();
		if (string.length() == 0) {
			// Empty text is stored as id 0 rather than rejected.
			mResources.put(name, 0);
		}
		else {

			// Text has the form folder/name; for example, hdpi/icon looks up the drawable icon.
			// The folder is only checked against hdpi and xhdpi and is not used in the lookup.
			// Text without a slash throws: the folder check fails, or, when the whole text is hdpi
			// or xhdpi, reading split[1] goes out of bounds.
			String[] split = string.split("/");
			if (!split[0].equals("hdpi")) {

				if (!split[0].equals("xhdpi")) {
					throw new RuntimeException("Invalid folder name on resource");
				}
			}

			// getIdentifier returns 0 when no such drawable exists.
			int resId = mSystemResource.getIdentifier(split[1], "drawable", mPackageName);

			mResources.put(name, resId);
		}
	}

	private static void readString() throws XmlPullParserException, IOException {
		String name = mParser.getAttributeValue(null, "name");
		if (name == null) {
			throw new RuntimeException("No name on string");
		}

		// Unlike the other readers, this one accepts empty text.
		String string = mParser.nextText();

		mSrcs.put(name, string);
	}

	private static void readAnchor() throws XmlPullParserException, IOException {
		String name = mParser.getAttributeValue(null, "name");
		if (name == null) {
			throw new RuntimeException("No name on anchor");
		}

		String string = mParser.nextText();
		if (string.length() == 0) {
			throw new RuntimeException("No value on anchor");
		}

		// Text that matches no Anchor stores nothing, so getAnchor later returns null.
		for (Anchor anc : Anchor.values()) {
			if (string.equals(anc.getXmlString())) {
				mAnchors.put(name, anc);
				break;
			}
		}
	}

	private static void readFix() throws XmlPullParserException, IOException {
		String name = mParser.getAttributeValue(null, "name");
		if (name == null) {
			throw new RuntimeException("No name on fix");
		}

		String string = mParser.nextText();
		if (string.length() == 0) {
			throw new RuntimeException("No value on fix : " + name);
		}

		// Text that matches no Fixs stores nothing, so getFix later returns null.
		for(Fixs f : Fixs.values()) {
			if (string.equals(f.getKey())) {
				mFixs.put(name, f);
				break;
			}
		}
	}

	/**
	 * Each key string must equal a name attribute in the XML for the getters to find its entry.
	 * Its categories name the kinds of element expected to carry that name.
	 */
	public enum Keys {
		LINK_HTML("link_html", KeyCategories.SRC),
		
		WALLPAPER("wallpaper",
				KeyCategories.SRC, KeyCategories.ANCHOR, KeyCategories.FIX),
		DRAWER_WALLPAPER("drawer_wallpaper",
				KeyCategories.SRC, KeyCategories.ANCHOR, KeyCategories.FIX),
		SYSTEM_WALLPAPER("system_wallpaper",
				KeyCategories.RESOURCE),
		SWF_WALLPAPER("swf_wallpaper",
				KeyCategories.SRC, KeyCategories.ANCHOR, KeyCategories.FIX),
		SWF_WALLPAPER_WIDTH("swf_wallpaper_width",
				KeyCategories.VALUE),
		SWF_WALLPAPER_HEIGHT("swf_wallpaper_height",
				KeyCategories.VALUE),
		
		MENU_ADD("menu_add", KeyCategories.RESOURCE),
		MENU_SEARCH("menu_search", KeyCategories.RESOURCE),
		MENU_EDIT("menu_edit", KeyCategories.RESOURCE),
		MENU_LINK("menu_link", KeyCategories.RESOURCE),
		/**
		 * Lookups use the string, so the XML must say menu_option even though the constant is
		 * named MENU_OPTIONS.
		 */
		MENU_OPTIONS("menu_option", KeyCategories.RESOURCE),
		MENU_SETTINGS("menu_setting", KeyCategories.RESOURCE),

		TEXT_SEARCH_WIDGET("text_search_widget", KeyCategories.RESOURCE),
		VOICE_SEARCH_WIDGET("voice_search_widget", KeyCategories.RESOURCE),
		;

		KeyCategories[] mCategories;
		String mKey;

		private Keys(String key, KeyCategories... categories) {
			mCategories = categories;
			mKey = key;
		}

		public String getKey() {
			return mKey;
		}

		/**
		 * Returns keys in declaration order. VALUE yields the two swf dimensions, and RESOURCE
		 * yields nine keys: the system wallpaper, six menu items and two search widgets. The break
		 * adds each key at most once.
		 */
		public static ArrayList<Keys> getKeysWithCategory(KeyCategories category) {

			ArrayList<Keys> keysWithCategory = new ArrayList<Keys>();
			for (Keys k : values()) {

				for (KeyCategories c : k.mCategories) {
					if (c == category) {
						keysWithCategory.add(k);
						break;
					}
				}
			}

			return keysWithCategory;
		}
	}

	/**
	 * Each category corresponds to one map and element kind: value, src, resource, anchor and fix.
	 */
	public enum KeyCategories {
		VALUE,
		SRC,
		RESOURCE,
		ANCHOR,
		FIX,
	}
}
