package com.dallevio.mainmenu.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON record (INAPP_PURCHASE_DATA).
 */
public class Purchase {

    private final String mSku;
    private final String mOrderId;

    /**
     * @param jsonPurchaseInfo the store's JSON record of the purchase
     * @throws JSONException when the record is not a JSON object or names no productId
     */
    Purchase(String jsonPurchaseInfo) throws JSONException {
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
}
