/*
 * Objects that save state into a preferences editor and restore it from preferences.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.content.SharedPreferences;

public interface Storable {
	public void onSaveInstanceState(SharedPreferences.Editor editor);
	public void onRestoreInstanceState(SharedPreferences sharedPreferences);
}
