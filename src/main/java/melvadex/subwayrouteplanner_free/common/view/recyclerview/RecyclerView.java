/*
 * A list widget built in code with a given layout manager, or a vertical linear one by default.
 * Items draw into its padding, and scroll bars and overscroll effects are turned off.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(final Context context) {
        this(context, new LinearLayoutManager(context));
    }

    public RecyclerView(final Context context, final LayoutManager layout) {
        super(context);
        setLayoutManager(layout);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
