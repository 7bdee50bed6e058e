/*
 * Base screen for picking a station by typing part of its name. Each search runs StationSearcher
 * and refills mItems, a list the RecyclerAdapter shares by reference, so the screen notifies the
 * adapter after every refill. Tapping a row, or the toolbar event that takes the top result, calls
 * select: the subclass's onSelected handles the station, and then the screen returns to
 * MainScreen. The search text is cleared on hide and on a city change, and it is saved to and
 * restored from SharedPreferences.
 */
package melvadex.subwayrouteplanner_free.view.stationselection;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.OnEventListener;
import melvadex.subwayrouteplanner_free.common.util.StringUtils;
import melvadex.subwayrouteplanner_free.common.view.Screen;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;
import melvadex.subwayrouteplanner_free.common.view.recyclerview.RecyclerAdapter;
import melvadex.subwayrouteplanner_free.common.view.recyclerview.RecyclerItemViewCreator;
import melvadex.subwayrouteplanner_free.common.view.recyclerview.RecyclerView;
import melvadex.subwayrouteplanner_free.common.view.toolbar.Toolbar;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.OnCityLoadedListener;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.view.MainActivity;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import java.util.ArrayList;
import java.util.List;

abstract class StationSelectionScreen extends Screen {
    /**
     * The preference key comes from preferenceName, which keeps this field separate from other
     * screens' keys.
     */
    private final String PREFERENCE_SEARCH_TEXT = preferenceName("searchText");

    private final Toolbar mToolbar;
    private final RecyclerView mItemsView;
    /**
     * The adapter reads mItems directly, so the list must be changed in place and never replaced.
     */
    private final RecyclerAdapter mItemsAdapter; // interaction between 'adapter' and 'items' realize by references
    private final List<Station> mItems;

    StationSelectionScreen(String toolbarHint) {
        setBackgroundColor(Colors.sScreenBackground);

        // On create view.
        mToolbar = new Toolbar("");
        mToolbar.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.MATCH_PARENT, ViewGroupBase.LayoutParams.WRAP_CONTENT));
        // Three callbacks follow: the first reruns the search, the second picks the top result if
        // there is one, and the third navigates back.
        mToolbar.setSearchEditText(toolbarHint, new OnEventListener() {
            @Override
            public void onEvent() {
                searchAndTrace();
            }
        }, new OnEventListener() {
            @Override
            public void onEvent() {
                if (!mItems.isEmpty()) {
                    select(mItems.get(0));
                }
            }
        }, new OnEventListener() {
            @Override
            public void onEvent() {
                onNavigationBack();
            }
        });
        mToolbar.getSearchEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        final OnClickListener itemOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                select(((StationListItem) view).getData());
            }
        };
        mItems = new ArrayList<>();
        mItemsAdapter = new RecyclerAdapter<>(mItems, true,
                new RecyclerItemViewCreator<StationListItem>() {
                    @Override
                    public StationListItem createView(int ignored) {
                        StationListItem item = new StationListItem();
                        item.setOnClickListener(itemOnClickListener);
                        return item;
                    }
                }
        );
        mItemsView = new RecyclerView(getContext());
        mItemsView.setAdapter(mItemsAdapter);
        mItemsView.setHasFixedSize(true);
        // The top padding includes the toolbar height, which starts the first row below the
        // toolbar.
        mItemsView.setPadding(0, Metrics.TOOLBAR_HEIGHT + Metrics.LIST_ITEM_TOP_INDENT, 0, Metrics.LIST_ITEM_BOTTOM_INDENT);

        addView(mItemsView);
        addView(mToolbar);

        CityHolder.getInstance().addOnLoadedListener(new OnCityLoadedListener() {
            @Override
            public void onLoaded(boolean cityChanged) {
                // A new city clears the query. When the same city reloads, the current query is
                // run again against the reloaded station list.
                if (cityChanged) {
                    mToolbar.setSearchText("");
                } else {
                    searchAndTrace();
                }
            }
        });
    }

    /**
     * Called by select before navigating back, so implementations run while this screen is still
     * current.
     */
    abstract void onSelected(Station station);

    @Override
    public void onFocusSet() {
        super.onFocusSet();
        App.getInstance().setCurrentScreenName("Station Selection");
        mToolbar.getSearchEditText().requestFocusAndShowKeyboard();
    }

    @Override
    public void onRestoreInstanceState(SharedPreferences pref) {
        // Defaults to an empty query when nothing was saved.
        mToolbar.setSearchText(pref.getString(PREFERENCE_SEARCH_TEXT, ""));
    }

    @Override
    public void onSaveInstanceState(SharedPreferences.Editor prefEditor) {
        super.onSaveInstanceState(prefEditor);
        prefEditor.putString(PREFERENCE_SEARCH_TEXT, mToolbar.getSearchText());
    }

    @Override
    public void hide() {
        super.hide();
        // Clearing the text here means each time the picker opens, it starts with an empty query.
        mToolbar.setSearchText("");
        mToolbar.getSearchEditText().clearFocusAndHideKeyboard();
    }

    private void select(Station station) {
        onSelected(station);
        onNavigationBack();
    }

    /**
     * The query's extra spaces are removed before the search, and after the refill the list
     * scrolls to the top so the best match is visible.
     */
    private void searchAndTrace() {
        mItems.clear();
        mItems.addAll(StationSearcher.search(StringUtils.deleteExtraSpaces(mToolbar.getSearchText())));
        mItemsAdapter.notifyDataSetChanged();
        mItemsView.scrollToPosition(0);
    }

    @Override
    public boolean onNavigationBack() {
        // Back always returns to the main screen and reports the event as handled.
        MainActivity.setScreen(MainScreen.getInstance());
        return true;
    }
}
