/*
 * Stores enum values in preferences by constant name and reads them back, returning the default
 * when the key is missing or the stored name matches no constant.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.content.SharedPreferences;

public final class SharedPreferencesUtils {
	public static <T extends Enum<T>> void putEnumItem(String key, T enumItem, SharedPreferences.Editor editor) {
		editor.putString(key, enumItem.name());
	}
	
	public static <T extends Enum<T>> T getEnumItem(String key, T defaultValue, SharedPreferences sharedPreferences) {
		String name = sharedPreferences.getString(key, null);
		if (name == null)
			return defaultValue;
		try {
			return Enum.valueOf(defaultValue.getDeclaringClass(), name);
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}
}
