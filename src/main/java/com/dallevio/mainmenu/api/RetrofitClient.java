package com.dallevio.mainmenu.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Where the stats API and the media host are, and the Retrofit that calls the API. Both base URLs
 * are settings (system properties), so a run can point them at a server on this machine.
 */
public class RetrofitClient {

    private static final String API_URL_SETTING = "apexstats.api.url";
    private static final String MEDIA_URL_SETTING = "apexstats.media.url";
    private static final String API_URL = "https://api-host.example/";
    private static final String MEDIA_URL = "https://media-host.example/";

    /**
     * The API's key is not part of this build; the setting gives one where a server needs it.
     */
    private static final String API_KEY_SETTING = "apexstats.api.key";
    private static final String SOURCE_CODE = "android";
    private static final String SOURCE_LOC = "app";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @return a Retrofit on the stats API that converts JSON with Gson and answers on the main
     * thread
     */
    public static Retrofit getApi() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_SETTING, API_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN::post)
                .build();
    }

    public static String getMediaUrl() {
        return System.getProperty(MEDIA_URL_SETTING, MEDIA_URL);
    }

    public static String getAPIKEY() {
        return System.getProperty(API_KEY_SETTING, "");
    }

    public static String getSourceCode() {
        return SOURCE_CODE;
    }

    public static String getSourceLoc() {
        return SOURCE_LOC;
    }
}
