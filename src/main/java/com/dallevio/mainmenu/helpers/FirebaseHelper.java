package com.dallevio.mainmenu.helpers;

import android.content.Context;

import com.dallevio.mainmenu.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The database paths the app reads, the database and sign-in entry points, and the push topic.
 * Paths with %s take their parts in the order the getter names.
 */
public class FirebaseHelper {

    private static final String NEWS_PATH = "news/%s";
    private static final String STORE_PATH = "store/%s";
    private static final String CATALOG_STATS_PATH = "catalog_stats";
    private static final String CATEGORIES_LEGENDS = "legends";
    private static final String TOP_PATH = "tops/%s/%s";
    private static final String CATEGORIES_WEAPONS = "weapons_categories";
    private static final String WEAPONS = "weapons/%s";
    private static final String PROFILE_PATH = "profiles/%2$s/%1$s";
    private static final String MUSIC_LIST_PATH = "music_list";
    private static final String PLAY_LIST_PATH = "playlists/%s";

    /**
     * Push topics are named by this prefix and the language, e.g. "news_es".
     */
    private static final String TOPIC_PREFIX = "news_";

    public DatabaseReference getDataReference(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    public FirebaseAuth getFirebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    /**
     * Subscribes to, or leaves, the push topic of the language stored in the preferences.
     */
    public static void subscribeUnsubscribeTopic(Context context, boolean subscribe) {
        String language = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.preferences_language), "en");
        if (subscribe) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_PREFIX + language);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_PREFIX + language);
        }
    }

    /**
     * @return news of one language: format with the language code
     */
    public String getNEWS_PATH() {
        return NEWS_PATH;
    }

    /**
     * @return one store: format with "featured" or "exclusive"
     */
    public String getSTORE_PATH() {
        return STORE_PATH;
    }

    public String getCATALOG_STATS_PATH() {
        return CATALOG_STATS_PATH;
    }

    public String getCATEGORIES_LEGENDS() {
        return CATEGORIES_LEGENDS;
    }

    /**
     * @return one leaderboard: format with the platform, then the legend
     */
    public String getTOP_PATH() {
        return TOP_PATH;
    }

    public String getCATEGORIES_WEAPONS() {
        return CATEGORIES_WEAPONS;
    }

    /**
     * @return the weapons of one category: format with the category key
     */
    public String getWEAPONS() {
        return WEAPONS;
    }

    /**
     * @return one player's profile: format with the tag, then the platform
     */
    public String getPROFILE_PATH() {
        return PROFILE_PATH;
    }

    public static String getMusicListPath() {
        return MUSIC_LIST_PATH;
    }

    /**
     * @return the sounds of one legend: format with its lower-case name
     */
    public static String getPlayListPath() {
        return PLAY_LIST_PATH;
    }
}
