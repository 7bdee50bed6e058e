/*
 * Keeps the app's in-app products and their ownership in sync with Google Play Billing through one
 * process-wide instance. The constructor seeds ownership from a private preferences file and
 * starts connecting; a successful connection reads cached purchases and then fetches SKU details,
 * which purchase needs before it can launch the billing flow. A purchase requested while
 * disconnected is stored in two pending fields and resumed from the connection or SKU-details
 * callback, or dropped with an error dialog if either fails. Ownership changes are saved to
 * preferences and broadcast to registered listeners, and the two dialogs are built through the
 * DialogCaller callback.
 */
package melvadex.subwayrouteplanner_free.util.products;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogCaller;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProductsManager implements DialogCaller {

    /**
     * This id is used both as the billing SKU and as the suffix of its preference key.
     */
    public static final String ITEM_ID_ADS_REMOVAL = "ads_removal";

    private static final String PREFERENCES_FILE_NAME = "products";
    /**
     * Combined with an item id, this forms keys such as "item_purchased_ads_removal".
     */
    private static final String PREFERENCE_ITEM_PURCHASED = "item_purchased_";

    private static final String DIALOG_PURCHASE_ERROR = "purchase_error";
    private static final String DIALOG_ITEM_ALREADY_PURCHASED = "item_already_purchased";

    /**
     * Created eagerly when the class loads, so App.getInstance() must already be available at that
     * point.
     */
    private static final ProductsManager sInstance = new ProductsManager();

    private final Product[] mItems = {new Product(ITEM_ID_ADS_REMOVAL)};

    /**
     * A HashSet, so registering the same listener twice keeps a single entry.
     */
    private final Set<ProductsManagerStateListener> mStateListeners = new HashSet<>();

    private final BillingClient mBillingClient;
    private boolean mConnecting;
    private boolean mItemsSkuDetailsRequestRunning;
    /**
     * Becomes true only after a response code of OK; prepareIfNotReady uses it to decide whether
     * to ask for the details again.
     */
    private boolean mItemsSkuDetailsObtained;
    private boolean mInPurchaseProcess;

    /**
     * Starts at 0, so the first getItem refreshes unless a connection callback has already stamped
     * it.
     */
    private long mItemsStatusesQueryTryDateTime;

    /**
     * Together with mPendingPurchaseItemId, this records a purchase requested before billing was
     * ready; both are set or cleared together.
     */
    private Activity mPendingPurchaseActivity;
    private String mPendingPurchaseItemId;


    public static ProductsManager getInstance() {
        return sInstance;
    }

    private ProductsManager() {
        // Loading saved statuses first lets isPurchased answer from the last known values before
        // billing responds.
        SharedPreferences preferences = preferences();
        for (Product item : mItems) {
            item.setPurchased(preferences.getBoolean(PREFERENCE_ITEM_PURCHASED + item.getId(), false));
        }

        mBillingClient = BillingClient.newBuilder(App.getInstance())
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // Cleared on every purchase update, so hasRunningTasks stops blocking; a null
                    // list only informs listeners.
                    mInPurchaseProcess = false;
                    if (purchases != null) {
                        setItemsStatuses(purchases);
                    } else {
                        notifyStateListeners();
                    }
                })
                .build();

        connect();
    }

    public void addStateListener(ProductsManagerStateListener listener) {
        mStateListeners.add(listener);
    }

    public void removeStateListener(ProductsManagerStateListener listener) {
        mStateListeners.remove(listener);
    }

    public boolean hasRunningTasks() {
        // While any of these flags is true, purchase and prepareIfNotReady return without doing
        // anything.
        return mConnecting || mItemsSkuDetailsRequestRunning || mInPurchaseProcess;
    }

    public void prepareIfNotReady() {
        if (hasRunningTasks()) {
            return;
        }
        // Reconnects if needed; otherwise it repeats the SKU-details request only if an earlier
        // one did not succeed.
        if (!mBillingClient.isReady()) {
            connect();
        } else if (!mItemsSkuDetailsObtained) {
            makeItemsSkuDetailsRequest();
        }
    }

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    private void connect() {
        mConnecting = true;
        // Listeners are told before the connection starts, so they can see hasRunningTasks report
        // true.
        notifyStateListeners();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                mConnecting = false;
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // On failure a pending purchase is cancelled with an error dialog, and
                    // listeners learn that connecting has ended.
                    if (mPendingPurchaseActivity != null) {
                        mPendingPurchaseActivity = null;
                        mPendingPurchaseItemId = null;
                        DialogManager.getInstance().show(ProductsManager.this, DIALOG_PURCHASE_ERROR);
                    }
                    notifyStateListeners();
                    return;
                }
                // Listeners are notified here only if the cache read did not already notify them
                // through setItemsStatuses.
                if (!setItemsStatusesByPurchasesCache()) {
                    notifyStateListeners();
                }
                // Details come before the pending purchase because purchase needs them; the
                // details callback resumes the pending purchase itself.
                if (!mItemsSkuDetailsObtained) {
                    makeItemsSkuDetailsRequest();
                } else if (mPendingPurchaseActivity != null) {
                    purchase(mPendingPurchaseActivity, mPendingPurchaseItemId);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void makeItemsSkuDetailsRequest() {
        mItemsSkuDetailsRequestRunning = true;
        notifyStateListeners();
        List<String> skuList = new ArrayList<>();
        for (Product item : mItems) {
            skuList.add(item.getId());
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();

        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> detailsList) {
                mItemsSkuDetailsRequestRunning = false;
                // The flag needs an OK code, but any non-null list is still applied to the items.
                mItemsSkuDetailsObtained = (result.getResponseCode() == BillingClient.BillingResponseCode.OK);
                if (detailsList != null) {
                    setItemsSkuDetails(detailsList);
                    if (mPendingPurchaseActivity != null) {
                        purchase(mPendingPurchaseActivity, mPendingPurchaseItemId);
                    }
                } else {
                    // Without a list, a pending purchase cannot proceed, so it is dropped and an
                    // error dialog is shown.
                    notifyStateListeners();
                    if (mPendingPurchaseActivity != null) {
                        mPendingPurchaseActivity = null;
                        mPendingPurchaseItemId = null;
                        DialogManager.getInstance().show(ProductsManager.this, DIALOG_PURCHASE_ERROR);
                    }
                }
            }
        });
    }


    public Product getItem(String id) {
        // Statuses are refreshed from the purchases cache at most once per minimum interval.
        if (System.currentTimeMillis() - mItemsStatusesQueryTryDateTime
                >= Configuration.PRODUCTS_MANAGER_ITEMS_STATUSES_QUERY_MIN_INTERVAL) {
            setItemsStatusesByPurchasesCache();
        }

        for (Product item : mItems) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        // Any id that is not in mItems throws, so callers must pass a known id such as
        // ITEM_ID_ADS_REMOVAL.
        throw new IllegalArgumentException();
    }

    public void purchase(Activity currentActivity, String itemId) {
        if (hasRunningTasks()){
            return;
        }
        // When not connected, the request is stored and a connection is started;
        // onBillingSetupFinished or the details callback calls purchase again.
        if (!mBillingClient.isReady()) {
            mPendingPurchaseActivity = currentActivity;
            mPendingPurchaseItemId = itemId;
            connect();
            return;
        }
        Product item = getItem(itemId);
        SkuDetails skuDetails = item.getSkuDetails();
        // Without SKU details the billing flow cannot be built, so the call returns without
        // showing a dialog.
        if (skuDetails == null) {
            return;
        }

        // The pending request is cleared before launching, so later callbacks do not start the
        // flow a second time.
        mPendingPurchaseActivity = null;
        mPendingPurchaseItemId = null;

        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        int responseCode = mBillingClient.launchBillingFlow(currentActivity, params).getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // OK means the billing screen opened; the flag stays set until the purchases listener
            // in the constructor clears it.
            mInPurchaseProcess = true;
            notifyStateListeners();
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // When Play reports the item as already owned, it is marked purchased locally before
            // the informational dialog is shown.
            SharedPreferences.Editor editor = preferences().edit();
            setItemPurchased(getItem(itemId), true, editor);
            editor.apply();
            notifyStateListeners();// сохранить изменение сначала, а потом проинформировать
            DialogManager.getInstance().show(ProductsManager.this, DIALOG_ITEM_ALREADY_PURCHASED);
        } else {
            DialogManager.getInstance().show(this, DIALOG_PURCHASE_ERROR);
        }


    }


    private void setItemsSkuDetails(List<SkuDetails> detailsList) {
        itemLoop:
        for (Product item : mItems) {
            String itemId = item.getId();
            for (SkuDetails details : detailsList) {
                if (itemId.equals(details.getSku())) {
                    item.setSkuDetails(details);
                    continue itemLoop;
                }
            }
            // Items missing from the response lose their details, so purchase ignores them until a
            // later request fills them in.
            item.setSkuDetails(null);
        }
        notifyStateListeners();
    }

    private boolean setItemsStatusesByPurchasesCache() {
        // The time is stamped before the readiness check, so a failed attempt also postpones the
        // next refresh from getItem.
        mItemsStatusesQueryTryDateTime = System.currentTimeMillis();
        if (!mBillingClient.isReady()) {
            // Skips starting a second connection while one is already in flight.
            if (!mConnecting) {
                connect();
            }
            // Returning false tells callers that listeners have not been notified yet.
            return false;
        }
        // queryPurchases reads Google Play's locally cached purchases synchronously rather than
        // making a network call.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            setItemsStatuses(purchases);
            return true;
        }
        return false;
    }

    private void setItemsStatuses(List<Purchase> purchases) {
        SharedPreferences.Editor editor = preferences().edit();
        AcknowledgePurchaseResponseListener acknowledgePurchaseListener = result -> {
        };

        itemLoop:
        for (Product item : mItems) {
            final String itemId = item.getId();
            for (Purchase purchase : purchases) {
                if (itemId.equals(purchase.getSku())) {
                    int purchaseState = purchase.getPurchaseState();
                    // Only the PURCHASED state counts as owned; pending and other states mark the
                    // item as not owned.
                    boolean currentlyPurchased = (purchaseState == Purchase.PurchaseState.PURCHASED);
                    if (currentlyPurchased && !purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgement = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        // Purchases that are owned but not yet acknowledged are acknowledged here;
                        // the result is ignored by the empty listener.
                        mBillingClient.acknowledgePurchase(acknowledgement, acknowledgePurchaseListener);
                    }
                    setItemPurchased(item, currentlyPurchased, editor);
                    continue itemLoop;
                }
            }
            // An item with no matching purchase is marked as not owned.
            setItemPurchased(item, false, editor);
        }


        // All changes go into one editor, which is applied once after the loop.
        editor.apply();
        notifyStateListeners();
    }

    private void setItemPurchased(Product item, boolean value, SharedPreferences.Editor editor) {
        // Only changed values are written, so the editor stays empty when nothing differs.
        if (item.isPurchased() != value) {
            item.setPurchased(value);
            editor.putBoolean(PREFERENCE_ITEM_PURCHASED + item.getId(), value);
        }
    }

    private void notifyStateListeners() {
        // Iterating over a copy lets a listener add or remove listeners inside onStateChange
        // without a ConcurrentModificationException.
        List<ProductsManagerStateListener> stateListenersCopy = new ArrayList<>(mStateListeners);
        for (ProductsManagerStateListener listener : stateListenersCopy) {
            listener.onStateChange(this);
        }
    }


    @Override
    public boolean buildDialog(Dialog dialog) {
        // Returns true after filling in one of the two dialogs this class shows, and false for any
        // other name.
        switch (dialog.getName()) {
            case DIALOG_PURCHASE_ERROR:
                dialog.setMessage(R.string.products_manager_purchase_error_dialog_message);
                dialog.addAction(R.string.flat_button_ok);
                return true;
            case DIALOG_ITEM_ALREADY_PURCHASED:
                dialog.setMessage(R.string.products_manager_item_already_purchased_dialog_message);
                dialog.addAction(R.string.flat_button_ok);
                return true;
            default:
                return false;
        }
    }

}
