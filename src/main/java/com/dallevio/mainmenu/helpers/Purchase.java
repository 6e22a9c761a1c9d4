package com.dallevio.mainmenu.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON record (INAPP_PURCHASE_DATA) and the store's
 * signature of that record (INAPP_DATA_SIGNATURE).
 */
public class Purchase {

    private final String mSignature;
    private final String mSku;
    private final String mOrderId;

    /**
     * @param itemType         the item type the record was read for; only "inapp" is bought here
     * @param jsonPurchaseInfo the store's JSON record of the purchase
     * @param signature        the store's signature of that record
     * @throws JSONException when the record is not a JSON object or names no productId
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mSignature = signature;
        JSONObject record = new JSONObject(jsonPurchaseInfo);
        mSku = record.getString("productId");
        // Test purchases carry no order id.
        mOrderId = record.optString("orderId");
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSignature() {
        return mSignature;
    }
}
