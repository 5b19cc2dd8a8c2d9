/*
 * Scaling modes, each keyed by the text XmlInfomation matches in fix elements; BitmapUtil applies
 * them when scaling bitmaps.
 */
package com.brataren.xml;

public enum Fixs
{
	NONE("none"),
	FIT("fit"),
	FIT_SCREEN("fit_screen"),
	HORIZONTAL_SCREEN("horizontal_screen"),
	VERTICAL_SCREEN("vertical_screen"),
	;

	String mKey;

	private Fixs(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}
}
