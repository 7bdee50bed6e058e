/*
 * Stand-in for the Play Billing library (not the real one): a store that knows every item asked
 * for and sells nothing. Every purchase flow ends cancelled, so nothing is ever paid for.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    private final String mSku;

    SkuDetails(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
