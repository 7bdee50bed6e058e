/*
 * Stand-in for the Play Billing library (not the real one): a store that knows every item asked
 * for and sells nothing. Every purchase flow ends cancelled, so nothing is ever paid for.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
