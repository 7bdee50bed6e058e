/*
 * The app's color scheme, held as mutable static ARGB ints that drawing code reads, plus one
 * shared Paint. applyTheme fills the fields for the chosen theme and then copies the text colors
 * into TextPaint's shared paints, so those paints follow the last applied theme. Fields without an
 * initializer stay 0, which is fully transparent, until a theme is applied; App.onCreate applies
 * the light theme.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import melvadex.subwayrouteplanner_free.common.util.ColorType;

/**
 * Application color scheme.
 */
public final class Colors {
  /**
   * Colors are packed ARGB with alpha in the top byte; the BLACK_O constants keep black and vary
   * only that alpha byte.
   */
  private static final int WHITE = 0xFFFFFFFF;
  private static final int BLACK = 0xFF000000;
  private static final int BLACK_O87 = 0xDE000000;
  private static final int BLACK_O60 = 0x99000000;
  private static final int BLACK_O38 = 0x61000000;
  private static final int BLACK_O26 = 0x42000000;
  private static final int BLACK_O20 = 0x33000000;
  private static final int BLACK_O12 = 0x1F000000;
  private static final int GREY_100 = 0xFFF5F5F5;
  private static final int GREY_300 = 0xFFE0E0E0;
  private static final int GREY_600 = 0xFF757575;

  /*
   * Status bar
   */

  public static int sStatusBarBackground = BLACK_O20;
  public static ColorType
      sStatusBarContentType = ColorType.LIGHT;

  /*
   * Screen
   */

  public static int sScreenBackground;

  /*
   * Text
   */

  public static int sTextPrimary;
  public static int sTextSecondary;
  public static int sTextHint;
  public static int sTextDisabled;

  /*
   * Icons and drawable resources
   */

  public static int sIcon;
  public static int sIconChecked;
  public static int sIconDisabled;
  public static int sDivider;
  public static int sDividerSubscreenModeBackground;
  /**
   * Has a fixed initializer, so it keeps this value whatever theme is applied; the same holds for
   * sToolbarShadow.
   */
  public static int sDividerSubscreenModeShadow = 0x3A000000;

  /*
   * Touch effects
   */

  public static int sTouchEffect;

  public static ColorType sRippleTouchEffectDefaultType;
  public static int sRippleTouchEffectLight = 0x29FFFFFF;
  public static int sRippleTouchEffectLightBackground = 0x19FFFFFF;
  public static int sRippleTouchEffectLightForeground = 0x1AFFFFFF;
  public static int sRippleTouchEffectDark = 0x29000000;
  public static int sRippleTouchEffectDarkBackground;
  public static int sRippleTouchEffectDarkForeground;

  public static boolean sToolbarButtonTouchEffectLightColorRequired;

  /*
   * UI elements
   */

  public static int sToolbarBackground;
  public static int sToolbarShadow = 0x3A000000;
  public static int sToolbarTitleText;
  public static int sToolbarButtonIcon;

  public static int sListItemSubtitleText;
  public static int sListItemPrimaryText;
  public static int sListItemSecondaryText;

  public static int sSliderThumbOn;
  public static int sSliderThumbOff;
  public static int sSliderTrackOn;
  public static int sSliderTrackOff;
  public static int sSliderTrackMark;
  public static int sSliderTouchedThumbOff;
  public static int sSliderTouchedTrackOff;

  public static int sSnackbarBackground;
  public static int sSnackbarMessageText;
  public static int sSnackbarButtonText;

  public static int sDialogScrim = BLACK_O60;
  public static int sDialogWindowShadow = 0xB0000000;
  public static int sDialogWindowBackground;
  public static int sDialogTitleText;
  public static int sDialogMessageText;
  public static int sDialogButtonText;

  /*
   * Navigation bar
   */
  public static int sNavigationBarBackground;
  public static int sNavigationBarDivider;
  public static ColorType sNavigationBarContentType;

  /*
   * Paint
   */

  public static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Recolors and returns the one shared Paint, so a returned paint holds its color only until the
   * next paint call; draw with it right away.
   */
  public static Paint paint(int color) {
    sPaint.setColor(color);
    return sPaint;
  }

