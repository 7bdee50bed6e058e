/*
 * Builds the view for a new holder of the given view type when the adapter asks.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

public interface RecyclerItemViewCreator<V> {

    V createView(int viewType);
}
