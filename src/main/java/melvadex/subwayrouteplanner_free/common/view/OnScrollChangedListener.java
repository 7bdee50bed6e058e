package melvadex.subwayrouteplanner_free.common.view;

/**
 * Receives the new and the previous vertical scroll offset.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(int scrollY, int oldScrollY);

}
