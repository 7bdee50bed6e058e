/*
 * Shows a full-screen interstitial ad once enough user steps have been counted and a minimum time
 * has passed since the last show, unless the "ads_removal" product is purchased. initialize()
 * creates the single instance and getInstance() returns it. The step count, last show time and
 * suggestion flag are saved and restored through the Storable methods. requestNew() loads an ad
 * ahead of time. Each time an ad closes, another is requested, and a delayed dialog suggesting ad
 * removal is shown until its persisted flag is set; buildDialog fills in that dialog.
 */
package melvadex.subwayrouteplanner_free.util;

import android.content.Context;
import android.content.SharedPreferences;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.util.Device;
import melvadex.subwayrouteplanner_free.common.util.Storable;
import melvadex.subwayrouteplanner_free.common.util.ThreadUtils;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogCaller;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;
import melvadex.subwayrouteplanner_free.util.products.ProductsManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class AdManager implements Storable, DialogCaller {

    /**
     * Preference keys for the three state fields; renaming one loses the stored value.
     */
    private static final String PREFERENCE_STEP_COUNT = "Ad_stepCount";

    private static final String PREFERENCE_LAST_SHOW_DATE_TIME = "Ad_lastShowDateTime";

    private static final String PREFERENCE_ADS_REMOVAL_SUGGESTION_WAS_SHOWN = "Ad_adsRemovalSuggestionWasShown";

    private static final String DIALOG_ADS_REMOVAL_SUGGESTION = "adsRemovalSuggestion";

    private static AdManager sInstance;

    /**
     * Created once in the constructor; its loaded and loading states decide what steps() does.
     */
    private final InterstitialAd mInterstitial;

    /**
     * Steps counted since the last show or the last reload attempt, compared against the
     * configured minimum.
     */
    private int mStepCount;

    /**
     * Wall-clock milliseconds of the last show; it defaults to 0, so the interval check passes
     * before the first show.
     */
    private long mLastShowDateTime;

    private boolean mAdsRemovalSuggestionWasShown;

    /**
     * The ads SDK is initialized with the application context and muted, and the listener is
     * attached before any load is requested.
     */
    private AdManager() {
        final Context context = App.getInstance();
        MobileAds.initialize(context);
        MobileAds.setAppMuted(true);
        mInterstitial = new InterstitialAd(context);
        mInterstitial.setAdUnitId(Configuration.ADMOB_UNIT_ID);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (isAdsRemovalPurchased()) {
                    return;
                }
                requestNew();
                // The flag is set inside the delayed task, when the dialog is shown, not when the
                // task is scheduled.
                if (!mAdsRemovalSuggestionWasShown) {
                    ThreadUtils.postToMainDelayed(() -> {
                        mAdsRemovalSuggestionWasShown = true;
                        DialogManager.getInstance().show(AdManager.this, DIALOG_ADS_REMOVAL_SUGGESTION);
                    }, Configuration.getAdsRemovalSuggestionShowDelay());
                }
            }
        });
    }

    /**
     * Returns null until initialize() has run.
     */
    public static AdManager getInstance() {
        return sInstance;
    }

    public static void initialize() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
    }

    @Override
    public void onRestoreInstanceState(SharedPreferences preferences) {
        // With no saved value the count starts at the configured initial value instead of 0, which
        // can make the first ad come sooner.
        mStepCount = preferences.getInt(PREFERENCE_STEP_COUNT, Configuration.getAdShowInitialStepCount());
        mLastShowDateTime = preferences.getLong(PREFERENCE_LAST_SHOW_DATE_TIME, 0L);
        mAdsRemovalSuggestionWasShown = preferences.getBoolean(PREFERENCE_ADS_REMOVAL_SUGGESTION_WAS_SHOWN, false);
        // Preloads an ad so one may be ready by the time steps() reaches the threshold.
        if (!isAdsRemovalPurchased()) {
            requestNew();
        }
    }

    @Override
    public void onSaveInstanceState(SharedPreferences.Editor editor) {
        editor.putInt(PREFERENCE_STEP_COUNT, mStepCount);
        editor.putLong(PREFERENCE_LAST_SHOW_DATE_TIME, mLastShowDateTime);
        editor.putBoolean(PREFERENCE_ADS_REMOVAL_SUGGESTION_WAS_SHOWN, mAdsRemovalSuggestionWasShown);
    }

    public int getStepCount() {
        return mStepCount;
    }

    public void step() {
        steps(1);
    }

    /**
     * Example: with a minimum of 5 steps and a count of 4, steps(1) brings the count to 5. If the
     * minimum interval has also passed since mLastShowDateTime, a loaded ad is shown and both
     * counters reset. If no ad is loaded and none is loading, the count still resets and a load
     * starts, so another full run of steps is needed. While a load is in progress, the count is
     * kept and every later step checks again.
     */
    public void steps(int count) {
        mStepCount += count;
        if (!isAdsRemovalPurchased() && mStepCount >= Configuration.getAdShowMinStepCount()
                && System.currentTimeMillis() - Configuration.getAdShowMinInterval() >= mLastShowDateTime) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
                mStepCount = 0;
                mLastShowDateTime = System.currentTimeMillis();
            } else if (!mInterstitial.isLoading()) {
                mStepCount = 0;
                requestNew();
            }
        }
    }

    /**
     * The connectivity check answers through a callback; with no connection nothing is requested,
     * and the next attempt comes from steps() or the next ad close.
     */
    private void requestNew() {
        Device.checkInternetConnection(connected -> {
            if (connected) {
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Queried on every call, so a purchase takes effect at the next step or ad close.
     */
    private static boolean isAdsRemovalPurchased() {
        return ProductsManager.getInstance().getItem("ads_removal").isPurchased();
    }

    @Override
    public boolean buildDialog(Dialog dialog) {
        switch (dialog.getName()) {
            case DIALOG_ADS_REMOVAL_SUGGESTION:
                dialog.setTitle(R.string.ad_manager_ads_removal_suggestion_dialog_title);
                dialog.setMessage(R.string.ad_manager_ads_removal_suggestion_dialog_message);
                dialog.addAction(R.string.flat_button_ok);
                return true;
        }
        return false;
    }

}
