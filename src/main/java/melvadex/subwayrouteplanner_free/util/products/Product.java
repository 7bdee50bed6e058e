/*
 * Holds one purchasable item's id, its billing SKU details and whether it is owned; the setters
 * are package-private, so only code in this package changes them.
 */
package melvadex.subwayrouteplanner_free.util.products;

import com.android.billingclient.api.SkuDetails;

public final class Product {

    private final String mId;
    private SkuDetails mSkuDetails;
    private boolean mPurchased;

    Product(String id) {
        mPurchased = false;
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    void setSkuDetails(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    public boolean isPurchased() {
        return mPurchased;
    }

    void setPurchased(boolean purchased) {
        mPurchased = purchased;
    }
}
