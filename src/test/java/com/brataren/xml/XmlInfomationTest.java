/*
 * Checks that XmlInfomation.analysis parses the app's own infomation resource and that each typed
 * getter returns the shipped value: a float, a string, a resource id, an anchor and a fix. It also
 * checks that Keys.getKeysWithCategory returns the keys of a category in the order they are
 * declared.
 */
package com.brataren.xml;

import static org.junit.Assert.*;

import android.content.res.Resources;

import com.brataren.xml.XmlInfomation.KeyCategories;
import com.brataren.xml.XmlInfomation.Keys;
import com.quanonia.al0005f.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlInfomationTest {

	@Test
	public void analysisReadsTheShippedInfomation() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// analysis returns true on a successful parse of this package's resource.
		assertTrue(XmlInfomation.analysis(resources, "com.quanonia.al0005f"));
		assertEquals(640f, XmlInfomation.getValue(Keys.SWF_WALLPAPER_WIDTH), 0f);
		assertEquals("wallpaper.swf", XmlInfomation.getString(Keys.SWF_WALLPAPER));
		assertEquals(R.drawable.text_search_widget, XmlInfomation.getResourceId(Keys.TEXT_SEARCH_WIDGET));
		assertEquals(Anchor.CENTER, XmlInfomation.getAnchor(Keys.SWF_WALLPAPER));
		assertEquals(Fixs.FIT, XmlInfomation.getFix(Keys.SWF_WALLPAPER));
	}

	@Test
	public void keysWithCategoryKeepDeclarationOrder() {
		// The VALUE category holds exactly the wallpaper width and height keys.
		assertEquals(Arrays.asList(Keys.SWF_WALLPAPER_WIDTH, Keys.SWF_WALLPAPER_HEIGHT),
				Keys.getKeysWithCategory(KeyCategories.VALUE));
		assertEquals(Arrays.asList(Keys.WALLPAPER, Keys.DRAWER_WALLPAPER, Keys.SWF_WALLPAPER),
				Keys.getKeysWithCategory(KeyCategories.FIX));
	}
}
