/*
 * Placement options, each paired with the text that XmlInfomation matches in anchor elements.
 */
package com.brataren.xml;

public enum Anchor {
	TOP("top"),
	CENTER("center"),
	BOTTOM("bottom"),
	LEFT("left"),
	RIGHT("right"),
	;

	private String mXmlString;

	private Anchor(String string) {
		mXmlString =string;
	}

	public String getXmlString(){
		return mXmlString;
	}
}
