/*
 * A base screen with a vertically scrolling list of items under a toolbar. The scroll view is
 * padded at the top by the toolbar height so the first items start below it. Unless
 * skipScrollListeners is set, each scroll change moves the toolbar by the scroll delta, and a
 * stopped scroll snaps it based on the final position. The static helper assigns top and bottom
 * indents and dividers to the list items from their order.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import android.view.View;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.view.OnScrollChangedListener;
import melvadex.subwayrouteplanner_free.common.view.OnScrollStopListener;
import melvadex.subwayrouteplanner_free.common.view.Screen;
import melvadex.subwayrouteplanner_free.common.view.ScrollView;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;
import melvadex.subwayrouteplanner_free.common.view.layout.VerticalLayout;
import melvadex.subwayrouteplanner_free.common.view.toolbar.Toolbar;

public abstract class ListScreen extends Screen {

    protected final ScrollView mScrollView = new ScrollView();

    protected final VerticalLayout mItemsLayout;

    protected final Toolbar mToolbar;

    public ListScreen(String title) {
        this(title, false);
    }

    public ListScreen(String title, boolean skipScrollListeners) {
        mScrollView.setPadding(0, Metrics.TOOLBAR_HEIGHT, 0, 0);
        addView(mScrollView);

        mItemsLayout = new VerticalLayout();
        mScrollView.addView(mItemsLayout);

        mToolbar = new Toolbar(title);
        mToolbar.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mToolbar);

        if (skipScrollListeners)
            return;

        mScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scroll, int prevScroll) {
                // Passes the change, not the position. For example, scrolling from 100 to 120
                // passes 20.
                mToolbar.moveAccordingToAssociatedScroll(scroll - prevScroll);
            }
        });

        mScrollView.setOnScrollStopListener(new OnScrollStopListener() {
            @Override
            public void onScrollStop(int scroll) {
                mToolbar.snapAccordingToAssociatedScroll(scroll);
            }
        });
    }
    
    protected void setListItemIndentsAndDividersByRegularStrategy() {
        setListItemIndentsAndDividersByRegularStrategy(mItemsLayout);
    }

    @Override
    public void show() {
        super.show();
        mToolbar.show();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The toolbar's show runs again after every resize, not only when the screen is shown.
        mToolbar.show();
    }

    /**
     * Only a SimpleListItem that is the first visible child gets a top indent. Each SimpleListItem
     * looks ahead past gone and other views to the next list item: before a SubtitleListItem it
     * gets a bottom indent and a divider, and the subtitle is skipped; before another
     * SimpleListItem it gets neither; with none left it gets a bottom indent and no divider. For
     * example, items A, B, subtitle S, C give A a top indent only, B a bottom indent and divider,
     * and C a bottom indent.
     */
    public static void setListItemIndentsAndDividersByRegularStrategy(ViewGroup container) {
        boolean topIndentRequired = true;

        final int childCount = container.getChildCount();

        int index = 0;
        while (index < childCount) {
            final View view = container.getChildAt(index++);
            if (view.getVisibility() == View.GONE)
                continue;

            if (view instanceof SimpleListItem) {
                final SimpleListItem item = (SimpleListItem) view;
                item.setTopIndentRequired(topIndentRequired);

                boolean nextItemFound = false;

                // The lookahead moves the shared index past views that are neither kind, so the
                // outer loop does not visit them.
                while (index < childCount) {
                    final View nextView = container.getChildAt(index);
                    if (nextView.getVisibility() != View.GONE) {
                        if (nextView instanceof SubtitleListItem) {
                            item.setBottomIndentRequired(true);
                            item.setDividerRequired(true);
                            // the subtitle item itself is skipped
                            index++;
                            nextItemFound = true;
                            break;
                        }
                        // index is not advanced here, so the outer loop visits this next item in
                        // turn.
                        if (nextView instanceof SimpleListItem) {
                            item.setBottomIndentRequired(false);
                            item.setDividerRequired(false);
                            nextItemFound = true;
                            break;
                        }
                    }
                    index++;
                }

                if (!nextItemFound) {
                    item.setBottomIndentRequired(true);
                    item.setDividerRequired(false);
                }
            }

            topIndentRequired = false;
        }
    }

}
