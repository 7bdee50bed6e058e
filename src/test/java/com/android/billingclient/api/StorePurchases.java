package com.android.billingclient.api;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Test code only: puts a purchase into the billing stand-in's store, as if the user had paid. */
public final class StorePurchases {

    public static void add(String sku) throws ClassNotFoundException {
        List<Purchase> purchases = ReflectionHelpers.getStaticField(
                Class.forName("com.android.billingclient.api.BillingClient$StoreClient"), "sPurchases");
        purchases.add(new Purchase(sku, sku + "-token"));
    }
}
