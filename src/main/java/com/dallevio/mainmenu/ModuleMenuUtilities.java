package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.dallevio.mainmenu.helpers.LocaleHelper;

/**
 * Helpers shared by the menu and the app's screens.
 */
public class ModuleMenuUtilities {

    /**
     * Applies the language stored in the preferences; nothing when none is stored yet.
     */
    public static void ChangeLanguage(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        String language = preferences.getString(activity.getString(R.string.preferences_language), "");
        if (!language.isEmpty()) {
            LocaleHelper.setLocale(activity, language);
        }
    }

    /**
     * Opens a link from an activity; nothing happens when no app opens it.
     *
     * @param packageName not used: the app opens its links in whatever app takes them
     */
    public static void goToLinks(Context context, String url, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d("ModuleMenuUtilities", "No app opens " + url);
        }
    }
}