  /*
   * Color scheme settings
   */

  public enum Theme {
    LIGHT, DARK
  }

  public static void applyDefaultTheme() { applyTheme(Theme.LIGHT); }

  /**
   * setTextPaintColors runs after the switch so the paints get the colors just set; within this
   * class it is the only path that updates them.
   */
  public static void applyTheme(Theme theme) {
    switch (theme) {
      case LIGHT:
        applyLightTheme();
        break;
      case DARK:
        applyDarkTheme();
        break;
    }
    setTextPaintColors();
  }

  private static void applyLightTheme() {
    // Dark status bar icons are supported by the platform from API 23 (M), so from there the bar
    // is light grey with dark content; older versions get black with light content.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      sStatusBarBackground = GREY_300;
      sStatusBarContentType = ColorType.DARK;
    } else {
      sStatusBarBackground = BLACK;
      sStatusBarContentType = ColorType.LIGHT;
    }
    sScreenBackground = WHITE;
    sTextPrimary = BLACK_O87;
    sTextSecondary = BLACK_O60;
    sTextHint = BLACK_O38;
    sTextDisabled = BLACK_O38;
    sIcon = BLACK_O60;
    sIconChecked = BLACK_O60;
    sIconDisabled = BLACK_O38;
    sDivider = BLACK_O12;
    sDividerSubscreenModeBackground = GREY_300;
    sTouchEffect = BLACK_O12;
    // Unlike the light ripple colors, which have fixed initializers, the dark ripple background
    // and foreground are set per theme here.
    sRippleTouchEffectDarkBackground = 0x0F000000;
    sRippleTouchEffectDarkForeground = 0x10000000;
    sToolbarBackground = GREY_100;
    sToolbarTitleText = BLACK_O87;
    sToolbarButtonIcon = BLACK_O60;
    sListItemSubtitleText = BLACK_O60;
    sListItemPrimaryText = BLACK_O87;
    sListItemSecondaryText = BLACK_O60;
    sSliderThumbOn = 0xFF666666;
    sSliderThumbOff = BLACK_O26;
    sSliderTrackOn = 0xFF666666;
    sSliderTrackOff = BLACK_O26;
    sSliderTrackMark = BLACK;
    sSliderTouchedThumbOff = BLACK_O38;
    sSliderTouchedTrackOff = BLACK_O38;
    sSnackbarBackground = 0xFF323232;
    sSnackbarMessageText = WHITE;
    sSnackbarButtonText = WHITE;
    sDialogWindowBackground = WHITE;
    sDialogTitleText = BLACK_O87;
    sDialogMessageText = BLACK_O60;
    sDialogButtonText = BLACK_O87;
    // Dark navigation bar icons start at API 26 (O): from there the bar is transparent with the
    // standard divider and dark content, and before that it is black with no visible divider.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      sNavigationBarBackground = Color.TRANSPARENT;
      sNavigationBarDivider = sDivider;
      sNavigationBarContentType = ColorType.DARK;
    } else {
      sNavigationBarBackground = BLACK;
      sNavigationBarDivider = Color.TRANSPARENT;
      sNavigationBarContentType = ColorType.LIGHT;
    }
  }

  /**
   * Copies seven of the text colors into the matching TextPaint paints; other fields, such as
   * sSnackbarButtonText, get no paint here.
   */
  private static void setTextPaintColors() {
    TextPaint.sToolbarTitle.setColor(sToolbarTitleText);
    TextPaint.sListItemSubtitle.setColor(sListItemSubtitleText);
    TextPaint.sListItemPrimary.setColor(sListItemPrimaryText);
    TextPaint.sListItemSecondary.setColor(sListItemSecondaryText);
    TextPaint.sSnackbarMessage.setColor(sSnackbarMessageText);
    TextPaint.sDialogTitle.setColor(sDialogTitleText);
    TextPaint.sDialogMessage.setColor(sDialogMessageText);
  }

  private static void applyDarkTheme() {}
}
