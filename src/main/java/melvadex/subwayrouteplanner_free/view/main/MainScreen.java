/*
 * Runs the app's main screen as a single instance built once: a scrolling list with the toolbar,
 * source and destination pickers, a swap button and a transfer-minimizing control, followed by the
 * route output. Picking a station, swapping, and changing the transfer control all lead into
 * findAndTraceRoute. That method asks RoutePlanner for a route and fills the info item and the
 * route layout through RouteTracer. City loads, saved preferences and the station screens'
 * callbacks all write to the same two pickers, so the route is always rebuilt from whatever they
 * hold. Successful picks also advance the ad counter and a review-request counter that can post a
 * one-time rating dialog.
 */
package melvadex.subwayrouteplanner_free.view.main;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.common.util.HorizontalGravity;
import melvadex.subwayrouteplanner_free.common.util.IntentUtils;
import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.util.OnEventListener;
import melvadex.subwayrouteplanner_free.common.util.ThreadUtils;
import melvadex.subwayrouteplanner_free.common.util.VerticalGravity;
import melvadex.subwayrouteplanner_free.common.view.IconButton;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogCaller;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;
import melvadex.subwayrouteplanner_free.common.view.divider.HorizontalDivider;
import melvadex.subwayrouteplanner_free.common.view.layout.BorderLayout;
import melvadex.subwayrouteplanner_free.common.view.layout.VerticalLayout;
import melvadex.subwayrouteplanner_free.common.view.list.CheckBoxListItem;
import melvadex.subwayrouteplanner_free.common.view.list.ListScreen;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;
import melvadex.subwayrouteplanner_free.common.view.list.SliderListItem;
import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.util.planner.RoutePlanner;
import melvadex.subwayrouteplanner_free.util.products.ProductsManager;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.OnCityLoadedListener;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.view.MainActivity;
import melvadex.subwayrouteplanner_free.view.settings.SettingsScreen;
import melvadex.subwayrouteplanner_free.view.stationselection.DestinationStationScreen;
import melvadex.subwayrouteplanner_free.view.stationselection.SourceStationScreen;

/**
 * Implements DialogCaller so DialogManager can ask this screen to fill in the review-request
 * dialog by its name.
 */
public final class MainScreen extends ListScreen implements DialogCaller {
    /**
     * Created when the class loads, so the constructor reads CityHolder's subway at that moment;
     * every caller shares this one screen.
     */
    private static final MainScreen sInstance = new MainScreen();

    private static final String DIALOG_REVIEW_REQUEST = "reviewRequest";

    /**
     * Keys for the values written in onSaveInstanceState and read back in onRestoreInstanceState;
     * both sides must use the same names.
     */
    private final String PREFERENCE_SOURCE_STATION_ID = preferenceName("fromStationId");
    private final String PREFERENCE_DESTINATION_STATION_ID = preferenceName("toStationId");
    private final String PREFERENCE_MINIMIZE_TRANSFER_DEGREE = preferenceName("minimizeTransferDegree");
    private final String PREFERENCE_REVIEW_REQUEST_WAS_SHOWN = preferenceName("reviewRequestWasShown");
    private final String PREFERENCE_REVIEW_REQUEST_SHOW_STEP_COUNT = preferenceName("reviewRequestShowStepCount");

    private final VerticalLayout mInputLayout;
    private final StationSelectionListItem mSourceStationSelection;
    private final StationSelectionListItem mDestinationStationSelection;
    private final HorizontalDivider mInputDivider;
    private final MinimizeTransferCountControl mMinimizeTransferCountControl;

    private final SimpleListItem mRouteInfo;
    private final VerticalLayout mRouteLayout;

    /**
     * The input animator wraps the two pickers and the output animator wraps the route info and
     * route list, so each side animates its own change.
     */
    private final ChangeAnimator mInputChangeAnimator;
    private final ChangeAnimator mOutputChangeAnimator;

    /**
     * Counts successful picks toward the review request; it is reset to 0 once the dialog is shown
     * and is saved along with the shown flag.
     */
    private int mReviewRequestShowStepCount;
    private boolean mReviewRequestWasShown;

