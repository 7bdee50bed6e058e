/*
 * Settings list screen, kept as one shared instance, with rows for choosing the city, checking for
 * subway data updates and buying ad removal. Its city and update rows get their second lines from
 * a CityHolder load listener that is registered once, in the constructor. The ad-removal row
 * follows ProductsManager state through a listener that is added in show and removed in hide. The
 * city picker is a named dialog: showSelectCityDialog passes this screen to DialogManager, and
 * buildDialog fills the dialog in by its name. The current city id is written to and read back
 * from SharedPreferences.
 */
package melvadex.subwayrouteplanner_free.view.settings;

import android.content.SharedPreferences;
import android.view.View;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogCaller;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;
import melvadex.subwayrouteplanner_free.common.view.dialog.RadioGroupView;
import melvadex.subwayrouteplanner_free.common.view.list.ListScreen;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;
import melvadex.subwayrouteplanner_free.common.view.list.SubtitleListItem;
import melvadex.subwayrouteplanner_free.util.products.ProductsManager;
import melvadex.subwayrouteplanner_free.util.products.ProductsManagerStateListener;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.CityListHolder;
import melvadex.subwayrouteplanner_free.util.storage.OnCityLoadedListener;
import melvadex.subwayrouteplanner_free.util.storage.model.City;
import melvadex.subwayrouteplanner_free.view.MainActivity;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import java.text.DateFormat;
import java.util.Date;

public final class SettingsScreen extends ListScreen implements DialogCaller {
    /**
     * Created eagerly when the class loads, so the constructor's CityHolder listener is registered
     * once and stays for the life of the process.
     */
    private final static SettingsScreen sInstance = new SettingsScreen();
    private final static String DIALOG_SELECT_CITY = "selectCity";

    /**
     * The key comes from preferenceName, and onSaveInstanceState and onRestoreInstanceState must
     * both use this same field.
     */
    private final String PREFERENCE_CITY_ID = preferenceName("cityId");

    /**
     * The subtitle and the ad-removal row are kept in fields because setRemoveAdsListItemState
     * shows or hides them together later.
     */
    private final SubtitleListItem mOtherSubtitleListItem;
    private final SimpleListItem mRemoveAdsListItem;
    /**
     * Kept in a field so that hide can unregister the same instance that show registered.
     */
    private ProductsManagerStateListener mProductsManagerStateListener;

