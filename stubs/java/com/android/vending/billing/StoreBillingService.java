package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the store app's billing service (the Play Store side of in-app billing v3), for a
 * user who has bought nothing: it sells the items it is given at its own prices, reports nothing
 * owned, and declines every purchase. It has no way to turn paid; a test that needs a paid store
 * writes its own {@link IInAppBillingService.Stub}. The app asks it for in-app items of API
 * version 3 only, which it always supports.
 *
 * <p>Under Robolectric it is registered for the billing intent with
 * ShadowApplication#setComponentNameAndServiceForBindServiceForIntent.
 */
public class StoreBillingService extends IInAppBillingService.Stub {

    private final String currencyCode;
    private final Map<String, Long> priceMicrosBySku;

    /**
     * @param currencyCode     ISO 4217 code of the prices, e.g. "USD"
     * @param priceMicrosBySku the items sold: SKU to price in millionths of the currency unit
     */
    public StoreBillingService(String currencyCode, Map<String, Long> priceMicrosBySku) {
        this.currencyCode = currencyCode;
        this.priceMicrosBySku = priceMicrosBySku;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * One JSON text (productId, price, title) per asked SKU that this store sells; unknown SKUs
     * are left out.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList(ITEM_ID_LIST)) {
                Long micros = priceMicrosBySku.get(sku);
                if (micros != null) {
                    details.add(new JSONObject().put("productId", sku).put("price", formatPrice(micros))
                            .put("title", sku).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList(DETAILS_LIST, details);
        return answer;
    }

    /**
     * Declines with {@link #BILLING_RESPONSE_RESULT_ERROR}: no payment can be taken here. Never a
     * BUY_INTENT.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        return answer;
    }

    /**
     * Nothing owned: one page of empty lists.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<String>());
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<String>());
        return answer;
    }

    /**
     * The price as the store shows it, e.g. "$1.49".
     */
    private String formatPrice(long micros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(micros / 1000000.0);
    }
}
