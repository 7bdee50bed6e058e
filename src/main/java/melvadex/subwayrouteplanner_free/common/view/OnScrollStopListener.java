/*
 * Callback given the scroll position at which a scroll came to rest.
 */
package melvadex.subwayrouteplanner_free.common.view;

public interface OnScrollStopListener {

    void onScrollStop(int scrollPosition);

}
