/*
 * A vertical list of radio rows, one per item in array order and labelled with the item's
 * toString, with at most one row checked. Clicking a row selects it with animation, while
 * selection set from code does not animate. Dialog saves the selection when shown and restores it
 * when destroyed.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import android.view.View;

import melvadex.subwayrouteplanner_free.common.view.layout.VerticalLayout;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;

public final class RadioGroupView<T> extends VerticalLayout {

    private static final int SELECTION_NONE = -1;

    private final T[] mItems;
    private int mSelection = SELECTION_NONE;
    /**
     * Holds the selection from when the dialog was shown, for restoreSelection.
     */
    private int mSavedSelection;

    public RadioGroupView(T[] items) {
        mItems = items;

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row's child index equals its item index because rows are added in item order.
                setSelection(indexOfChild(view), true);
            }
        };

        for (T item : items) {
            RadioButtonListItem buttonItem = new RadioButtonListItem();
            buttonItem.setPrimaryText(item.toString());
            buttonItem.setOnClickListener(onClickListener);

            addView(buttonItem);
        }
        // The guard skips the indent flags for an empty array, which has no first or last row.
        if (items.length > 0) {
            ((SimpleListItem) getChildAt(0)).setTopIndentRequired(true);
            ((SimpleListItem) getChildAt(items.length - 1)).setBottomIndentRequired(true);
        }
    }

    /**
     * Reports whether an item is chosen, in place of View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return mSelection != SELECTION_NONE;
    }

    public T getSelection() {
        return isSelected() ? mItems[mSelection] : null;
    }

    public void setSelection(T item) {
        if (item == null) {
            setSelection(SELECTION_NONE);
            return;
        }

        for (int i = 0; i < mItems.length; i++) {
            // Items are matched by identity, not equals, so an equal but distinct object clears
            // the selection.
            if (mItems[i] == item) {
                setSelection(i);
                return;
            }
        }
        setSelection(SELECTION_NONE);
    }

    public void setSelection(int index) {
        setSelection(index, false);
    }

    private void setSelection(int index, boolean isAnimated) {
        // Any out-of-range index, SELECTION_NONE included, means no selection.
        if (index < 0 || index > getChildCount() - 1) {
            index = SELECTION_NONE;
        }
        if (index == mSelection) {
            return;
        }

        // The old row must be unchecked before mSelection changes, since setSelectedItemChecked
        // acts on the row at mSelection.
        if (mSelection != SELECTION_NONE) {
            setSelectedItemChecked(false, isAnimated);
        }

        mSelection = index;

        if (mSelection != SELECTION_NONE) {
            setSelectedItemChecked(true, isAnimated);
        }
    }

    private void setSelectedItemChecked(boolean isChecked, boolean isAnimated) {
        RadioButtonListItem item = (RadioButtonListItem) getChildAt(mSelection);
        item.setChecked(isChecked, isAnimated);
        item.invalidate();
    }

    void saveSelection() {
        mSavedSelection = mSelection;
    }

    void restoreSelection() {
        setSelection(mSavedSelection);
    }
}
