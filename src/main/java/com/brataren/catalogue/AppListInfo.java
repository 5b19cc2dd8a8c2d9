/*
 * Plain mutable holder for one list entry's icon, title, class name and checked state.
 */
package com.brataren.catalogue;

import android.graphics.drawable.Drawable;

class AppListInfo {
	Drawable icon;
	String title;
	String className;
	boolean checked;
}
