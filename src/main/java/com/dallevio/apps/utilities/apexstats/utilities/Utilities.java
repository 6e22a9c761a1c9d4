package com.dallevio.apps.utilities.apexstats.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.dallevio.apps.utilities.apexstats.BuildConfig;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.fragments.StickersPopUpFragment;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishGetSoundListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishVideo;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Static helpers shared by the screens: language and status bar, ads, rate prompt, stickers,
 * number formatting and the sound files.
 */
public class Utilities {

    /**
     * The rate prompt shows on every launch count that is a multiple of this step.
     */
    private static final int RATE_STEP = 5;
    /**
     * A rewarded video is due once the rewarded counter reaches this step.
     */
    private static final int REWARDED_STEP = 3;
    /**
     * A watched video restarts the rewarded counter here, the value SplashActivity seeds.
     */
    private static final int REWARDED_START = 1;
    /**
     * Request code of the WhatsApp add-pack intent.
     */
    private static final int ADD_PACK_REQUEST = 200;
    /**
     * The identifier of the only sticker pack in assets/stickers/contents.json.
     */
    private static final String STICKER_PACK_ID = "1";
    private static final String ADD_PACK_ACTION = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    private static final String EXTRA_PACK_ID = "sticker_pack_id";
    private static final String EXTRA_PACK_AUTHORITY = "sticker_pack_authority";
    private static final String EXTRA_PACK_NAME = "sticker_pack_name";
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final int BUFFER_SIZE = 4096;

    private Utilities() {
    }

    /**
     * Applies the stored language to the activity.
     */
    public static void ChangeLanguage(Activity activity) {
        ModuleMenuUtilities.ChangeLanguage(activity);
    }

