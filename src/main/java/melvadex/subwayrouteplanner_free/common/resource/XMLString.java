/*
 * Static helpers that fetch strings, string arrays and plural strings from the resources of the
 * App instance.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import melvadex.subwayrouteplanner_free.App;

public final class XMLString {
	
	public static String get(int resId) {
		return App.getInstance().getResources().getString(resId);
	}
	
	public static String[] getArray(int resId) {
		return App.getInstance().getResources().getStringArray(resId);
	}
	
	/**
	 * The quantity is passed twice, once to choose the plural form and once as its format
	 * argument, so a %d in the plural shows the count.
	 */
	public static String getQuantity(int resId, int quantity) {
		return App.getInstance().getResources().getQuantityString(resId, quantity, quantity);
	}
}
