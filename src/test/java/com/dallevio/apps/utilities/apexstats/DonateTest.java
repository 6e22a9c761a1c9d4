/*
 * Tests the donate tab: prices from the billing service, a purchase the unpaid store declines,
 * owned tiers, a completed purchase, a partial price answer and failed billing setup. Each test
 * installs a store through AppRun.stubs: either AppRun.store() or a TestStore, which forwards to
 * it unless a call is overridden. It then launches MainActivity, opens menu tab 6 and reads the
 * three tier texts with prices(). SingletonInAppBilling keeps prices and owned flags statically,
 * so resetBilling restores them around every test. PaidStore reports owned SKUs from a list the
 * test can grow and returns a buy intent.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreBillingService;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The donate tab: the store's prices, a purchase the unpaid store declines, and (with a paid
 * store written here) owned tiers and a completed purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    /**
     * SKU ids come from the singleton, so these tests follow whatever ids it defines.
     */
    private static final String PRO1 = SingletonInAppBilling.getSkuPackagePro1();
    private static final String PRO2 = SingletonInAppBilling.getSkuPackagePro2();
    private static final String PRO3 = SingletonInAppBilling.getSkuPackagePro3();
    /**
     * DEFAULT_PRICES joins resetBilling's three prices with spaces, as prices() does. STORE_PRICES
     * is the text the tests expect once a store's price answer is shown.
     */
    private static final String DEFAULT_PRICES = "$0.99 $2.99 $4.99";
    private static final String STORE_PRICES = "$1.49 $3.49 $6.49";

    /** The prices and owned flags are static and outlive a test: each starts and ends on the defaults. */
    @Before
    @After
    public void resetBilling() {
        SingletonInAppBilling.setHaveDonationPRO1(false);
        SingletonInAppBilling.setHaveDonationPRO2(false);
        SingletonInAppBilling.setHaveDonationPRO3(false);
        SingletonInAppBilling.setFinalPricepackage_PRO1("$0.99");
        SingletonInAppBilling.setFinalPricepackage_PRO2("$2.99");
        SingletonInAppBilling.setFinalPricepackage_PRO3("$4.99");
    }

    @Test
    public void donateTabShowsDefaultPricesUntilTheStoreAnswers() throws Exception {
        // created holds the last activity created. The overridden getSkuDetails records the
        // screen's prices at the moment the store is asked, proving the defaults show until the
        // answer arrives.
        Activity[] created = new Activity[1];
        watchCreated(created);
        String[] shownWhenAsked = new String[1];
        AppRun.stubs(new TestStore() {
            @Override
            public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) throws RemoteException {
                shownWhenAsked[0] = prices(created[0]);
                return super.getSkuDetails(version, pkg, type, skus);
            }
        });
        MainActivity main = AppRun.launch();
        openDonateTab(main);

        assertEquals(DEFAULT_PRICES, shownWhenAsked[0]);
        assertEquals(main.getString(R.string.motivate_us), main.getTxtTitle().getText().toString());
        assertEquals(STORE_PRICES, prices(main));
    }

    @Test
    public void unpaidStoreDeclinesAPurchaseAndNothingIsStored() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        openDonateTab(main);

        // Under the unpaid store, a tap on the third tier starts no purchase screen. A dialog then
        // shows the failed-purchase title and the store's error message.
        tap(main.findViewById(R.id.linCinema));
        assertNull(shadowOf(main).getLastIntentSenderRequest());
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.purchase_failed),
                ((TextView) popup.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Unable to buy item: store error.",
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        tap(popup.getButton(DialogInterface.BUTTON_POSITIVE));

        // Mode 0 is MODE_PRIVATE. The declined purchase must write none of the purchase, reward or
        // sticker keys, nor the premium flag.
        SharedPreferences preferences = main.getSharedPreferences("preferences_name", 0);
        for (int key : new int[]{R.string.purchaseOrder, R.string.shareAndRewarded, R.string.preferences_stickers}) {
            assertFalse(preferences.contains(main.getString(key)));
        }
        assertFalse(preferences.contains("premium_status_key"));
        assertFalse(SingletonInAppBilling.isHaveDonationPRO3());
        assertEquals(STORE_PRICES, prices(main));
    }

    @Test
    public void ownedTiersShowThanksAndACompletedPurchaseDoesTheSame() throws Exception {
        // PaidStore owning PRO1 turns the first tier into the thanks text and makes its row not
        // clickable. The premium flag and an order id are stored, and no banner ad is shown.
        PaidStore store = new PaidStore(PRO1);
        AppRun.stubs(store);
        MainActivity main = AppRun.launch();
        openDonateTab(main);
        String thanks = main.getString(R.string.thanks);
        SharedPreferences preferences = main.getSharedPreferences("preferences_name", 0);

        assertEquals(thanks + " $3.49 $6.49", prices(main));
        assertFalse(main.findViewById(R.id.linIcecream).isClickable());
        tap(main.findViewById(R.id.linIcecream));
        assertNull(shadowOf(main).getLastIntentSenderRequest());
        assertTrue(preferences.getBoolean("premium_status_key", false));
        String order = preferences.getString(main.getString(R.string.purchaseOrder), null);
        assertTrue(order != null && !order.isEmpty());
        assertEquals(0, bannersShown(main.getWindow().getDecorView()));

        // Buying the second tier starts an intent sender with the finish-purchase request code.
        // PRO2 is added to the owned list before the result is delivered, so the next owned query
        // reports it.
        tap(main.findViewById(R.id.linCoffee));
        ShadowActivity.IntentSenderRequest buy = shadowOf(main).getLastIntentSenderRequest();
        assertEquals(MainActivity.getFinishPurchase(), buy.requestCode);
        store.owned.add(PRO2);
        main.onActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData(PRO2))
                .putExtra("INAPP_DATA_SIGNATURE", "signature-" + PRO2));
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.purchase_success),
                ((TextView) popup.findViewById(R.id.alertTitle)).getText().toString());
        tap(popup.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for the second owned-purchases query, which follows the success dialog's button.
        AppRun.waitFor(() -> store.purchasesAsked == 2, 2000);
        AppRun.idle(100);

        assertEquals(thanks + " " + thanks + " $6.49", prices(main));
        assertFalse(main.findViewById(R.id.linCoffee).isClickable());
        assertTrue(SingletonInAppBilling.isHaveDonationPRO2());
        assertTrue(preferences.contains(main.getString(R.string.preferences_stickers)));
        // The stored order id changes to the new purchase's.
        assertNotEquals(order, preferences.getString(main.getString(R.string.purchaseOrder), null));
        assertEquals(0, bannersShown(main.getWindow().getDecorView()));
    }

    @Test
    public void anAnswerWithoutASkuLeavesItsPrice() throws Exception {
        // Prices are in micro-units: 1_490_000 shows as "$1.49", as the assert below checks. Only
        // PRO1 and PRO2 are priced.
        StoreBillingService store = new StoreBillingService("USD", Map.of(PRO1, 1_490_000L, PRO2, 3_490_000L));
        Bundle asked = new Bundle();
        asked.putStringArrayList("ITEM_ID_LIST", SingletonInAppBilling.getSKUList());
        Bundle answer = store.getSkuDetails(3, BuildConfig.APPLICATION_ID, "inapp", asked);
        // For a SKU missing from the answer, getDetailPackageSelected returns an array of two
        // nulls. The third tier then keeps its default "$4.99".
        assertArrayEquals(new String[2], SingletonInAppBilling.getDetailPackageSelected(answer, PRO3));
        assertEquals("$1.49", SingletonInAppBilling.getDetailPackageSelected(answer, PRO1)[0]);

        AppRun.stubs(store);
        MainActivity main = AppRun.launch();
        openDonateTab(main);
        assertEquals("$1.49 $3.49 $4.99", prices(main));
    }

    @Test
    public void failedSetupLeavesThePrices() throws Exception {
        // Billing reported unavailable leaves the default prices in place.
        AppRun.stubs(new TestStore() {
            @Override
            public int isBillingSupported(int version, String pkg, String type) {
                return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            }
        });
        MainActivity main = AppRun.launch();
        openDonateTab(main);
        assertEquals(DEFAULT_PRICES, prices(main));
        main.finish();

        // Making the billing service's bind action unbindable fails setup at the bind step, and a
        // second launch still shows the defaults.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        main = AppRun.launch();
        openDonateTab(main);
        assertEquals(DEFAULT_PRICES, prices(main));
    }

    private static void openDonateTab(MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(6).select();
        AppRun.idle(200);
    }

    /** A tap, then the main looper runs (ButterKnife's rows take one tap until it does). */
    private static void tap(View view) throws InterruptedException {
        view.performClick();
        // The idle lets the main looper run after the click.
        AppRun.idle(100);
    }

    /** The three tiers' texts, or "no view" before the donate page exists. */
    private static String prices(Activity activity) {
        TextView[] texts = {activity.findViewById(R.id.txtIceCream), activity.findViewById(R.id.txtCoffee),
                activity.findViewById(R.id.txtCinema)};
        // A null first text means the donate page has not been inflated yet.
        if (texts[0] == null) {
            return "no view";
        }
        return texts[0].getText() + " " + texts[1].getText() + " " + texts[2].getText();
    }

    /** Banner containers that are shown and hold an ad. */
    private static int bannersShown(View view) {
        // An ad container counts once when it is visible and holds a child; the search does not
        // descend into it.
        if (view.getId() == R.id.adView) {
            return view.getVisibility() == View.VISIBLE && ((ViewGroup) view).getChildCount() > 0 ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += bannersShown(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** Notes the activities the app creates, so a store can look at the screen while it is asked. */
    private static void watchCreated(Activity[] created) {
        // Every created activity overwrites created[0], so it holds the most recent one.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                created[0] = activity;
            }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static String purchaseData(String sku) throws Exception {
        // purchaseState 0 with an order id derived from the SKU. Both getPurchases and the
        // purchase result build data here, and pair it with the same "signature-" + sku signature.
        return new JSONObject().put("orderId", "GPA.0000-" + sku).put("packageName", BuildConfig.APPLICATION_ID)
                .put("productId", sku).put("purchaseState", 0).toString();
    }

    /** A store of these tests: answers as the unpaid store unless a test overrides a call. */
    private static class TestStore extends IInAppBillingService.Stub {
        /**
         * unpaid is AppRun.store() seen through the billing interface; each override below
         * forwards its call to it.
         */
        final IInAppBillingService unpaid = IInAppBillingService.Stub.asInterface(AppRun.store());

        @Override
        public int isBillingSupported(int version, String pkg, String type) throws RemoteException {
            return unpaid.isBillingSupported(version, pkg, type);
        }

        @Override
        public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) throws RemoteException {
            return unpaid.getSkuDetails(version, pkg, type, skus);
        }

        @Override
        public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) throws RemoteException {
            return unpaid.getBuyIntent(version, pkg, sku, type, payload);
        }

        @Override
        public Bundle getPurchases(int version, String pkg, String type, String token) throws RemoteException {
            return unpaid.getPurchases(version, pkg, type, token);
        }
    }

    /** A paid store, in the tests only: reports its owned SKUs and opens its purchase screen. */
    private static class PaidStore extends TestStore {
        /**
         * owned is a copy the test can grow mid-run. purchasesAsked is volatile, so each write is
         * visible to any thread polling it.
         */
        final ArrayList<String> owned;
        volatile int purchasesAsked;

        PaidStore(String... owned) {
            this.owned = new ArrayList<>(Arrays.asList(owned));
        }

        @Override
        public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
            Bundle answer = new Bundle();
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            // An OK answer whose buy intent is an immutable PendingIntent for a "store.BUY" action
            // carrying the requested SKU.
            answer.putParcelable(BUY_INTENT, PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int version, String pkg, String type, String token) {
            // Counts every owned-purchases query; the purchase test waits for this to reach 2.
            purchasesAsked++;
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            try {
                for (String sku : owned) {
                    data.add(purchaseData(sku));
                    signatures.add("signature-" + sku);
                }
            } catch (Exception e) {
                // JSON building throws a checked exception, which this method cannot declare, so
                // it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            Bundle answer = new Bundle();
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            // The item, data and signature lists are parallel, in the owned list's order.
            answer.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<>(owned));
            answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
            answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
            return answer;
        }
    }
}
