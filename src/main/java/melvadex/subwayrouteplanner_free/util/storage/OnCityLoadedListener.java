package melvadex.subwayrouteplanner_free.util.storage;

/**
 * Callback run after a city is loaded; cityChanged is true when the held city differs from the
 * one held before.
 */
public interface OnCityLoadedListener {

    void onLoaded(boolean cityChanged);

}
