/*
 * Describes a launcher item that shows the search bar. Its column span is computed from the
 * combined width of the text- and voice-search images, in cells sized against the current screen
 * width.
 */
package com.quanonia.al0005f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.brataren.util.BitmapUtil;
import com.brataren.util.DisplayUtil;
import com.brataren.xml.XmlInfomation;

class Widget extends ItemInfo {

    public static final int SEARCH_SPAN_Y = 1;

    int layoutResource;

    /**
     * Built with one row and as many columns as the two search images need.
     */
    static Widget makeSearch(Context context,Resources resources) {
        Widget me = new Widget();
        me.itemType = 1001;
        me.spanX = getSearchSpanX(context,resources);
        me.spanY = SEARCH_SPAN_Y;
        me.layoutResource = R.layout.widget_search;
        return me;
    }

    public static int getSearchSpanX(Context context, Resources resources) {
    	int textWidgetRes=XmlInfomation.getResourceId(XmlInfomation.Keys.TEXT_SEARCH_WIDGET);
    	int voiceWidgetRes=XmlInfomation.getResourceId(XmlInfomation.Keys.VOICE_SEARCH_WIDGET);
    	Rect textWidgetSize = BitmapUtil.getResourceSize(resources, textWidgetRes);
    	Rect voiceWidgetSize = BitmapUtil.getResourceSize(resources, voiceWidgetRes);
    	int widgetWidth=textWidgetSize.width()+voiceWidgetSize.width();
    	int screenWidth=DisplayUtil.getDisplayWidth(context);
    	
    	// Divides the screen into cells of 80 per 320 of width, which is four columns. On a 480
    	// screen the cell is 120, so images 200 and 100 wide need ceil(2.5) = 3 columns.
    	float cellWidthBaseOnMdpi=screenWidth/320.0f*80.0f;
    	return (int) Math.ceil(widgetWidth/cellWidthBaseOnMdpi);
    }

}
