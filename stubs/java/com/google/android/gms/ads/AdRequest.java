/*
 * Stand-in for the Mobile Ads SDK (not the real one): an interstitial loads at once, and showing
 * it prints a line and closes it.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
