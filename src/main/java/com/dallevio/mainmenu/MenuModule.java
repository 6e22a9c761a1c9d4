package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

/**
 * The drawer menu's rows, found in the activity's layout. The activity handles the language and
 * remove-ads rows itself and hands every other row to clickFromMenu.
 */
public class MenuModule {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public LinearLayout linLanguage;
    public LinearLayout linRemoveAds;

    public MenuModule(Activity activity) {
        setActivity(activity);
    }

    /**
     * Takes the activity whose layout holds the rows.
     */
    public void setActivity(Activity activity) {
        linLanguage = activity.findViewById(R.id.linLanguage);
        linRemoveAds = activity.findViewById(R.id.linRemoveAds);
    }

    /**
     * The share rows share the app's store link; the result comes back to the activity under the
     * row's request code.
     */
    public void clickFromMenu(View view, Activity activity) {
        int requestCode;
        if (view.getId() == R.id.linShareFacebook) {
            requestCode = SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE();
        } else if (view.getId() == R.id.linShareTwitter) {
            requestCode = SingletonInAppBilling.Instance().getTWEET_COMPOSER_REQUEST_CODE();
        } else {
            return;
        }
        String link = STORE_LINK + activity.getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, link));
        activity.startActivityForResult(Intent.createChooser(share, activity.getString(R.string.app_name)), requestCode);
    }
}
