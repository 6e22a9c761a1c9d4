package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the store's in-app billing service interface (Play Billing AIDL, API version 3),
 * which a real build generates from IInAppBillingService.aidl. Written by hand with only the calls
 * the app makes. {@link Stub#asInterface(IBinder)} serves binders of the same process only (the
 * store stand-in, or a test's own store); there is no parcel proxy for a remote binder.
 *
 * <p>The bundle keys and response codes are those of the documented v3 protocol.
 */
public interface IInAppBillingService extends IInterface {

    /** Bundle keys of the v3 protocol. */
    String RESPONSE_CODE = "RESPONSE_CODE";
    String ITEM_ID_LIST = "ITEM_ID_LIST";
    String DETAILS_LIST = "DETAILS_LIST";
    String BUY_INTENT = "BUY_INTENT";
    String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /** Response codes of the v3 protocol. */
    int BILLING_RESPONSE_RESULT_OK = 0;
    int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * Whether the store bills items of this type for this API version.
     *
     * @return a response code, {@link #BILLING_RESPONSE_RESULT_OK} when supported
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * Details of the items named in skusBundle's {@link #ITEM_ID_LIST}.
     *
     * @return {@link #RESPONSE_CODE} and, on success, {@link #DETAILS_LIST}: one JSON text per
     * item the store sells
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    /**
     * Starts buying an item.
     *
     * @return {@link #RESPONSE_CODE} and, on success, {@link #BUY_INTENT}: the PendingIntent of
     * the store's purchase screen
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    /**
     * The items of this type the user owns, one page at a time.
     *
     * @param continuationToken null for the first page, else the token the previous page gave
     * @return {@link #RESPONSE_CODE}, {@link #INAPP_PURCHASE_ITEM_LIST},
     * {@link #INAPP_PURCHASE_DATA_LIST} and {@link #INAPP_DATA_SIGNATURE_LIST}
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /**
     * Base class of a store living in this process.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder handed to onServiceConnected.
         *
         * @return the service, or null when the binder is not a local billing service
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
