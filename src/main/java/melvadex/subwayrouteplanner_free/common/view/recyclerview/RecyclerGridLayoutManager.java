/*
 * A grid layout manager whose scrolling can be turned off in both directions through
 * setScrollable. It starts scrollable, and while off the list does not scroll in either direction.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class RecyclerGridLayoutManager extends GridLayoutManager {

    private boolean mScrollable = true;

    public RecyclerGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    /**
     * Read on each scroll check, so the change applies to the next gesture without moving the
     * content.
     */
    public void setScrollable(final boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollable;
    }
}
