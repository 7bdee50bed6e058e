/*
 * A linear layout manager whose scrolling can be turned off in both directions through
 * setScrollable. It starts scrollable, and while off the list does not scroll in either direction.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecyclerLinearLayoutManager extends LinearLayoutManager {

    private boolean mScrollable = true;

    public RecyclerLinearLayoutManager(final Context context) {
        super(context);
    }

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