    private SettingsScreen() {
        super(XMLString.get(R.string.settings_activity_toolbar_title), true);
        setBackgroundColor(Colors.sScreenBackground);
        // The toolbar arrow goes through onNavigationBack, so it does the same as the back action.
        mToolbar.setNavigationButton(Icon.sArrowBack, new OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationBack();
            }
        });

        final SimpleListItem cityListItem = new SimpleListItem();
        cityListItem.setIcon(Icon.sLocationCity);
        cityListItem.setPrimaryText(R.string.settings_activity_city_list_item_primary);
        cityListItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row does not open the dialog itself; it asks CityListHolder to
                // request the city selection.
                CityListHolder.getInstance().requestSelectCityDialog();
            }
        });

        final SimpleListItem checkForUpdatesListItem = new SimpleListItem();
        checkForUpdatesListItem.setIcon(Icon.sUpdate);
        checkForUpdatesListItem.setPrimaryText(R.string.settings_activity_check_for_updates_list_item_primary);
        checkForUpdatesListItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CityHolder.getInstance().checkForUpdates();
            }
        });

        mOtherSubtitleListItem = new SubtitleListItem(R.string.settings_activity_subtitle_other);

        mRemoveAdsListItem = new SimpleListItem();
        mRemoveAdsListItem.setIcon(Icon.sVisibilityOff);
        mRemoveAdsListItem.setPrimaryText(R.string.settings_activity_remove_ads_list_item_primary);
        mRemoveAdsListItem.setSecondaryText(R.string.settings_activity_remove_ads_list_item_secondary);
        mRemoveAdsListItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id "ads_removal" must match the one checked in
                // setRemoveAdsListItemState.
                ProductsManager.getInstance().purchase(MainActivity.getInstance(), "ads_removal");
            }
        });

        // Init tree.
        mItemsLayout.addView(new SubtitleListItem(R.string.settings_activity_subway_subtitle));
        mItemsLayout.addView(cityListItem);
        mItemsLayout.addView(checkForUpdatesListItem);
        mItemsLayout.addView(mOtherSubtitleListItem);
        mItemsLayout.addView(mRemoveAdsListItem);

        // Indents and dividers are computed from the rows now attached, and they are computed
        // again whenever setRemoveAdsListItemState changes row visibility.
        setListItemIndentsAndDividersByRegularStrategy();

        // Init listeners.
        CityHolder.getInstance().addOnLoadedListener(new OnCityLoadedListener() {
            @Override
            public void onLoaded(boolean cityChanged) {
                String citySecondaryText, checkForUpdatesSecondaryText;

                if (!CityHolder.getInstance().isEmpty()) {
                    if (!CityListHolder.getInstance().isEmpty()) {
                        City city = CityListHolder.getInstance().getCity(CityHolder.getInstance().getId());
                        if (city != null) {
                            citySecondaryText = city.getName();
                        } else {
                            citySecondaryText = XMLString.get(R.string.settings_activity_city_list_item_secondary_city_not_identified);
                        }
                    } else {
                        citySecondaryText = XMLString.get(R.string.settings_activity_city_list_item_secondary_city_not_identified);
                    }
                    // The publication time is read as epoch milliseconds and shown as a long date
                    // in the default locale, on its own second line.
                    Date date = new Date(CityHolder.getInstance().getLastPublicationTime());
                    checkForUpdatesSecondaryText = XMLString.get(R.string.settings_activity_check_for_updates_list_item_secondary) + "\n" + DateFormat.getDateInstance(DateFormat.LONG).format(date);
                } else {
                    citySecondaryText = "…";
                    // This placeholder has two lines, like the loaded update text, so the row
                    // keeps the same number of lines.
                    checkForUpdatesSecondaryText = "…\n…";
                }

                cityListItem.setSecondaryText(citySecondaryText);
                checkForUpdatesListItem.setSecondaryText(checkForUpdatesSecondaryText);
            }
        });
        mProductsManagerStateListener = new ProductsManagerStateListener() {
            @Override
            public void onStateChange(ProductsManager productsManager) {
                setRemoveAdsListItemState();
            }
        };
    }

    public static SettingsScreen getInstance() {
        return sInstance;
    }

    @Override
    public void show() {
        // The state is refreshed before the listener is added, so purchases or tasks that changed
        // while the screen was hidden show up at once.
        setRemoveAdsListItemState();
        ProductsManager.getInstance().addStateListener(mProductsManagerStateListener);
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        // Once unregistered, ProductsManager stops calling this listener until the next show.
        ProductsManager.getInstance().removeStateListener(mProductsManagerStateListener);
    }

    @Override
    public void onFocusSet() {
        super.onFocusSet();
        App.getInstance().setCurrentScreenName("Settings");
    }

    @Override
    public void onRestoreInstanceState(SharedPreferences pref) {
        // getInt returns 0 when no id was saved. If CityHolder rejects the restored id, the user
        // is asked to pick a city.
        if (!CityHolder.getInstance().onRestore(pref.getInt(PREFERENCE_CITY_ID, 0))) {
            CityListHolder.getInstance().requestSelectCityDialog();
        }
    }

    @Override
    public void onSaveInstanceState(SharedPreferences.Editor prefEditor) {
        super.onSaveInstanceState(prefEditor);
        prefEditor.putInt(PREFERENCE_CITY_ID, CityHolder.getInstance().getId());
    }

    public void showSelectCityDialog() {
        // DialogManager gets this screen as the caller, and the dialog's contents come from
        // buildDialog under DIALOG_SELECT_CITY.
        DialogManager.getInstance().show(this, DIALOG_SELECT_CITY);
    }

    private void setRemoveAdsListItemState() {
        final int visibility;

        // A purchased product disables and hides the row. Otherwise the row stays visible and is
        // disabled only while ProductsManager reports running tasks.
        if (ProductsManager.getInstance().getItem("ads_removal").isPurchased()) {
            mRemoveAdsListItem.setDisabled(true);
            visibility = GONE;
        } else {
            mRemoveAdsListItem.setDisabled(ProductsManager.getInstance().hasRunningTasks());
            visibility = VISIBLE;
        }

        // Visibility and the divider layout change only while this screen is not VISIBLE; while it
        // is visible, only the disabled flag is updated.
        if (getVisibility() != VISIBLE) {
            mOtherSubtitleListItem.setVisibility(visibility);
            mRemoveAdsListItem.setVisibility(visibility);
            setListItemIndentsAndDividersByRegularStrategy();
        }
    }

    @Override
    public boolean buildDialog(final Dialog dialog) {
        switch (dialog.getName()) {
            case DIALOG_SELECT_CITY: {
                // With no cities to list, it returns false, the same result as for an unknown
                // dialog name.
                if (CityListHolder.getInstance().isEmpty()) {
                    return false;
                }

                final RadioGroupView<City> cityRadioButtonGroup = new RadioGroupView<>(CityListHolder.getInstance().getCities());
                // The current city's entry is preselected, looked up by the id CityHolder holds.
                cityRadioButtonGroup.setSelection(CityListHolder.getInstance().getCity(CityHolder.getInstance().getId()));

                dialog.setTitle(R.string.settings_activity_city_selection_dialog_title);
                dialog.setRadioGroupView(cityRadioButtonGroup);
                dialog.addAction(R.string.flat_button_ok, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a choice made, the dialog closes only if CityHolder accepts the
                        // chosen id and the dialog is still active for this screen. With no
                        // choice, it closes only if a city is already loaded, so a first-time user
                        // cannot confirm an empty selection.
                        if (cityRadioButtonGroup.isSelected()) {
                            if (CityHolder.getInstance().onSelected(cityRadioButtonGroup.getSelection().getId())) {
                                if (DialogManager.getInstance().hasActive(SettingsScreen.this, DIALOG_SELECT_CITY)) {
                                    dialog.confirm();
                                }
                            }
                        } else {
                            if (!CityHolder.getInstance().isEmpty()) {
                                dialog.confirm();
                            }
                        }
                    }
                });
                // Without a loaded city the dialog can't be dismissed.
                if (CityHolder.getInstance().isEmpty()) {
                    dialog.setCancelable(false);
                } else {
                    dialog.addAction(R.string.flat_button_cancel);
                }
                return true;
            }
            default:
                // Names this screen does not own are reported as not built.
                return false;
        }
    }

    @Override
    public boolean onNavigationBack() {
        // Back always returns to the main screen and reports the event as handled.
        MainActivity.setScreen(MainScreen.getInstance());
        return true;
    }

    @Override
    public String getName() {
        return "Settings";
    }
}
