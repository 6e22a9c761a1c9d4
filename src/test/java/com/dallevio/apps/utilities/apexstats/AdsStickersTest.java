/*
 * Drives the whole app under Robolectric through AppRun to check ad banners, counted
 * interstitials, the sticker download and content provider, the rate prompt and the consent check.
 * Most tests call AppRun.stubs before AppRun.launch, then seed or read the app's
 * "preferences_name" file, where a stored purchaseOrder marks a premium user and counters decide
 * when prompts and ads appear. A full-screen ad is recognised by isAd, which looks for a shown
 * dialog holding a TextView that reads exactly "Ad"; stickersPopup and rateDialog find the other
 * dialogs by fragment tag and by message text. Waits poll the main looper through AppRun.waitFor,
 * because work from the local server and from timers reaches it later.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.helpers.StickerContentProvider;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Banners, interstitials, the sticker download, the rate prompt and the consent check, each run
 * from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsStickersTest {

    /**
     * The intent action the app must start to offer the sticker pack for adding.
     */
    private static final String ADD_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    @Test
    public void bannersShowOnEveryPageHideWhileTheDrawerIsOpenAndNotForPremium() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        List<RelativeLayout> banners = banners(main);
        // One container for each of the six fragments that banners() lists.
        assertEquals(6, banners.size());
        for (RelativeLayout banner : banners) {
            assertTrue(showsBanner(banner));
        }

        // Robolectric draws no frames, so the drawer's slide animation never runs: open it at once.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Polled for up to three seconds, so hiding that happens in posted work is still seen.
        assertTrue(AppRun.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START)
                && banners.stream().noneMatch(AdsStickersTest::showsBanner), 3000));
        drawer.closeDrawer(GravityCompat.START, false);
        assertTrue(AppRun.waitFor(() -> banners.stream().allMatch(AdsStickersTest::showsBanner), 3000));

        // commit writes at once, so the next launch already reads the user as premium.
        preferences().edit().putString("purchaseOrder", "order").commit();
        // A new launch makes new fragments, so the banners are looked up again.
        for (RelativeLayout banner : banners(AppRun.launch())) {
            assertFalse(showsBanner(banner));
        }
    }

    @Test
    public void newsTapAtTheStepShowsAnInterstitialThenCountsAgain() throws Exception {
        // Read from the singleton so the test follows its step, 5 unless it has been changed.
        int step = SingletonInAppBilling.getCountForInterstitial();
        // One below the step with a past date: with step 5 the count is 4, so the first counted
        // tap reaches the step and shows an ad.
        preferences().edit().putInt("preferences_interstitial_count", step - 1)
                .putString("dateForInterstitial", "01/01/2020").commit();
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        RecyclerView news = main.homeFragment.getView().findViewById(R.id.rvNews);
        // News rows come from the local server, so wait until the list has a child.
        assertTrue(AppRun.waitFor(() -> news.getChildCount() > 0, 10_000));

        news.getChildAt(0).findViewById(R.id.relContentNew).performClick();
        assertTrue(AppRun.waitFor(() -> isAd(ShadowDialog.getLatestDialog()), 3000));
        // Showing the ad sets the stored count back to 0.
        assertEquals(0, preferences().getInt("preferences_interstitial_count", -1));
        ShadowDialog.getLatestDialog().dismiss();

        news.getChildAt(0).findViewById(R.id.relContentNew).performClick();
        AppRun.idle(200);
        // The next tap only counts, from 0 to 1, far below the step.
        assertEquals(1, preferences().getInt("preferences_interstitial_count", -1));
        // The dismissed ad is no longer showing, so it fails isAd.
        assertFalse(isAd(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void downloadButtonGivesTheStickersForAWatchedVideo() throws Exception {
        AppRun.stubs(AppRun.store());
        // Registered under the build's authority so the pack query further down resolves.
        Robolectric.setupContentProvider(StickerContentProvider.class, BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        MainActivity main = AppRun.launch();
        View download = main.homeFragment.getView().findViewById(R.id.imgDownload);

        download.performClick();
        AppRun.idle(200);
        DialogFragment popup = stickersPopup(main);
        assertTrue(popup.getDialog().isShowing());
        popup.getDialog().findViewById(R.id.popUpNoThanks).performClick();
        AppRun.idle(200);
        // Declining leaves no popup and no started activity.
        assertNull(stickersPopup(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        AppRun.idle(3_000);                             // past the launch's reload of the page
        download.performClick();
        AppRun.idle(200);
        stickersPopup(main).getDialog().findViewById(R.id.popUpViewVideo).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the array keeps the one the
        // wait consumed.
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
        assertTrue(isAd(ShadowDialog.getLatestDialog()));
        // The private loading dialog, read by reflection, must be closed once the ad is up.
        assertFalse(((Dialog) ReflectionHelpers.getField(main.getDialogsHelper(), "loading")).isShowing());
        // Watching the video stores preferences_stickers, which the later taps depend on.
        assertTrue(preferences().contains("preferences_stickers"));
        assertNull(stickersPopup(main));
        assertEquals(ADD_PACK, started[0].getAction());
        String authority = started[0].getStringExtra("sticker_pack_authority");
        assertEquals(BuildConfig.CONTENT_PROVIDER_AUTHORITY, authority);
        // The pack id from the intent must name exactly one metadata row of the provider.
        try (Cursor pack = main.getContentResolver().query(Uri.parse("content://" + authority + "/metadata/"
                + started[0].getStringExtra("sticker_pack_id")), null, null, null, null)) {
            assertEquals(1, pack.getCount());
        }

        // Dismissed before the next tap, which must now skip the popup and start the add action at
        // once.
        ShadowDialog.getLatestDialog().dismiss();
        download.performClick();
        AppRun.idle(200);
        assertNull(stickersPopup(main));
        assertEquals(ADD_PACK, shadowOf(main).getNextStartedActivity().getAction());

        // Without the stickers flag but with a purchaseOrder, a premium user also skips the popup.
        preferences().edit().remove("preferences_stickers").putString("purchaseOrder", "order").commit();
        download.performClick();
        AppRun.idle(200);
        assertNull(stickersPopup(main));
        assertEquals(ADD_PACK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void ratePromptAsksEveryFewLaunchesUntilRated() throws Exception {
        AppRun.stubs(AppRun.store());
        // Seeded counts of 4 and, later, 9 each lead to a prompt on the next launch;
        // preferences_rate false means not yet rated.
        preferences().edit().putInt("preferences_count_some_love", 4).putBoolean("preferences_rate", false).commit();
        AppRun.launch();
        // The negative button closes the prompt without marking the app as rated.
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertNull(rateDialog());
        // The default of true makes this fail if the key was removed rather than kept false.
        assertFalse(preferences().getBoolean("preferences_rate", true));

        preferences().edit().putInt("preferences_count_some_love", 9).commit();
        MainActivity main = AppRun.launch();
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page: URL_STORE followed by the application id.
        assertEquals(BuildConfig.URL_STORE + BuildConfig.APPLICATION_ID, store.getDataString());
        assertTrue(preferences().getBoolean("preferences_rate", false));

        // Once rated, a seeded count of 10 gives no prompt.
        preferences().edit().putInt("preferences_count_some_love", 10).commit();
        AppRun.launch();
        assertNull(rateDialog());
    }

    @Test
    public void consentIsCheckedAtStartAndTheAppGoesOn() throws Exception {
        // Clears the consent library's cached instance so this launch asks for consent information
        // afresh.
        ReflectionHelpers.setStaticField(UserMessagingPlatform.class, "consentInformation", null);
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        // The test environment needs no consent, and the app must keep running: seven tabs are
        // built and news is loaded.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED,
                UserMessagingPlatform.getConsentInformation(main).getConsentStatus());
        assertFalse(main.isFinishing());
        assertEquals(7, ((TabLayout) main.findViewById(R.id.tabMenu)).getTabCount());
        RecyclerView news = main.homeFragment.getView().findViewById(R.id.rvNews);
        assertTrue(AppRun.waitFor(() -> news.getChildCount() > 0, 10_000));
    }

    @Test
    public void interstitialComesAtTheStepOnOrAfterTheDateAndNeverForPremium() throws Exception {
        // A bare Activity is enough, because countAction calls the interstitial utility directly
        // without launching the app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the singleton the same preferences file the test edits, since no launch sets it
        // here.
        SingletonInAppBilling.setSharedPreferences(preferences());
        int step = SingletonInAppBilling.getCountForInterstitial();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        // A date of tomorrow holds the ad back: with step 5 the count goes from 4 to 5 and no ad
        // shows.
        preferences().edit().putInt("preferences_interstitial_count", step - 1)
                .putString("dateForInterstitial", format.format(tomorrow.getTime())).commit();
        assertEquals(step, countAction(activity));
        assertFalse(isAd(ShadowDialog.getLatestDialog()));

        // With today's date and step 5, the count goes from 3 to 4 with no ad, then from 4 to 0
        // with an ad.
        preferences().edit().putInt("preferences_interstitial_count", step - 2)
                .putString("dateForInterstitial", format.format(new Date())).commit();
        assertEquals(step - 1, countAction(activity));
        assertFalse(isAd(ShadowDialog.getLatestDialog()));
        assertEquals(0, countAction(activity));
        assertTrue(isAd(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // For a premium user the count stays at step - 1 and no ad shows.
        preferences().edit().putInt("preferences_interstitial_count", step - 1).putString("purchaseOrder", "order").commit();
        assertEquals(step - 1, countAction(activity));
        assertFalse(isAd(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void stickerProviderAnswersAsWhatsAppAsks() throws Exception {
        // Queried directly through the resolver, without launching the app.
        Robolectric.setupContentProvider(StickerContentProvider.class, BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String base = "content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "/";
        // The metadata path lists one pack: identifier 1, icon tray.png and the store link.
        try (Cursor packs = resolver.query(Uri.parse(base + "metadata"), null, null, null, null)) {
            assertEquals(1, packs.getCount());
            packs.moveToFirst();
            assertEquals("1", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("tray.png", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(BuildConfig.URL_STORE + BuildConfig.APPLICATION_ID,
                    packs.getString(packs.getColumnIndexOrThrow("android_play_store_link")));
        }
        // Pack 1 holds three stickers; the first is 01.webp and has non-empty emoji text.
        try (Cursor stickers = resolver.query(Uri.parse(base + "stickers/1"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("01.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertFalse(stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")).isEmpty());
        }
        // Read through a plain stream on the descriptor: closing the AssetFileDescriptor's own
        // stream makes Robolectric reach into java.io, which Java 17 keeps closed.
        AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/1/01.webp"), "r");
        try (FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
            // The descriptor may start inside a larger file, so reading begins at its start
            // offset.
            in.getChannel().position(file.getStartOffset());
            byte[] header = new byte[12];
            assertEquals(12, in.read(header));
            // A WebP file begins with RIFF at bytes 0 to 3 and WEBP at bytes 8 to 11.
            assertEquals("RIFF", new String(header, 0, 4, StandardCharsets.US_ASCII));
            assertEquals("WEBP", new String(header, 8, 4, StandardCharsets.US_ASCII));
        }
        // contents.json in the pack's folder is not served as a sticker asset.
        assertThrows(FileNotFoundException.class,
                () -> resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/1/contents.json"), "r"));
        // An unknown path such as packs is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse(base + "packs"), null, null, null, null));
    }

    /** One counted action, as the app's screens do; gives the stored count after it. */
    private static int countAction(Activity activity) {
        Utilities.AddInterstitialWithCount(activity);
        // Idling runs any posted dialog before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 shows that the count was never stored.
        return preferences().getInt("preferences_interstitial_count", -1);
    }

    private static SharedPreferences preferences() {
        // The app's preferences file; mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences_name", 0);
    }

    private static List<RelativeLayout> banners(MainActivity main) {
        // Order follows the fragments, home first; all six must exist after the launch.
        return Arrays.asList(main.homeFragment.getAdView(), main.searchProfileFragment.getAdView(),
                main.weaponsFragment.getAdView(), main.mapFragment.getAdView(),
                main.sfxLibraryFragment.getAdView(), main.leaderboardFragment.getAdView());
    }

    private static boolean showsBanner(RelativeLayout container) {
        // A shown banner is a visible container whose only child is an AdView, which itself holds
        // one child.
        return container.getVisibility() == View.VISIBLE && container.getChildCount() == 1
                && container.getChildAt(0) instanceof AdView && ((ViewGroup) container.getChildAt(0)).getChildCount() == 1;
    }

    /** True for a shown full-screen ad placeholder. */
    private static boolean isAd(Dialog dialog) {
        // A null dialog, a hidden one, or one with no view reading exactly "Ad" is not an ad.
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), "Ad");
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too; only an
        // exact match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children; the first match ends the search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static DialogFragment stickersPopup(MainActivity main) {
        // Null before the popup fragment has been shown and after it is dismissed.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("stickers dialog");
    }

    /** The shown rate prompt, or null. */
    private static AlertDialog rateDialog() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.rate_message);
        // Searches every shown dialog, not only the latest, and picks the AlertDialog that shows
        // the rate message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && hasText(dialog.getWindow().getDecorView(), message)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
