package com.dallevio.mainmenu.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * In-app billing (store API version 3) over the store's IInAppBillingService: setup, the owned
 * purchases, and the purchase flow, whose result comes back through
 * {@link #handleActivityResult(int, int, Intent)}.
 *
 * <p>One asynchronous operation (an inventory query or a purchase flow) runs at a time.
 *
 * <p>Purchases are taken as the store reports them: the store's licence key needed to verify
 * their signatures is not in this build, so no signature is read or verified.
 */
public class IabHelper {

    /** Response codes of the v3 protocol. */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /** Keys of the store's bundles and result intents. */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IInAppBillingService mService;
    private boolean mSetupDone = false;

    /** Name of the asynchronous operation in progress, null when none. */
    private String mAsyncOperation;

    /** Request code and listener of the purchase flow waiting for its activity result. */
    private int mPurchaseRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param ctx             any context of the app
     * @param base64PublicKey the store's licence key for the app; not used, as no signature is
     *                        verified (see the class comment)
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * Binds the store's billing service and checks that it bills in-app items. The listener
     * hears the outcome on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    int response = mService.isBillingSupported(API_VERSION,
                            mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response,
                                "In-app billing not supported: " + describe(response) + "."));
                        return;
                    }
                    mSetupDone = true;
                    listener.onIabSetupFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                                    "Billing service failed during setup."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later calls on the lost service fail with a RemoteException, which each reports.
            }
        };

        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(STORE_PACKAGE);
        if (!mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE));
        }
    }

    /**
     * @return true once the store has been bound and bills in-app items
     */
    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * Ends the asynchronous operation in progress, if any, so a new one may start.
     */
    public void flagEndAsync() {
        mAsyncOperation = null;
    }

    /**
     * Reads the owned in-app purchases on a background thread, once setup is done. The listener
     * hears the result and the inventory on the main thread.
     *
     * @throws IabAsyncInProgressException when another asynchronous operation is in progress
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                final IabResult result = queryPurchases(inventory);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the store for the purchase screen of one in-app item and starts it, once setup is
     * done. A store that declines is reported to the listener at once; otherwise the listener
     * hears the outcome when the activity passes its result to
     * {@link #handleActivityResult(int, int, Intent)}.
     *
     * @param act         the activity that receives the result
     * @param sku         the item to buy
     * @param requestCode request code of the purchase screen
     * @param listener    hears the outcome on the main thread
     * @param extraData   developer payload the store keeps with the purchase
     * @throws IabAsyncInProgressException when another asynchronous operation is in progress
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(),
                    sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response,
                        "Unable to buy item: " + describe(response) + "."), null);
                return;
            }
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable(BUY_INTENT);
            mPurchaseRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            flagEndAsync();
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unable to start the purchase."), null);
        }
    }

    /**
     * Takes the result of the purchase screen started by
     * {@link #launchPurchaseFlow(Activity, String, int, OnIabPurchaseFinishedListener, String)}
     * and tells that flow's listener.
     *
     * @return false when the result is not that of a purchase flow in progress
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mPurchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        // A cancelled screen may give no data at all.
        int response = data == null ? BILLING_RESPONSE_RESULT_OK : getResponseCode(data.getExtras());
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            try {
                Purchase purchase = new Purchase(data.getStringExtra(INAPP_PURCHASE_DATA));
                listener.onIabPurchaseFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                        "The store's purchase data could not be read."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            int failure = response != BILLING_RESPONSE_RESULT_OK
                    ? response : BILLING_RESPONSE_RESULT_USER_CANCELED;
            listener.onIabPurchaseFinished(new IabResult(failure,
                    "Purchase not completed: " + describe(failure) + "."), null);
        } else {
            int failure = response != BILLING_RESPONSE_RESULT_OK
                    ? response : BILLING_RESPONSE_RESULT_ERROR;
            listener.onIabPurchaseFinished(new IabResult(failure,
                    "Purchase failed: " + describe(failure) + "."), null);
        }
        return true;
    }

    /**
     * Reads the owned in-app purchases into the inventory. Runs off the main thread. One page
     * holds them all (the app sells three items).
     */
    private IabResult queryPurchases(Inventory inventory) {
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                    ITEM_TYPE_INAPP, null);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response,
                        "Unable to read the owned items: " + describe(response) + ".");
            }
            for (String purchaseData : owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST)) {
                inventory.addPurchase(new Purchase(purchaseData));
            }
        } catch (RemoteException e) {
            return new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                    "Billing service failed while reading the owned items.");
        } catch (JSONException e) {
            return new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                    "The store's purchase data could not be read.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * RESPONSE_CODE of a store bundle or result extras. The store may send it as an int or a
     * long; a missing code means OK.
     */
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
    }

    /**
     * Meaning of a failed v3 response code, for messages.
     */
    private static String describe(int response) {
        switch (response) {
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                return "cancelled by the user";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return "billing unavailable";
            case BILLING_RESPONSE_RESULT_ERROR:
                return "store error";
            default:
                return "response code " + response;
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Cannot start " + operation + ": "
                    + mAsyncOperation + " is in progress.");
        }
        mAsyncOperation = operation;
    }

    /**
     * Thrown when an asynchronous operation starts while another is in progress.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Hears the outcome of {@link #startSetup(OnIabSetupFinishedListener)}.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Hears the outcome of {@link #queryInventoryAsync(QueryInventoryFinishedListener)}; the
     * inventory is complete only when the result is a success.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * Hears the outcome of a purchase flow; the purchase is null unless it succeeded.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
