/*
 * Stand-in for the Mobile Ads SDK (not the real one): an interstitial loads at once, and showing
 * it prints a line and closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