    /**
     * Paints the status bar in the theme's dark primary colour.
     */
    public static void colorStatusBar(Application application, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(application, R.color.colorPrimaryDark));
    }

    /**
     * Rate prompt: while the user has not rated, every RATE_STEP launches (counted by
     * SplashActivity) a dialog asks to rate the app. "Rate" opens the store page and stops the
     * prompt; "later" only closes it.
     */
    public static void showSomeLove(final MainActivity activity) {
        final SharedPreferences preferences = preferences(activity);
        int count = preferences.getInt(activity.getString(R.string.preferences_count_some_love), 0);
        if (preferences.getBoolean(activity.getString(R.string.preferences_rate), false)
                || count <= 0 || count % RATE_STEP != 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    preferences.edit().putBoolean(activity.getString(R.string.preferences_rate), true).commit();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(BuildConfig.URL_STORE + activity.getPackageName())));
                })
                .setNegativeButton(R.string.rate_later, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Puts a medium rectangle banner into the page's newly inflated, empty container, whose
     * gravity centres it. Nothing for a premium user.
     */
    public static void checkForBigBanner(Activity activity, RelativeLayout container) {
        if (isPremium(activity)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(activity.getString(R.string.banner_AD_UNIT_ID));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts an action. When the count reaches the interstitial step and the grace date stored by
     * SplashActivity has come, an interstitial is loaded and shown over the context, an activity,
     * and the count restarts at 0. Never for a premium user.
     */
    public static void AddInterstitialWithCount(final Context context) {
        if (isPremium(context)) {
            return;
        }
        SharedPreferences preferences = preferences(context);
        String countKey = context.getString(R.string.preferences_interstitial_count);
        int count = preferences.getInt(countKey, 0) + 1;
        if (count >= SingletonInAppBilling.getCountForInterstitial() && isDateReached(
                preferences.getString(context.getString(R.string.dateForInterstitial), ""))) {
            count = 0;
            InterstitialAd.load(context, context.getString(R.string.interstitial_AD_UNIT_ID),
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialAd.show((Activity) context);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        }
                    });
        }
        preferences.edit().putInt(countKey, count).commit();
    }

    /**
     * Shows the rewarded video popup; finishVideo hears whether the video was watched.
     */
    public static void ShowStickersPopup(Activity activity, RewardedAd rewardedAd, FinishVideo finishVideo) {
        StickersPopUpFragment stickersPopUpFragment = StickersPopUpFragment.newInstance();
        stickersPopUpFragment.setRewardedVideoAd(rewardedAd);
        stickersPopUpFragment.setFinishVideo(finishVideo);
        stickersPopUpFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "stickers dialog");
    }

    /**
     * Hands the app's sticker pack (served by StickerContentProvider) to WhatsApp; a snackbar
     * tells when no app takes it.
     */
    public static void PackStickers(Activity activity) {
        Intent intent = new Intent(ADD_PACK_ACTION);
        intent.putExtra(EXTRA_PACK_ID, STICKER_PACK_ID);
        intent.putExtra(EXTRA_PACK_AUTHORITY, BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        intent.putExtra(EXTRA_PACK_NAME, activity.getString(R.string.sticker_pack_name));
        try {
            activity.startActivityForResult(intent, ADD_PACK_REQUEST);
        } catch (ActivityNotFoundException e) {
            DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(),
                    activity.getString(R.string.whatsapp_not_installed),
                    ContextCompat.getColor(activity, R.color.alert_snackbar));
        }
    }

    /**
     * A count for display: below 10,000 with at most two decimals (1.25; whole numbers without
     * decimals, 0 gives "0"); from 10,000 in thousands with one decimal and "k" (12.5k); when
     * that would read 1000k or more, in millions with one decimal and "m" (1.2m, 2m).
     */
    public static String getNumberString(float number) {
        BigDecimal value = new BigDecimal(Float.toString(number));
        if (value.abs().compareTo(BigDecimal.valueOf(10000)) < 0) {
            return plain(value.setScale(2, RoundingMode.HALF_UP));
        }
        BigDecimal thousands = value.movePointLeft(3).setScale(1, RoundingMode.HALF_UP);
        if (thousands.abs().compareTo(BigDecimal.valueOf(1000)) < 0) {
            return plain(thousands) + "k";
        }
        return plain(value.movePointLeft(6).setScale(1, RoundingMode.HALF_UP)) + "m";
    }

    /**
     * The text with its first letter in upper case.
     */
    public static String upperFirst(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * True when the app may already write the sound file (WRITE_EXTERNAL_STORAGE granted); the
     * caller asks for the permission itself, with its own request code, when false.
     */
    public static boolean isWritePermissionGranted(Activity activity, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when a rewarded video is due before the next sound: the rewarded counter has reached
     * REWARDED_STEP. Never for a premium user.
     */
    public static boolean checkVideoRingstone(Activity activity) {
        return !isPremium(activity) && preferences(activity)
                .getInt(activity.getString(R.string.rewardedCount), REWARDED_START) >= REWARDED_STEP;
    }

    /**
     * A watched video restarts the rewarded counter; any other sound adds one to it.
     */
    public static void incrementRewardedCont(Context context, boolean watched) {
        SharedPreferences preferences = preferences(context);
        String key = context.getString(R.string.rewardedCount);
        int count = watched ? REWARDED_START : preferences.getInt(key, REWARDED_START) + 1;
        preferences.edit().putInt(key, count).commit();
    }

    /**
     * Explains the write-settings permission and opens its system screen for this app.
     */
    public static void ShowPermitionPopup(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.go_settings, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton(R.string.no_thanks, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Writes the body to fileName in the app's external files folder (internal files folder when
     * there is none) on the calling thread, then tells the listener on the main thread: (true, the
     * file's path) or (false, "") when writing failed.
     */
    public static void saveToDisk(Context context, ResponseBody body, final FinishGetSoundListener listener, String fileName) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        File file = new File(folder, fileName);
        boolean success;
        try (ResponseBody source = body;
             InputStream in = source.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        final boolean saved = success;
        final String path = success ? file.getAbsolutePath() : "";
        new Handler(Looper.getMainLooper()).post(() -> listener.getSound(saved, path));
    }

    /**
     * Opens the share sheet for the audio file at path, through the app's FileProvider, from the
     * activity given as context.
     */
    public static void shareFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, null));
    }

    /**
     * Premium: a purchase is stored (MainActivity.activeFull and DonateFragment store its order).
     */
    private static boolean isPremium(Context context) {
        return preferences(context).contains(context.getString(R.string.purchaseOrder));
    }

    /**
     * The app's preferences file (the one SingletonInAppBilling holds too).
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
    }

    /**
     * True when today is on or after the stored date (dd/MM/yyyy); a missing (empty) or
     * unreadable date holds nothing back.
     */
    private static boolean isDateReached(String storedDate) {
        // Same default locale as SplashActivity, which writes the date.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        try {
            Date today = formatter.parse(formatter.format(new Date()));
            return !today.before(formatter.parse(storedDate));
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * The number without trailing zeros or exponent: 2.0 gives "2", 0.00 gives "0".
     */
    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
