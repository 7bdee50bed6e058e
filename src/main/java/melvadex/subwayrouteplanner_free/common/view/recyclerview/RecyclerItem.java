/*
 * Contract for one list entry: its id, its view type and how it fills a recycled view.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.view.View;

public interface RecyclerItem<V extends View> {

    int getId(int position);

    int getViewType();

    void bindView(V view, int position, RecyclerAdapter<V, ? extends RecyclerItem<V>> adapter);
}
