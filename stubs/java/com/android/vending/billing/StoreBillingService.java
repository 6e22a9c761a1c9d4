package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the store app's billing service (the Play Store side of in-app billing v3), for a
 * user who has bought nothing: it sells the items it is given at its own prices, reports nothing
 * owned, and declines every purchase. It has no way to turn paid; a test that needs a paid store
 * writes its own {@link IInAppBillingService.Stub}.
 *
 * <p>Under Robolectric it is registered for the billing intent with
 * ShadowApplication#setComponentNameAndServiceForBindServiceForIntent.
 */
public class StoreBillingService extends IInAppBillingService.Stub {

    private static final String ITEM_TYPE_INAPP = "inapp";

    private final String currencyCode;
    private final Map<String, Long> priceMicrosBySku;

    /**
     * @param currencyCode     ISO 4217 code of the prices, e.g. "USD"
     * @param priceMicrosBySku the items sold: SKU to price in millionths of the currency unit
     */
    public StoreBillingService(String currencyCode, Map<String, Long> priceMicrosBySku) {
        this.currencyCode = currencyCode;
        this.priceMicrosBySku = new LinkedHashMap<>(priceMicrosBySku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return supported(apiVersion, type) ? BILLING_RESPONSE_RESULT_OK
                : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * One JSON text per asked SKU that this store sells; unknown SKUs are left out.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList(ITEM_ID_LIST);
        if (!supported(apiVersion, type) || asked == null) {
            answer.putInt(RESPONSE_CODE, supported(apiVersion, type)
                    ? BILLING_RESPONSE_RESULT_ERROR : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : asked) {
                Long micros = priceMicrosBySku.get(sku);
                if (micros == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("productId", sku);
                item.put("type", ITEM_TYPE_INAPP);
                item.put("price", formatPrice(micros));
                item.put("price_amount_micros", micros.longValue());
                item.put("price_currency_code", currencyCode);
                item.put("title", sku);
                item.put("description", "");
                details.add(item.toString());
            }
        } catch (JSONException e) {
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
            return answer;
        }
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList(DETAILS_LIST, details);
        return answer;
    }

    /**
     * Declines: an item it sells gives {@link #BILLING_RESPONSE_RESULT_ERROR} (no payment can be
     * taken here), any other {@link #BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE}. Never a BUY_INTENT.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        if (!supported(apiVersion, type)) {
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        } else if (priceMicrosBySku.containsKey(sku)) {
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        } else {
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        }
        return answer;
    }

    /**
     * Nothing owned: one page of empty lists.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        if (!supported(apiVersion, type)) {
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return answer;
        }
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<String>());
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<String>());
        return answer;
    }

    private static boolean supported(int apiVersion, String type) {
        return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type);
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
