/*
 * Calls SoundsHelper.setRingtone directly for a ringtone and a notification, then reads back the
 * media rows it inserts. The title is the prefix joined to the file name, with slash and
 * underscores turned into spaces and the extension dropped. The type argument picks which flag is
 * set, and the inserted row becomes the default for that type.
 */
package com.dallevio.apps.utilities.apexstats.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundsHelperTest {

    @Test
    public void ringtoneTitleIsTheLegendAndTheFileNameInWords() {
        Context context = RuntimeEnvironment.getApplication();
        // The plain resolver keeps the rows as given (see SoundLibraryTest's ringtone job).
        ShadowContentResolver.registerProviderInternal("media", null);

        // With prefix "wraith/" and file wraith_2.ogg, the title comes out as "wraith wraith 2".
        SoundsHelper.setRingtone(context, "/sounds/wraith_2.ogg", RingtoneManager.TYPE_RINGTONE, "wraith/");
        // An empty prefix leaves the title as the file name alone, here "big bad wolf".
        SoundsHelper.setRingtone(context, "/sounds/big_bad_wolf.ogg", RingtoneManager.TYPE_NOTIFICATION, "");

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(context.getContentResolver()).getInsertStatements();
        assertEquals("wraith wraith 2", rows.get(0).getContentValues().getAsString("title"));
        ContentValues notification = rows.get(1).getContentValues();
        assertEquals("big bad wolf", notification.getAsString("title"));
        // A notification type sets is_notification and leaves is_ringtone false.
        assertTrue(notification.getAsBoolean("is_notification"));
        assertFalse(notification.getAsBoolean("is_ringtone"));
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION).toString()
                .startsWith(rows.get(1).getUri() + "/"));
    }
}
