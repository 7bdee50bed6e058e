/*
 * Stand-in for the Mobile Ads SDK (not the real one): an interstitial loads at once, and showing
 * it prints a line and closes it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
