/*
 * Stand-in for the Play Billing library (not the real one): a store that knows every item asked
 * for and sells nothing. Every purchase flow ends cancelled, so nothing is ever paid for.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private SkuDetails mSkuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static final class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
