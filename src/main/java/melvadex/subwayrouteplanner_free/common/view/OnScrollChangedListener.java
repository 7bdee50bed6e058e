package melvadex.subwayrouteplanner_free.common.view;

/**
 * Receives the new horizontal and vertical scroll offsets.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(int x, int y);

}
