/*
 * Static application settings: fixed ad and mode flags, the content language chosen from the
 * system locale, and ad and review-request tuning values read from Firebase Remote Config with
 * in-code defaults. Each public getter goes through getIntFromRemoteConfig, which calls
 * getRemoteConfig; that method may start a background fetch but returns the current instance at
 * once, so fetched values only show up in later calls after activation. The class also lists the
 * screens, storable objects and dialog callers, built from their singletons when this class is
 * first loaded.
 */
package melvadex.subwayrouteplanner_free;

import android.app.Activity;

import melvadex.subwayrouteplanner_free.common.util.Storable;
import melvadex.subwayrouteplanner_free.common.view.Screen;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogCaller;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;
import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.util.products.ProductsManager;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;
import melvadex.subwayrouteplanner_free.view.settings.SettingsScreen;
import melvadex.subwayrouteplanner_free.view.stationselection.DestinationStationScreen;
import melvadex.subwayrouteplanner_free.view.stationselection.SourceStationScreen;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Application configuration.
 */
public final class Configuration {

  /*
   * Advertisement settings.
   */

  public static final String ADMOB_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

  public static final boolean TEST_MODE = false;

  public static final boolean PRESENTATION_MODE = false;

  public static final int PRODUCTS_MANAGER_ITEMS_STATUSES_QUERY_MIN_INTERVAL = 600000;

  /*
   * Country and language
   */

  public static final String COUNTRY = Locale.getDefault().getCountry();

  /** Application content language. */
  public static String LANGUAGE;

  static {
    // Maps the system language so that uk becomes ru, ru and zh are kept, and anything else
    // becomes en; for example de gives en. App.applyLanguage uses its own mapping, which also
    // turns be into ru and has no zh case.
    String language = Locale.getDefault().getLanguage();
    LANGUAGE = language.equals("uk") ? "ru" :
        language.equals("ru") || language.equals("zh") ? language : "en";
  }

  /*
   * Firebase remote config
   */

  private static final String REMOTE_CONFIG_KEY_ADS_REMOVAL_SUGGESTION_SHOW_DELAY =
      "android_ads_removal_suggestion_show_delay";
  /**
   * Key strings must match the parameter names defined on the Remote Config side, or only the
   * defaults are ever read.
   */
  private static final String REMOTE_CONFIG_KEY_AD_SHOW_INITIAL_STEP_COUNT =
      "android_ad_show_initial_step_count";
  private static final String REMOTE_CONFIG_KEY_AD_SHOW_MIN_STEP_COUNT =
      "android_ad_show_min_step_count";
  private static final String REMOTE_CONFIG_KEY_AD_SHOW_MIN_INTERVAL =
      "android_ad_show_min_interval";
  private static final String REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_DELAY =
      "android_review_request_show_delay";
  private static final String REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_MIN_AD_SHOW_STEP_COUNT =
      "android_review_request_show_min_ad_show_step_count";
  private static final String REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_MIN_STEP_COUNT =
      "android_review_request_show_min_step_count";

  /**
   * Default delay before showing a suggestion to remove ads.
   */
  private static final int REMOTE_CONFIG_DEFAULT_ADS_REMOVAL_SUGGESTION_SHOW_DELAY = 500;

  /**
   * Default number of steps before the first ad showing.
   */
  private static final int REMOTE_CONFIG_DEFAULT_AD_SHOW_INITIAL_STEP_COUNT = -10;

  /** Default required number of steps between ads. */
  private static final int REMOTE_CONFIG_DEFAULT_AD_SHOW_MIN_STEP_COUNT = 4;

  /**
   * Default minimum interval between ads.
   */
  private static final int REMOTE_CONFIG_DEFAULT_AD_SHOW_MIN_INTERVAL = 1200000;

  /** Default number of steps before requesting product review. */
  private static final int REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_MIN_STEP_COUNT = 20;

  /** Default minimum number of ad showing steps before requesting product review. */
  private static final int
      REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_MIN_AD_SHOW_STEP_COUNT = 2;

  /** Default delay before requesting product review. */
  private static final int REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_DELAY = 1000;

  /**
   * Compared against System.currentTimeMillis, so it is in milliseconds: 43200000 ms is 12 hours.
   */
  private static final int REMOTE_CONFIG_UPDATE_MIN_INTERVAL = 43200000;
  /**
   * Single shared instance, created and given defaults in the static block below before any getter
   * can run.
   */
  private static final FirebaseRemoteConfig sRemoteConfig;
  /**
   * Set while a fetch is in flight so overlapping getter calls do not start another; cleared in
   * the completion callback.
   */
  private static boolean sRemoteConfigFetching = false;

