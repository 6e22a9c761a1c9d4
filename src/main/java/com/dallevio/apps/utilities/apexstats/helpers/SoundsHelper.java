/*
 * Downloads a sound file from the media server, then either shares it or makes it the device's
 * default sound of a given type. getSound requests a path made of a fixed prefix, the title and
 * the file name, and passes a successful body to Utilities.saveToDisk. The save callback hands the
 * saved path to Utilities.shareFile or to setRingtone. An HTTP error, a network failure or a
 * failed save each call noInternet on the context cast to MainActivity. setRingtone records the
 * file in MediaStore, updating an existing row or inserting a new one, before making it the
 * default.
 */
package com.dallevio.apps.utilities.apexstats.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishGetSoundListener;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.api.ApiConfig;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SoundsHelper {
    /**
     * Returns at once, and the work finishes in the Retrofit callbacks. The context must be a
     * MainActivity, since every failure branch casts it. title is joined straight onto fileName in
     * the request path, so title "Legend/" and fileName "x.ogg" request
     * "soundteq/apexstats/Legend/x.ogg".
     */
    public static void getSound(final String title, final String fileName, final Context context,
                                final boolean setAsRingtone, final int ringtoneType) {

        // A fresh client is built on every call and has no converter, so the body comes back as a
        // raw ResponseBody that saveToDisk writes out.
        Retrofit retrofitSound = new Retrofit.Builder()
                .baseUrl(com.dallevio.mainmenu.api.RetrofitClient.getMediaUrl())
                .build();

        ApiConfig serviceSound = retrofitSound.create(ApiConfig.class);

        Call<ResponseBody> callSound = serviceSound.downloadSoundFile("soundteq/apexstats/" + title + fileName);

        callSound.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // fileName goes to saveToDisk as its last argument, and the full saved path
                    // comes back through the callback.
                    Utilities.saveToDisk(context, response.body(), new FinishGetSoundListener() {
                        @Override
                        public void getSound(boolean success, String path) {
                            if (context==null){ return; }
                            if (success) {

                                if (!setAsRingtone) {

                                    Utilities.shareFile(context, path);
                                } else {
                                    try {
                                        // Exceptions from the MediaStore query, update or insert
                                        // inside setRingtone are only logged, so the user sees
                                        // neither the success toast nor the noInternet screen.
                                        setRingtone(context, path, ringtoneType, title);
                                    } catch (Exception e) {
                                        Log.d("", "error: " + e.getMessage());
                                    }
                                }

                            } else {
                                if (context != null) {
                                    if (context != null) {
                                        ((MainActivity) context).noInternet();
                                    }
                                }
                            }
                        }
                    }, fileName);
                } else {
                    if (context != null) {
                        if (context != null) {
                            ((MainActivity) context).noInternet();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("fail", "");
                if (context != null) {
                    if (context != null) {
                        ((MainActivity) context).noInternet();
                    }
                }
            }
        });
    }

    /**
     * type goes straight to RingtoneManager, as in the switch; other values than TYPE_RINGTONE and
     * TYPE_NOTIFICATION set neither flag.
     */
    static void setRingtone(final Context context, String path_file, int type, String title) {
        // A null path returns before any MediaStore change, reward count or toast.
        if (path_file == null) return;

        final File newSoundFile = new File(path_file);
        ContentValues content = new ContentValues();
        content.put(MediaStore.MediaColumns.DATA,
                newSoundFile.getAbsolutePath());
        // The title strips "/" from the title and ".ogg" and "_" from the file name. Title
        // "Legend/" with file "hello_there.ogg" gives "Legend hello there". An empty title gives
        // just "hello there".
        if (!title.equals("")) {
            content.put(MediaStore.MediaColumns.TITLE, title.replace("/", " ") + newSoundFile.getName().replace(".ogg", "").replace("_", " "));
        } else {
            content.put(MediaStore.MediaColumns.TITLE, newSoundFile.getName().replace(".ogg", "").replace("_", " "));
        }
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                content.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.TRUE);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.FALSE);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                content.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.FALSE);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.TRUE);
                break;
        }
        content.put(MediaStore.Audio.Media.IS_ALARM, Boolean.FALSE);
        content.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.FALSE);

        // Picks the internal or external audio table according to where the path lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path_file);

        // Looking the file up by its DATA path first means setting the same file again updates its
        // row instead of inserting a duplicate.
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path_file}, null);
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            // The query projects all columns, and column 0 is read as the row id that is appended
            // to the table URI to point at this sound.
            String _id = cursor.getString(0);
            // Rewrites the title, MIME type and type flags on the existing row before it is set as
            // default.
            context.getContentResolver().update(uri, content, MediaStore.MediaColumns.DATA + "=?", new String[]{path_file});
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
            try {
                RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
            } catch (Throwable t) {
                // Nothing was set, so no success is counted or shown.
                t.printStackTrace();
                cursor.close();
                return;
            }
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            Uri newUri = context.getContentResolver().insert(ringUri, content);
            RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
        }
        // Reached after either branch once the default is set.
        Utilities.incrementRewardedCont(context, false);
        Toast toast = Toast.makeText(context, context.getResources().getText(R.string.SETSOUNDS_SUCCESS_TOAST), Toast.LENGTH_SHORT);
        toast.show();
    }
}
