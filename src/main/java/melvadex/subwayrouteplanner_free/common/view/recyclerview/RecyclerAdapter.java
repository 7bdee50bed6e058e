/*
 * Binds a list of self-describing items to the list widget: each item gives its view type, its id
 * and its binding. A supplied creator builds one view for each new holder of the asked type. The
 * list is stored as passed and is returned by getItems, so a caller that changes it must notify
 * the adapter itself.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerAdapter<V extends View, E extends RecyclerItem<V>> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<V>> {

    private final List<E> mItems;
    private final RecyclerItemViewCreator<V> mViewCreator;

    public RecyclerAdapter(final List<E> items, final boolean hasStableIds, final RecyclerItemViewCreator<V> viewCreator) {
        mItems = items;
        mViewCreator = viewCreator;
        // Must run while no observer is registered; the list widget rejects this change once the
        // adapter is attached.
        setHasStableIds(hasStableIds);
    }

    public List<E> getItems() {
        return mItems;
    }

    @Override
    public long getItemId(final int position) {
        return mItems.get(position).getId(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return mItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder<V> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder<>(mViewCreator.createView(viewType));
    }

    @Override
    public void onBindViewHolder(final ViewHolder<V> holder, final int position) {
        // The item also gets the adapter, which lets it reach getItems or the notify methods while
        // binding.
        mItems.get(position).bindView(holder.mView, position, this);
    }

    public static final class ViewHolder<V extends View> extends RecyclerView.ViewHolder {
        public final V mView;

        public ViewHolder(final V view) {
            super(view);
            mView = view;
            if (mView.getLayoutParams() == null) {
                // Views created without layout params fill the parent's width and wrap their
                // height.
                mView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