    private MainScreen() {
        super(XMLString.get(R.string.main_activity_toolbar_title), true);

        setBackgroundColor(Colors.sScreenBackground);

        // The toolbar is taken off the screen and added as the first item of the list, so it
        // scrolls away with the content; the scroll view's padding is then cleared.
        removeView(mToolbar);
        mToolbar.setInScrollableContainer(true);
        mToolbar.setActionButton(Icon.sSliders, new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.setScreen(SettingsScreen.getInstance());
            }
        });
        mItemsLayout.addView(mToolbar);

        mScrollView.setPadding(0, 0, 0, 0);

        // Input.
        mInputLayout = new VerticalLayout();

        BorderLayout swapStationsControl = new BorderLayout();

        VerticalLayout selectStationsControl = new VerticalLayout();
        mSourceStationSelection = new StationSelectionListItem(XMLString.get(R.string.main_activity_source_station_list_item_hint));
        mSourceStationSelection.setTopIndentRequired(true);
        mSourceStationSelection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.setScreen(SourceStationScreen.getInstance());
            }
        });
        selectStationsControl.addView(mSourceStationSelection);
        mDestinationStationSelection = new StationSelectionListItem(XMLString.get(R.string.main_activity_destination_station_list_item_hint));
        mDestinationStationSelection.setBottomIndentRequired(true);
        mDestinationStationSelection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.setScreen(DestinationStationScreen.getInstance());
            }
        });
        selectStationsControl.addView(mDestinationStationSelection);
        swapStationsControl.setCenterView(selectStationsControl);

        IconButton swapStationsButton = new IconButton(Icon.sSwapVertical);
        swapStationsButton.setLayoutParams(new ViewGroupBase.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                HorizontalGravity.LEFT,
                VerticalGravity.CENTER,
                new Margin(
                        Metrics.TOOLBAR_BUTTON_LEFT_INDENT,
                        0,
                        Metrics.TOOLBAR_BUTTON_RIGHT_INDENT,
                        0
                )
        ));
        swapStationsButton.setInScrollableContainer(true);
        swapStationsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swap is posted to the input animator. In the same click, a re-trace is
                // posted to the output animator, which is then held. The swap runnable calls
                // releaseChange only after both stations are exchanged, so the two animators are
                // tied through that hold and release.
                mInputChangeAnimator.postChange(new Runnable() {
                    @Override
                    public void run() {
                        Station station = mSourceStationSelection.getStation();
                        mSourceStationSelection.setStation(mDestinationStationSelection.getStation());
                        mDestinationStationSelection.setStation(station);
                        mOutputChangeAnimator.releaseChange();
                    }
                });
                findAndTraceRouteWithAnimation();
                mOutputChangeAnimator.holdChange();
            }
        });
        swapStationsControl.setRightView(swapStationsButton);

        mInputLayout.addView(swapStationsControl);

        // Separates the pickers from the transfer control; it stays hidden until
        // MinimizeTransferCountControl sees a max degree of at least 1.
        mInputDivider = new HorizontalDivider();
        mInputDivider.setLayoutParams(new ViewGroupBase.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                new Margin(
                        Metrics.LIST_ITEM_WITH_ICON_TEXT_LEFT_INDENT,
                        0,
                        0,
                        0
                )
        ));
        mInputDivider.setVisibility(View.GONE);
        mInputLayout.addView(mInputDivider);

        mItemsLayout.addView(mInputLayout);

        // MinimizeTransferCountControl.
        mMinimizeTransferCountControl = new MinimizeTransferCountControl();
        // Builds the first control, if any, for the subway that is loaded when the screen is
        // created.
        mMinimizeTransferCountControl.setMaxDegree(CityHolder.getInstance().getSubway().getMaxMinimizeTransferCountDegree());

        HorizontalDivider headDivider = new HorizontalDivider();
        headDivider.setModeSubscreen(true);
        mItemsLayout.addView(headDivider);

        // Output.
        mRouteInfo = new SimpleListItem();
        mRouteInfo.setIcon(Icon.sInfo);
        mRouteInfo.setTopIndentRequired(true);
        mRouteInfo.setBottomIndentRequired(true);
        mRouteInfo.setDividerLeftIndentByText(true);
        mRouteInfo.setTouchable(false);
        // Hidden until findAndTraceRoute has both stations.
        mRouteInfo.setVisibility(View.GONE);
        mItemsLayout.addView(mRouteInfo);

        mRouteLayout = new VerticalLayout();
        mItemsLayout.addView(mRouteLayout);

        // ChangeAnimators.
        mInputChangeAnimator = new ChangeAnimator(selectStationsControl);
        mOutputChangeAnimator = new ChangeAnimator(mRouteInfo, mRouteLayout);

        // Cities.
        CityHolder.getInstance().addOnLoadedListener(new OnCityLoadedListener() {
            @Override
            public void onLoaded(boolean cityChanged) {
                mMinimizeTransferCountControl.setMaxDegree(CityHolder.getInstance().getSubway().getMaxMinimizeTransferCountDegree());

                if (cityChanged) {
                    mSourceStationSelection.setStation(null);
                    mDestinationStationSelection.setStation(null);
                    mMinimizeTransferCountControl.setDegree(0);
                } else {
                    mSourceStationSelection.resetStation();
                    mDestinationStationSelection.resetStation();
                }

                findAndTraceRoute();
            }
        });
    }

    public static MainScreen getInstance() {
        return sInstance;
    }

    @Override
    public void onFocusSet() {
        super.onFocusSet();
        App.getInstance().setCurrentScreenName("Main");
    }

    @Override
    public void onRestoreInstanceState(SharedPreferences savedInstanceState) {
        // A missing key falls back to id 0, the same value getStationId writes when no station is
        // set.
        mSourceStationSelection.setStation(savedInstanceState.getInt(PREFERENCE_SOURCE_STATION_ID, 0));
        mDestinationStationSelection.setStation(savedInstanceState.getInt(PREFERENCE_DESTINATION_STATION_ID, 0));
        // Applied to the control shaped for the current subway, which SettingsScreen has just
        // restored. With no control the saved degree is dropped.
        mMinimizeTransferCountControl.setMaxDegree(CityHolder.getInstance().getSubway().getMaxMinimizeTransferCountDegree());
        mMinimizeTransferCountControl.setDegree(savedInstanceState.getInt(PREFERENCE_MINIMIZE_TRANSFER_DEGREE, 0));
        mReviewRequestWasShown = savedInstanceState.getBoolean(PREFERENCE_REVIEW_REQUEST_WAS_SHOWN, false);
        mReviewRequestShowStepCount = savedInstanceState.getInt(PREFERENCE_REVIEW_REQUEST_SHOW_STEP_COUNT, 0);

        // Traces without animation or step counting, so restoring state never advances the ad or
        // review counters.
        findAndTraceRoute();
    }

    @Override
    public void onSaveInstanceState(SharedPreferences.Editor outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(PREFERENCE_SOURCE_STATION_ID, mSourceStationSelection.getStationId());
        outState.putInt(PREFERENCE_DESTINATION_STATION_ID, mDestinationStationSelection.getStationId());
        outState.putInt(PREFERENCE_MINIMIZE_TRANSFER_DEGREE, mMinimizeTransferCountControl.getDegree());
        outState.putBoolean(PREFERENCE_REVIEW_REQUEST_WAS_SHOWN, mReviewRequestWasShown);
        outState.putInt(PREFERENCE_REVIEW_REQUEST_SHOW_STEP_COUNT, mReviewRequestShowStepCount);
    }

    /**
     * Picking the station already shown does nothing, so the scroll, the re-trace and both
     * counters move only on a real change.
     */
    public void onSourceStationSelected(Station station) {
        if (mSourceStationSelection.getStationId() != station.getId()) {
            mSourceStationSelection.setStation(station);
            onStationSelected();
        }
    }

    public void onDestinationStationSelected(Station station) {
        if (mDestinationStationSelection.getStationId() != station.getId()) {
            mDestinationStationSelection.setStation(station);
            onStationSelected();
        }
    }

    /**
     * Scrolls back to the top and re-traces. Only a trace that actually ran, with both stations
     * set, counts as a step for AdManager and for the review request.
     */
    private void onStationSelected() {
        mScrollView.postScrollTo(0);

        if (findAndTraceRoute()) {
            AdManager.getInstance().step();
            makeStepTowardsReviewRequestShow();
        }
    }

    /**
     * Scrolls to the top smoothly and lets the output animator run the re-trace as its change,
     * instead of rebuilding the route at once.
     */
    private void findAndTraceRouteWithAnimation() {
        mScrollView.smoothScrollTo(0, 0);
        mOutputChangeAnimator.postChange(new Runnable() {
            @Override
            public void run() {
                findAndTraceRoute();
            }
        });
    }

    /**
     * Returns true whenever both stations are set and planning ran, even if no route was found. In
     * that case the info item shows the planner's text without a divider and the route layout
     * stays empty. Returns false, with the info item hidden, if either station is missing.
     */
    private boolean findAndTraceRoute() {
        // Old route rows are cleared first so every call, including the early return, starts from
        // an empty layout.
        mRouteLayout.removeAllViews();

        Station fromStation = mSourceStationSelection.getStation();
        Station toStation = mDestinationStationSelection.getStation();

        if (fromStation == null || toStation == null) {
            mRouteInfo.setVisibility(View.GONE);
            return false;
        }

        // The degree comes from the transfer control and is 0 when no control exists.
        RoutePlanner routePlanner = RoutePlanner.plan(fromStation, toStation, mMinimizeTransferCountControl.getDegree());

        mRouteInfo.setPrimaryText(routePlanner.getPrimaryInfo());
        mRouteInfo.setSecondaryText(routePlanner.getSecondaryInfo());

        if (routePlanner.isFound()) {
            new RouteTracer(routePlanner.getStepList(), mRouteLayout).trace();
            mRouteInfo.setDividerRequired(true);
        } else {
            mRouteInfo.setDividerRequired(false);
        }

        mRouteInfo.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Gates the review dialog. Nothing happens once it has been shown; otherwise each call adds
     * one step. The dialog is posted after the configured delay once the count reaches the
     * configured minimum. Without the ads_removal purchase, AdManager's step count must also reach
     * its own minimum. Example: with a minimum of 5, calls one to four only count and the fifth
     * posts the dialog.
     */
    private void makeStepTowardsReviewRequestShow() {
        if (mReviewRequestWasShown) {
            return;
        }

        ++mReviewRequestShowStepCount;

        if (mReviewRequestShowStepCount < Configuration.getReviewRequestShowMinStepCount()) {
            return;
        }

        if (!ProductsManager.getInstance().getItem("ads_removal").isPurchased()
                && AdManager.getInstance().getStepCount() < Configuration.getReviewRequestShowMinAdShowStepCount()) {
            return;
        }

        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // A step made within the delay posts again; only the first shows the dialog.
                if (mReviewRequestWasShown) {
                    return;
                }
                DialogManager.getInstance().show(MainScreen.this, DIALOG_REVIEW_REQUEST);
                mReviewRequestWasShown = true;
                mReviewRequestShowStepCount = 0;
            }
        }, Configuration.getReviewRequestShowDelay());
    }

    /**
     * Fills in the dialog only for the review-request name and returns true; any other name
     * returns false. Rate opens the store page for this app's package and confirms. Close
     * force-cancels. The dialog is marked not cancelable, so those two actions are the way out.
     */
    @Override
    public boolean buildDialog(final Dialog dialog) {
        String dialogName = dialog.getName();

        switch (dialogName) {
            case DIALOG_REVIEW_REQUEST:
                dialog.setTitle(R.string.main_activity_review_request_dialog_title);
                dialog.setMessage(R.string.main_activity_review_request_dialog_message);
                dialog.addAction(R.string.flat_button_rate, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtils.toPlayMarketApp(
                                MainActivity.getInstance(),
                                App.getInstance().getPackageName()
                        );
                        dialog.confirm();
                    }
                });
                dialog.addAction(R.string.flat_button_close, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.forceCancel();
                    }
                });
                dialog.setCancelable(false);
                return true;

        }

        return false;
    }

    @Override
    public String getName() {
        // The same name that onFocusSet reports to App.
        return "Main";
    }

    /**
     * Keeps at most one input control in mInputLayout for the current subway's max degree: none
     * below 1, a checkbox for exactly 1, and a slider for 2 or more. Each branch removes the other
     * kind before adding its own, so the checkbox and the slider never exist together.
     */
    private class MinimizeTransferCountControl {
        CheckBoxListItem mCheckbox;
        SliderListItem mSlider;

        /**
         * Calling again with the same shape keeps the existing view and its state: a checkbox is
         * left alone, and a slider only gets new bounds. Example: a max degree of 3 yields a
         * slider whose max value and max step count are both 3.
         */
        void setMaxDegree(int maxDegree) {
            if (maxDegree < 1) {
                mInputDivider.setVisibility(View.GONE);
                if (mCheckbox != null) {
                    mInputLayout.removeView(mCheckbox);
                    mCheckbox = null;
                } else if (mSlider != null) {
                    mInputLayout.removeView(mSlider);
                    mSlider = null;
                }
                return;
            }

            mInputDivider.setVisibility(View.VISIBLE);

            if (maxDegree < 2) {
                if (mCheckbox != null) {
                    return;
                }
                if (mSlider != null) {
                    mInputLayout.removeView(mSlider);
                    mSlider = null;
                }
                mCheckbox = new CheckBoxListItem();
                mCheckbox.setIcon(Icon.sTransfer);
                mCheckbox.setPrimaryText(R.string.main_activity_minimize_transfer_count_checkbox_list_item_primary);
                mCheckbox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findAndTraceRouteWithAnimation();
                    }
                });
                setViewFlags(mCheckbox);
                mInputLayout.addView(mCheckbox);
                return;
            } else if (mSlider != null) {
                mSlider.setSliderMaxValue(maxDegree);
                mSlider.setSliderMaxStepCount(maxDegree);
                mSlider.invalidate();
                return;
            }

            if (mCheckbox != null) {
                mInputLayout.removeView(mCheckbox);
                mCheckbox = null;
            }
            mSlider = new SliderListItem();
            mSlider.setIcon(Icon.sTransfer);
            mSlider.setText(R.string.main_activity_minimize_transfer_count_slider_list_item_primary);
            mSlider.setSliderMaxValue(maxDegree);
            mSlider.setSliderMaxStepCount(maxDegree);
            mSlider.setOnSliderValueChangeByTouchListener(new OnEventListener() {
                @Override
                public void onEvent() {
                    findAndTraceRouteWithAnimation();
                }
            });
            setViewFlags(mSlider);
            mInputLayout.addView(mSlider);
        }

        void setViewFlags(SimpleListItem view) {
            view.setTopIndentRequired(true);
            view.setBottomIndentRequired(true);
        }

        /**
         * A checkbox maps to 0 or 1, and the slider's float value is truncated to int; with no
         * control the degree is 0.
         */
        int getDegree() {
            if (mCheckbox != null) {
                return mCheckbox.isChecked() ? 1 : 0;
            } else if (mSlider != null) {
                return (int) mSlider.getSliderValue();
            }

            return 0;
        }

        /**
         * With no control the degree is dropped; a checkbox treats any positive degree as checked.
         */
        void setDegree(int degree) {
            if (mCheckbox != null) {
                mCheckbox.setChecked(degree > 0);
                mCheckbox.invalidate();
            } else if (mSlider != null) {
                mSlider.setSliderValue(degree);
                mSlider.invalidate();
            }
        }
    }
}
