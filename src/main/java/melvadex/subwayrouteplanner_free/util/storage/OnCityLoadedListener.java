package melvadex.subwayrouteplanner_free.util.storage;

/**
 * Callback reporting whether loading a city finished successfully.
 */
public interface OnCityLoadedListener {

    void onLoaded(boolean success);

}