  static {
    // Defaults registered here answer every key until a fetch is activated; setDefaultsAsync does
    // not block, and getIntFromRemoteConfig also falls back to the passed default if reading
    // throws.
    Map<String, Object> remoteConfigDefaults = new HashMap<>();

    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_ADS_REMOVAL_SUGGESTION_SHOW_DELAY,
        REMOTE_CONFIG_DEFAULT_ADS_REMOVAL_SUGGESTION_SHOW_DELAY);
    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_AD_SHOW_INITIAL_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_AD_SHOW_INITIAL_STEP_COUNT);
    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_AD_SHOW_MIN_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_AD_SHOW_MIN_STEP_COUNT);
    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_AD_SHOW_MIN_INTERVAL,
        REMOTE_CONFIG_DEFAULT_AD_SHOW_MIN_INTERVAL);
    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_MIN_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_MIN_STEP_COUNT);
    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_MIN_AD_SHOW_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_MIN_AD_SHOW_STEP_COUNT);
    remoteConfigDefaults.put(REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_DELAY,
        REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_DELAY);

    sRemoteConfig = FirebaseRemoteConfig.getInstance();
    sRemoteConfig.setDefaultsAsync(remoteConfigDefaults);
  }

  private static FirebaseRemoteConfig getRemoteConfig() {
    FirebaseRemoteConfigInfo remoteConfigInfo = sRemoteConfig.getInfo();
    // A fetch starts only when none is pending and either 12 hours have passed since the last
    // fetch time or the last fetch did not succeed, so a failed fetch is retried on the next
    // getter call.
    if (!sRemoteConfigFetching && (System.currentTimeMillis()
        >= remoteConfigInfo.getFetchTimeMillis() + REMOTE_CONFIG_UPDATE_MIN_INTERVAL
        || remoteConfigInfo.getLastFetchStatus() != FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS)) {
      sRemoteConfigFetching = true;
      // fetch takes its cache expiration in seconds: 43200000 / 1000 = 43200, matching the 12-hour
      // check above.
      sRemoteConfig.fetch(REMOTE_CONFIG_UPDATE_MIN_INTERVAL / 1000)
          .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override public void onComplete(Task<Void> task) {
              sRemoteConfigFetching = false;
              // Fetched values take effect only after activate; a failed task just clears the
              // flag, leaving the old values in place.
              if (task.isSuccessful()) sRemoteConfig.activate();
            }
          });
    }
    // Returned without waiting for the fetch, so the caller reads whatever values are active now.
    return sRemoteConfig;
  }

  private static int getIntFromRemoteConfig(String key, int defaultValue) {
    int value;
    // The long from asLong is narrowed to int, which keeps only its low 32 bits; any exception
    // while reading yields the given default.
    try { value = (int) getRemoteConfig().getValue(key).asLong(); }
    catch (Exception e) { value = defaultValue; }
    return value;
  }

  /**
   * Each getter reads remote config anew on every call instead of caching, so a value may change
   * between calls once a fetch is activated.
   */
  public static int getAdsRemovalSuggestionShowDelay() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_ADS_REMOVAL_SUGGESTION_SHOW_DELAY,
        REMOTE_CONFIG_DEFAULT_ADS_REMOVAL_SUGGESTION_SHOW_DELAY);
  }

  public static int getAdShowInitialStepCount() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_AD_SHOW_INITIAL_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_AD_SHOW_INITIAL_STEP_COUNT);
  }

  public static int getAdShowMinStepCount() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_AD_SHOW_MIN_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_AD_SHOW_MIN_STEP_COUNT);
  }

  public static int getAdShowMinInterval() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_AD_SHOW_MIN_INTERVAL,
        REMOTE_CONFIG_DEFAULT_AD_SHOW_MIN_INTERVAL);
  }

  public static int getReviewRequestShowMinStepCount() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_MIN_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_MIN_STEP_COUNT);
  }

  public static int getReviewRequestShowMinAdShowStepCount() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_MIN_AD_SHOW_STEP_COUNT,
        REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_MIN_AD_SHOW_STEP_COUNT);
  }

  public static int getReviewRequestShowDelay() {
    return getIntFromRemoteConfig(REMOTE_CONFIG_KEY_REVIEW_REQUEST_SHOW_DELAY,
        REMOTE_CONFIG_DEFAULT_REVIEW_REQUEST_SHOW_DELAY);
  }

  /*
   * Screens
   */

  public static final Screen[] sScreens = new Screen[] {MainScreen.getInstance(),
      SourceStationScreen.getInstance(), DestinationStationScreen.getInstance(),
      SettingsScreen.getInstance()};

  /*
   * Storable objects
   */

  public static final Storable[] sStorables = new Storable[] {AdManager.getInstance(),
      SettingsScreen.getInstance(), MainScreen.getInstance(), SourceStationScreen.getInstance(),
      DestinationStationScreen.getInstance(), DialogManager.getInstance()};

  public static final DialogCaller[] sStorableDialogCallers =
      new DialogCaller[] {ProductsManager.getInstance(), AdManager.getInstance(),
          SettingsScreen.getInstance()};

  public static void onActivityCreated(Activity activity) {}
}
