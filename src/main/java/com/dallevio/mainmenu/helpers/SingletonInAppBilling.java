/*
 * Keeps app-wide state in static fields behind one lazily made instance. Setters store the
 * preferences, their editor, the coordinator and the helpers, and getters hand them back; the only
 * values set here are the defaults, so a getter returns null until its setter has run. Because
 * every field is static, instance setters and static setters write the same storage, and the
 * values last for the process rather than for one activity. getDetailPackageSelected reads one
 * package's price and title from the store's getSkuDetails bundle, and getSKUList gives the three
 * package ids to ask for.
 */
package com.dallevio.mainmenu.helpers;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance shared by the whole app: the preferences and their editor, the coordinator that
 * shows snackbars, the dialogs and Firebase helpers, the paging cursors and page sizes, the share
 * request codes, the interstitial step, and the three donation packages with their prices and
 * owned flags.
 */
public class SingletonInAppBilling {

    /**
     * Made by the first call to Instance; it holds no state of its own, since every field below is
     * static.
     */
    private static SingletonInAppBilling instance;

    /**
     * These five start null and stay null until their setters run; each getter returns whatever
     * was last set.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static CoordinatorLayout coordinatorLayout;
    private static DialogsHelper dialogsHelper;
    private static FirebaseHelper firebaseHelper;

    /**
     * Actions counted before an interstitial shows.
     */
    private static int countForInterstitial = 5;

    /**
     * News page size, and key of the last news row read; -1 means the first page.
     */
    private static final int FIREBASE_LIMIT = 10;
    /**
     * A process-wide cursor: a caller starting the news list over must set it back to -1 itself,
     * as AppRun.launch does between runs.
     */
    private static int lastNewsKey = -1;

    /**
     * Leaderboard page size, and key and ordered value of the last row read; "0" means the first
     * page.
     */
    private static final int LIMIT_ITEMS_TOP = 10;
    /**
     * Set through separate setters, so a caller starting the leaderboard over must reset both, as
     * AppRun.launch does.
     */
    private static String lastTopIdFirebase = "0";
    private static String valueLastTopIdFirebase = "0";

    private static final int FACEBOOK_REQUEST_CODE = 64206;
    private static final int TWEET_COMPOSER_REQUEST_CODE = 64207;

    /**
     * Store product ids of the three packages, in the order getSKUList returns them.
     */
    private static final String SKU_PACKAGE_PRO1 = "donation_pro1";
    private static final String SKU_PACKAGE_PRO2 = "donation_pro2";
    private static final String SKU_PACKAGE_PRO3 = "donation_pro3";

    /**
     * Shown until the store answers with its own prices.
     */
    private static String finalPricepackage_PRO1 = "$0.99";
    private static String finalPricepackage_PRO2 = "$2.99";
    private static String finalPricepackage_PRO3 = "$4.99";

    /**
     * False at every process start; only the setters change them, and nothing here saves them.
     */
    private static boolean haveDonationPRO1 = false;
    private static boolean haveDonationPRO2 = false;
    private static boolean haveDonationPRO3 = false;

    /**
     * Private so that Instance is the only way to get an object.
     */
    private SingletonInAppBilling() {
    }

    /**
     * Synchronized so that two threads making the first call at once still share one object; later
     * calls return it unchanged.
     */
    public static synchronized SingletonInAppBilling Instance() {
        if (instance == null) {
            instance = new SingletonInAppBilling();
        }
        return instance;
    }

    /**
     * Same object as Instance; both names lead to the one lazy creation.
     */
    public static SingletonInAppBilling getInstance() {
        return Instance();
    }

    /**
     * Price and title of one package in the store's answer to getSkuDetails.
     *
     * @param skuDetails the store's bundle, whose DETAILS_LIST holds one JSON text per package
     * @param sku        the package looked for
     * @return {price, title}; both null when the answer lacks that package or is an error
     */
    public static String[] getDetailPackageSelected(Bundle skuDetails, String sku) {
        // Both slots start null and stay null for any field the matching entry lacks.
        String[] values = new String[2];
        // On any code other than OK the list is not read and {null, null} comes back.
        if (skuDetails.getInt("RESPONSE_CODE") != IabHelper.BILLING_RESPONSE_RESULT_OK) {
            return values;
        }
        // Each entry is one JSON text; for example
        // {"productId":"donation_pro2","price":"$2.99","title":"Pro 2"} with sku donation_pro2
        // gives {"$2.99", "Pro 2"}. Every entry is read, so when two match, the later one wins.
        for (String detail : skuDetails.getStringArrayList("DETAILS_LIST")) {
            try {
                JSONObject object = new JSONObject(detail);
                // optString gives "" for a missing productId, so such an entry never matches a
                // package id.
                if (sku.equals(object.optString("productId"))) {
                    // The null fallback keeps a missing field null instead of turning it into an
                    // empty string.
                    values[0] = object.optString("price", null);
                    values[1] = object.optString("title", null);
                }
            } catch (JSONException e) {
                // A malformed entry is printed and skipped; the loop goes on with the rest.
                e.printStackTrace();
            }
        }
        return values;
    }

