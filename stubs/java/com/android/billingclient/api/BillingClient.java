/*
 * Stand-in for the Play Billing library (not the real one): a store that knows every item asked
 * for and sells nothing. Every purchase flow ends cancelled, so nothing is ever paid for.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /**
     * The context is ignored here; the real library uses it to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new StoreClient(mListener);
        }
    }

    /** Answers on the main thread, as the store's callbacks come. */
    private static final class StoreClient extends BillingClient {
        /** Purchases the store holds for this user; no flow of this stand-in adds one. */
        private static final List<Purchase> sPurchases = new ArrayList<>();

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener mListener;
        private boolean mReady;

        StoreClient(PurchasesUpdatedListener listener) {
            mListener = listener;
        }

        @Override public boolean isReady() {
            return mReady;
        }

        @Override public void startConnection(BillingClientStateListener listener) {
            // Setup always succeeds and no disconnect is ever reported, unlike the real client.
            mMainHandler.post(() -> {
                mReady = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            });
        }

        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            // Every SKU asked for gets details here; the real client returns only products set up
            // for the app.
            for (String sku : params.getSkusList()) details.add(new SkuDetails(sku));
            mMainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
        }

        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            System.out.println("Billing stand-in: purchase flow for " + params.getSkuDetails().getSku() + " ends unpaid");
            // No purchase screen opens, unlike the real library: the flow prints and posts
            // USER_CANCELED with null purchases.
            mMainHandler.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }

        @Override public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(new ArrayList<>(sPurchases));
        }

        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            for (Purchase purchase : sPurchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) purchase.acknowledge();
            }
            mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
        }
    }
}
