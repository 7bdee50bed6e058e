/*
 * Stand-in for the Play Billing library (not the real one): a store that knows every item asked
 * for and sells nothing. Every purchase flow ends cancelled, so nothing is ever paid for.
 */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String mSku;
    private final String mPurchaseToken;
    private boolean mAcknowledged;

    Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    void acknowledge() {
        mAcknowledged = true;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static final class PurchasesResult {
        private final List<Purchase> mPurchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            mPurchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
