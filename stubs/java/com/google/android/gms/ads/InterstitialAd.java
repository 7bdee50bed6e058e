/*
 * Stand-in for the Mobile Ads SDK (not the real one): an interstitial loads at once, and showing
 * it prints a line and closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isLoading() {
        return false;
    }

    /** The ad is used up by showing it; its listener hears it closed on the main thread. */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        System.out.println("Ads stand-in: interstitial " + mAdUnitId + " shown and closed");
        mMainHandler.post(mAdListener::onAdClosed);
    }
}
