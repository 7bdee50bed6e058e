/*
 * Application subclass that keeps a static handle to itself, localizes its base context before
 * anything else is attached, applies the light color theme and ad setup at creation, and sends
 * analytics screen names and store-page launches through the main activity's static instance.
 * applyLanguage runs at attach time and again on each configuration change, and it also rewrites
 * the process-wide default Locale.
 */
package melvadex.subwayrouteplanner_free;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.util.LocaleUtils;
import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.view.MainActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public final class App extends Application {
  private static App sInstance;
  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * The platform builds one Application per process before any activity, so getInstance is
   * non-null from then on; static initializers that read it, such as the one in Behaviors, rely on
   * this.
   */
  public App() { sInstance = this; }

  public static App getInstance() { return sInstance; }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(applyLanguage(base));
  }

  @Override public void onCreate() {
    super.onCreate();
    Colors.applyDefaultTheme();
    AdManager.initialize();
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
  }

  @Override public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The returned context is dropped here, so only the default-locale change and whatever
    // LocaleUtils does to this context remain.
    applyLanguage(this);
  }

  /**
   * Sets application content language from the default locale.
   */
  public static Context applyLanguage(Context context) {
    String language = Locale.getDefault().getLanguage();

    /* Map the system language to one of the application content languages. */
    language = language.equals("ru") || language.equals("uk") || language.equals("be") ? "ru" : "en";

    Locale locale = new Locale(language, Locale.getDefault().getCountry());
    // Later calls then see the mapped locale, and mapping it again is stable: a system be_BY
    // becomes ru_BY, and ru_BY maps back to ru_BY.
    Locale.setDefault(locale);
    return LocaleUtils.applyToContext(context, locale);
  }

  public void setCurrentScreenName(String currentScreenName) {
    mFirebaseAnalytics.setCurrentScreen(MainActivity.getInstance(), currentScreenName, null);
  }

  public void openSourceDistribution() {
    openApplicationMarketPage(getPackageName());
  }

  private void openApplicationMarketPage(String packageName) {
    openMarketPage("market://details?id=" + packageName,
        "http://play.google.com/store/apps/details?id=" + packageName);
  }

  private void openMarketPage(String pageUri, String fallbackPageUri) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUri));
      MainActivity.getInstance().startActivity(intent);
    } catch (Exception e) {
      // If the market: link cannot be opened, for example because no store app handles it, the web
      // URL is tried; a second failure is swallowed, so the call does nothing.
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackPageUri));
        MainActivity.getInstance().startActivity(intent);
      } catch (Exception ignored) {}
    }
  }
}