    public static ArrayList<String> getSKUList() {
        // A new list on each call, so a caller may change it without touching the ids.
        return new ArrayList<>(Arrays.asList(SKU_PACKAGE_PRO1, SKU_PACKAGE_PRO2, SKU_PACKAGE_PRO3));
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static void setSharedPreferences(SharedPreferences sharedPreferences) {
        // Class-qualified because the parameter has the field's name.
        SingletonInAppBilling.sharedPreferences = sharedPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        // An instance method writing a static field: every caller shares the one editor last set.
        SingletonInAppBilling.editor = editor;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        SingletonInAppBilling.coordinatorLayout = coordinatorLayout;
    }

    public DialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    public void setDialogsHelper(DialogsHelper dialogsHelper) {
        SingletonInAppBilling.dialogsHelper = dialogsHelper;
    }

    public static FirebaseHelper getFirebaseHelper() {
        return firebaseHelper;
    }

    public static void setFirebaseHelper(FirebaseHelper firebaseHelper) {
        SingletonInAppBilling.firebaseHelper = firebaseHelper;
    }

    public static int getCountForInterstitial() {
        return countForInterstitial;
    }

    public static void setCountForInterstitial(int countForInterstitial) {
        // Changes the step for the whole process; the tests read this value to seed the stored
        // count one below it.
        SingletonInAppBilling.countForInterstitial = countForInterstitial;
    }

    public int getFIREBASE_LIMIT() {
        return FIREBASE_LIMIT;
    }

    public int getLastNewsKey() {
        return lastNewsKey;
    }

    public void setLastNewsKey(int lastNewsKey) {
        // -1 starts the news list from its first page again.
        SingletonInAppBilling.lastNewsKey = lastNewsKey;
    }

    public static int getLimitItemsTop() {
        return LIMIT_ITEMS_TOP;
    }

    public String getLAST_TOP_ID_FIREBASE() {
        return lastTopIdFirebase;
    }

    public void setLAST_TOP_ID_FIREBASE(String lastTopIdFirebase) {
        // "0" here and in setVALUE_LAST_TOP_ID_FIREBASE starts the leaderboard over.
        SingletonInAppBilling.lastTopIdFirebase = lastTopIdFirebase;
    }

    public String getVALUE_LAST_TOP_ID_FIREBASE() {
        return valueLastTopIdFirebase;
    }

    public void setVALUE_LAST_TOP_ID_FIREBASE(String valueLastTopIdFirebase) {
        SingletonInAppBilling.valueLastTopIdFirebase = valueLastTopIdFirebase;
    }

    public int getFACEBOOK_REQUEST_CODE() {
        return FACEBOOK_REQUEST_CODE;
    }

    public int getTWEET_COMPOSER_REQUEST_CODE() {
        return TWEET_COMPOSER_REQUEST_CODE;
    }

    public static String getSkuPackagePro1() {
        return SKU_PACKAGE_PRO1;
    }

    public static String getSkuPackagePro2() {
        return SKU_PACKAGE_PRO2;
    }

    public static String getSkuPackagePro3() {
        return SKU_PACKAGE_PRO3;
    }

    public static String getFinalPricepackage_PRO1() {
        return finalPricepackage_PRO1;
    }

    public static void setFinalPricepackage_PRO1(String price) {
        finalPricepackage_PRO1 = price;
    }

    public static String getFinalPricepackage_PRO2() {
        return finalPricepackage_PRO2;
    }

    public static void setFinalPricepackage_PRO2(String price) {
        finalPricepackage_PRO2 = price;
    }

    public static String getFinalPricepackage_PRO3() {
        return finalPricepackage_PRO3;
    }

    public static void setFinalPricepackage_PRO3(String price) {
        finalPricepackage_PRO3 = price;
    }

    public static boolean isHaveDonationPRO1() {
        return haveDonationPRO1;
    }

    public static void setHaveDonationPRO1(boolean have) {
        haveDonationPRO1 = have;
    }

    public static boolean isHaveDonationPRO2() {
        return haveDonationPRO2;
    }

    public static void setHaveDonationPRO2(boolean have) {
        haveDonationPRO2 = have;
    }

    public static boolean isHaveDonationPRO3() {
        return haveDonationPRO3;
    }

    public static void setHaveDonationPRO3(boolean have) {
        haveDonationPRO3 = have;
    }
}
