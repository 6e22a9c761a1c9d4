/*
 * Drives the sounds tab of the running app under Robolectric. Each test calls start, which sets up
 * AppRun's stubs and launches MainActivity. It then uses openLegend to select the tab and open one
 * legend's sound list, and taps rows or the player bar. The helpers page, click, assertPlaying,
 * shared, preferences and text wrap the lookups and timed waits, so each test reads as a sequence
 * of taps and checks. The share and ringtone tests seed the rewarded counter in the
 * "preferences_name" shared preferences before tapping, which decides whether a video dialog comes
 * first. The last test calls the Utilities counter methods directly on a bare Activity.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.adapters.RecyclerViewSoundAdapter;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sounds tab (page 4), run from the app's start: legends, playback, share, ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundLibraryTest {

    @Test
    public void legendsShowTheirNumberedSoundsAndBackReturns() throws Exception {
        MainActivity main = start();
        RecyclerView legends = page(main).findViewById(R.id.rvListMusic);
        RecyclerView sounds = openLegend(main, 5);

        // Three legends per grid row, so the six legends fill two rows and position 5, the last
        // one, is WRAITH.
        assertEquals(3, ((GridLayoutManager) legends.getLayoutManager()).getSpanCount());
        assertEquals(6, legends.getAdapter().getItemCount());
        assertEquals("WRAITH", text(legends.getChildAt(5), R.id.txtName));
        // The count shown on the legend tile agrees with the four sound rows that the opened list
        // holds below.
        assertEquals("4 sounds", text(legends.getChildAt(5), R.id.txtSounds));
        assertEquals(4, sounds.getChildCount());
        // Sound rows show a 1-based number with a trailing period, so the child at index 1 reads
        // "2.".
        assertEquals("2.", text(sounds.getChildAt(1), R.id.txtNumber));
        assertEquals("Sample voice line 2", text(sounds.getChildAt(1), R.id.txtName));
        // The player bar is visible for this legend, while legend 4 at the end of the test leaves
        // it hidden, so its visibility depends on which legend is open.
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.relPlayer).getVisibility());

        // Back with the sound list open returns to the legend list instead of finishing the
        // activity, which the next three checks confirm.
        main.onBackPressed();
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.nestedEventsMainList).getVisibility());
        assertEquals(View.GONE, page(main).findViewById(R.id.linPlaylist).getVisibility());
        assertFalse(main.isFinishing());

        openLegend(main, 4);
        assertEquals(View.GONE, page(main).findViewById(R.id.relPlayer).getVisibility());
    }

    @Test
    public void tapPlaysAndPlayerControlsMoveThroughTheList() throws Exception {
        // Records every MediaPlayer the app creates, in creation order, so assertPlaying can
        // require exactly n players after the n-th play action. The list is one that can be read
        // while waitFor polls and the listener appends.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = start();
        // Registers a 2000 ms clip for each of wraith_1 to wraith_4 under the URL the app builds
        // from R.string.url_sound, so playback can start and the duration reads 00:02.
        for (int i = 1; i <= 4; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main.getString(R.string.url_sound, "wraith", "wraith_" + i)),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        RecyclerView sounds = openLegend(main, 5);
        View page = page(main);
        ProgressBar progress = page.findViewById(R.id.progressBarPlayer);

        // Tapping the fourth row creates and starts the first player, turns the play button into
        // the stop drawable and swaps the row's number for the playing animation.
        sounds.getChildAt(3).findViewById(R.id.linContentSound).performClick();
        assertPlaying(main, players, 1, "Sample voice line 4");
        assertEquals(R.drawable.stop, shadowOf(((ImageView) page.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, sounds.getChildAt(3).findViewById(R.id.animPlay).getVisibility());
        assertEquals(View.GONE, sounds.getChildAt(3).findViewById(R.id.txtNumber).getVisibility());
        // Holders recycled for other rows take the highlight from the selection, not along with them.
        RecyclerViewSoundAdapter adapter = (RecyclerViewSoundAdapter) sounds.getAdapter();
        RecyclerViewSoundAdapter.ViewHolder selected = (RecyclerViewSoundAdapter.ViewHolder) sounds.findViewHolderForAdapterPosition(3);
        RecyclerViewSoundAdapter.ViewHolder other = (RecyclerViewSoundAdapter.ViewHolder) sounds.findViewHolderForAdapterPosition(0);
        // Binds the selected row's holder to position 0 and the other holder to position 3. The
        // animation must follow the position, so the first loses it and the second gains it.
        adapter.bindViewHolder(selected, 0);
        adapter.bindViewHolder(other, 3);
        assertEquals(View.GONE, selected.itemView.findViewById(R.id.animPlay).getVisibility());
        assertEquals(View.VISIBLE, other.itemView.findViewById(R.id.animPlay).getVisibility());
        // Rebinds both holders to their own positions so the later getChildAt checks see the rows
        // as they were.
        adapter.bindViewHolder(other, 0);
        adapter.bindViewHolder(selected, 3);

        // Advances the main looper by 1000 ms of the 2000 ms clip, which should put the bar at
        // least at 50 and the elapsed time at 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(AppRun.waitFor(() -> progress.getProgress() >= 50 && "00:01".equals(text(page, R.id.txtProgressTime)), 3000));
        assertEquals("00:02", text(page, R.id.txtDurationTime));

        click(page, R.id.imgNext);                    // at the last sound, next plays it again
        assertPlaying(main, players, 2, "Sample voice line 4");
        // From the last sound, previous plays sound 3. It does so on a third player, so each prev
        // or next creates a fresh player.
        click(page, R.id.imgPrev);
        assertPlaying(main, players, 3, "Sample voice line 3");
        assertEquals(View.VISIBLE, sounds.getChildAt(2).findViewById(R.id.animPlay).getVisibility());
        click(page, R.id.imgPlay);                    // pauses
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(2)).getState());
        assertEquals(R.drawable.play, shadowOf(((ImageView) page.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        click(page, R.id.imgPlay);                    // the first play press moves on to the next sound
        // Resuming creates a fourth player on sound 4 instead of restarting the paused third one.
        assertPlaying(main, players, 4, "Sample voice line 4");

        // Idles past the clip's 2000 ms end. On completion the bar and elapsed time reset to 0 and
        // 00:00, the button shows play again and the row drops its animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(AppRun.waitFor(() -> progress.getProgress() == 0 && "00:00".equals(text(page, R.id.txtProgressTime)), 3000));
        assertEquals(R.drawable.play, shadowOf(((ImageView) page.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, sounds.getChildAt(3).findViewById(R.id.animPlay).getVisibility());
    }

    /**
     * Three share taps. Without storage permission the tap only requests it. With permission and a
     * count of 2 the file is shared at once. At the next count a video dialog comes first, and
     * watching it lets the share through and resets the counter.
     */
    @Test
    public void shareAsksForStorageThenSharesTheDownloadAndEveryFewAfterAVideo() throws Exception {
        MainActivity main = start();
        RecyclerView sounds = openLegend(main, 5);
        sounds.getChildAt(1).findViewById(R.id.imgShare).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Consuming the started activity here keeps shared() from taking it for the share chooser
        // later.
        shadowOf(main).getNextStartedActivity();       // the permission dialog

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // At a count of 2 no video is due, as the last test shows, so this share goes straight
        // through.
        preferences(main).edit().putInt(main.getString(R.string.rewardedCount), 2).commit();
        sounds.getChildAt(1).findViewById(R.id.imgShare).performClick();
        Intent send = shared(main);
        // The shared URI is the FileProvider path of the downloaded file under this build's
        // application id.
        assertEquals(Uri.parse("content://" + BuildConfig.APPLICATION_ID + ".fileprovider/sounds/wraith_2.ogg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("audio/*", send.getType());
        // The copy in getExternalFilesDir must hold the same bytes as the file under stubs/media
        // for wraith_2.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/soundteq/apexstats/wraith/wraith_2.ogg")),
                Files.readAllBytes(new File(main.getExternalFilesDir(null), "wraith_2.ogg").toPath()));

        sounds.getChildAt(2).findViewById(R.id.imgShare).performClick();
        AppRun.idle(300);
        // Nothing is started yet: this share waits behind the video dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.popUpViewVideo).performClick();
        assertTrue(shared(main).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString().endsWith("/wraith_3.ogg"));
        // After the video the counter is back to 1, the same reset incrementRewardedCont(activity,
        // true) gives in the last test.
        assertEquals(1, preferences(main).getInt(main.getString(R.string.rewardedCount), 0));
    }

    /**
     * The ringtone button is tapped three times. With write-settings denied, its dialog's positive
     * button opens the system settings page for this package. Once allowed, "no thanks" closes the
     * type picker without inserting anything. Picking ringtone inserts a media row and makes it
     * the default ringtone.
     */
    @Test
    public void bellAsksForWriteSettingsThenSetsTheRingtone() throws Exception {
        MainActivity main = start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A count of 1 is below the point where the last test shows a video becoming due.
        preferences(main).edit().putInt(main.getString(R.string.rewardedCount), 1).commit();
        // The media store of SDK 29+ refuses this row (its _data and "audio/*"); the plain resolver
        // takes it as the older media store did.
        ShadowContentResolver.registerProviderInternal("media", null);
        AppOpsManager appOps = main.getSystemService(AppOpsManager.class);
        // Sets the write-settings app op to errored for this app, so the first bell tap finds it
        // cannot change system settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        RecyclerView sounds = openLegend(main, 5);

        sounds.getChildAt(0).findViewById(R.id.imgRingstone).performClick();
        AppRun.idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        // The positive button sends the user to ACTION_MANAGE_WRITE_SETTINGS with a "package:" URI
        // naming this app.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        sounds.getChildAt(0).findViewById(R.id.imgRingstone).performClick();
        AppRun.idle(200);
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.popUpNoThanks).performClick();
        AppRun.idle(500);
        assertFalse(types.isShowing());
        // "No thanks" inserted no row at all.
        assertTrue(shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());

        sounds.getChildAt(0).findViewById(R.id.imgRingstone).performClick();
        AppRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.linRingstone).performClick();
        // The insert completes some time after the tap, so the test waits up to 5000 ms for the
        // success toast.
        assertTrue(AppRun.waitFor(() -> main.getString(R.string.SETSOUNDS_SUCCESS_TOAST).equals(ShadowToast.getTextOfLatestToast()), 5000));
        ShadowContentResolver.InsertStatement row = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        // The row's _data is the absolute path of the downloaded wraith_1.ogg, and is_ringtone is
        // set.
        assertEquals(new File(main.getExternalFilesDir(null), "wraith_1.ogg").getAbsolutePath(), row.getContentValues().getAsString("_data"));
        assertTrue(row.getContentValues().getAsBoolean("is_ringtone"));
        // The default ringtone URI is the insert URI followed by "/" and the new row's id.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE).toString().startsWith(row.getUri() + "/"));
    }

    @Test
    public void failedDownloadShowsTheInternetSnackbar() throws Exception {
        MainActivity main = start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preferences(main).edit().putInt(main.getString(R.string.rewardedCount), 1).commit();
        RecyclerView sounds = openLegend(main, 5);
        // Points the stubs.media property at a fresh empty temporary directory during the tap,
        // which the test expects to make the download fail. The finally block clears it again.
        System.setProperty("stubs.media", Files.createTempDirectory("media").toString());
        try {
            sounds.getChildAt(0).findViewById(R.id.imgShare).performClick();
            assertTrue(AppRun.waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5000));
        } finally {
            System.clearProperty("stubs.media");
        }
        assertEquals(main.getString(R.string.error_internet), text(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        // The failed download starts no share chooser.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The counter gives no video at 1 or 2 and a video at 3. Passing true to incrementRewardedCont
     * resets it to 1, and a stored purchaseOrder means no video even at 3.
     */
    @Test
    public void rewardedVideoIsDueEveryThirdDownloadNeverForPremium() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SharedPreferences preferences = activity.getSharedPreferences("preferences_name", 0);
        SingletonInAppBilling.setSharedPreferences(preferences);
        String count = activity.getString(R.string.rewardedCount);
        // clear() leaves only the seeded count in the file before the sequence starts.
        preferences.edit().clear().putInt(count, 1).commit();

        assertFalse(Utilities.checkVideoRingstone(activity));
        Utilities.incrementRewardedCont(activity, false);
        assertFalse(Utilities.checkVideoRingstone(activity));
        Utilities.incrementRewardedCont(activity, false);
        assertTrue(Utilities.checkVideoRingstone(activity));
        // Passing true sets the count back to 1 instead of adding to it, as the next check shows.
        Utilities.incrementRewardedCont(activity, true);
        assertEquals(1, preferences.getInt(count, 0));
        assertFalse(Utilities.checkVideoRingstone(activity));

        // Count 3 would make a video due, but the stored purchaseOrder suppresses it.
        preferences.edit().putInt(count, 3).putString(activity.getString(R.string.purchaseOrder), "order").commit();
        assertFalse(Utilities.checkVideoRingstone(activity));
    }

    private static MainActivity start() throws Exception {
        // The stubs are set before launch so they are in place when the activity starts.
        AppRun.stubs(AppRun.store());
        return AppRun.launch();
    }

    /** The sounds page's view (other pages reuse some of its ids). */
    private static View page(MainActivity main) {
        return main.sfxLibraryFragment.getView();
    }

    /** Selects the sounds tab and taps the legend at the position; returns its sound list. */
    private static RecyclerView openLegend(MainActivity main, int position) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(4).select();
        RecyclerView legends = page(main).findViewById(R.id.rvListMusic);
        // The legend list fills after the tab is selected, so the test waits until a child exists
        // at this position before tapping it.
        assertTrue(AppRun.waitFor(() -> legends.getChildCount() > position, 5000));
        legends.getChildAt(position).findViewById(R.id.linContent).performClick();
        RecyclerView sounds = page(main).findViewById(R.id.rvPlayList);
        // Opening a legend is done only when the playlist container is visible and at least one
        // sound row is laid out.
        assertTrue(AppRun.waitFor(() -> page(main).findViewById(R.id.linPlaylist).getVisibility() == View.VISIBLE
                && sounds.getChildCount() > 0, 5000));
        return sounds;
    }

    private static void click(View page, int id) throws Exception {
        page.findViewById(id).performClick();
        // Idling 100 ms lets work posted by the click run before the caller checks anything.
        AppRun.idle(100);
    }

    /** Waits for the count-th player to play and checks the title shown. */
    private static void assertPlaying(MainActivity main, List<MediaPlayer> players, int count, String title) throws Exception {
        // The count must match exactly, so a missing or extra player fails the check, and that
        // player must be in the STARTED state.
        assertTrue(AppRun.waitFor(() -> players.size() == count
                && shadowOf(players.get(count - 1)).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        assertEquals(title, text(page(main), R.id.txtTitleSong));
    }

    /** Waits for the share sheet and returns the intent it shares. */
    private static Intent shared(MainActivity main) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps it in a
        // one-element array. A lambda cannot assign a local variable.
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static SharedPreferences preferences(Activity activity) {
        // Mode 0 is MODE_PRIVATE. The file name is the same one the rewarded-counter test hands to
        // SingletonInAppBilling.
        return activity.getSharedPreferences("preferences_name", 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
