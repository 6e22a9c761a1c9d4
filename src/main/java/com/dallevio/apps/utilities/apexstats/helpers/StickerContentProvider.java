/*
 * query and openAssetFile pass each URI through the static UriMatcher and then rebuild their
 * answer from contents.json. getPacks reads and parses that file again on every call, so nothing
 * is cached between calls. query turns the packs into MatrixCursor rows whose column names differ
 * from the JSON keys. openAssetFile opens an image only after findPack and isPackFile confirm the
 * pack lists it. Unknown URIs raise IllegalArgumentException, while a known URI naming no pack
 * gives an empty cursor or FileNotFoundException, and every write method throws.
 */
package com.dallevio.apps.utilities.apexstats.helpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallevio.apps.utilities.apexstats.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Serves the app's sticker packs to WhatsApp with its sticker-pack provider protocol:
 * content://authority/metadata (every pack), /metadata/id (one pack), /stickers/id (a pack's
 * stickers) and /stickers_asset/id/file (a sticker or tray image). The packs are read from
 * assets/stickers/contents.json, their images from the same folder.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * The contents file and every image sit directly in this folder; openAssetFile joins it with
     * the bare file name from the URI.
     */
    private static final String ASSET_FOLDER = "stickers";
    private static final String CONTENTS_FILE = ASSET_FOLDER + "/contents.json";
    private static final String METADATA = "metadata";
    private static final String STICKERS = "stickers";
    private static final String STICKERS_ASSET = "stickers_asset";
    /**
     * Codes returned by MATCHER; query, getType and openAssetFile switch on them, so each code
     * needs a case in each method that accepts it.
     */
    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;
    /**
     * Only sets how many reads getPacks makes; any positive size gives the same result.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * The order must match the value order in addPackRow, because MatrixCursor.addRow fills
     * columns by position.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    /**
     * Filled by the STICKERS_CODE branch of query: the file name, then the comma-joined emojis.
     */
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * Any URI outside the four patterns matches NO_MATCH and falls through to the default
     * branches.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY;
        MATCHER.addURI(authority, METADATA, METADATA_CODE);
        // The * wildcard matches exactly one segment, so metadata alone hits only the pattern
        // above and metadata/a/b matches nothing.
        MATCHER.addURI(authority, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(authority, STICKERS + "/*", STICKERS_CODE);
        // The two wildcards are the pack identifier and the file name, which openAssetFile reads
        // back by index.
        MATCHER.addURI(authority, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    @Override
    public boolean onCreate() {
        // There is nothing to prepare, since all data is read from assets at query time.
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        MatrixCursor cursor;
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                cursor = new MatrixCursor(PACK_COLUMNS);
                // An unreadable contents file yields an empty array, and therefore an empty cursor
                // rather than an error.
                JSONArray all = getPacks();
                for (int i = 0; i < all.length(); i++) {
                    addPackRow(cursor, all.optJSONObject(i));
                }
                break;
            case METADATA_CODE_FOR_SINGLE_PACK:
                cursor = new MatrixCursor(PACK_COLUMNS);
                // The last segment is the identifier matched by the wildcard; an unknown
                // identifier leaves the cursor with no rows.
                JSONObject pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    addPackRow(cursor, pack);
                }
                break;
            case STICKERS_CODE:
                cursor = new MatrixCursor(STICKER_COLUMNS);
                JSONObject stickerPack = findPack(uri.getLastPathSegment());
                if (stickerPack != null) {
                    JSONArray stickers = stickerPack.optJSONArray("stickers");
                    for (int i = 0; i < stickers.length(); i++) {
                        JSONObject sticker = stickers.optJSONObject(i);
                        // Emojis ["a","b"] produce the row (image_file, "a,b").
                        cursor.addRow(new Object[]{sticker.optString("image_file"), joinEmojis(sticker.optJSONArray("emojis"))});
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Only the asset pattern opens files; metadata and sticker-list URIs are rejected here as
        // unknown.
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // stickers_asset/<pack identifier>/<file name>
        List<String> segments = uri.getPathSegments();
        // Segment 0 is the fixed stickers_asset prefix, so segment 1 is the pack and segment 2 the
        // file.
        String fileName = segments.get(2);
        JSONObject pack = findPack(segments.get(1));
        // Matching the name against the pack's own list keeps other files in the asset folder from
        // being opened through this URI.
        if (pack == null || !isPackFile(pack, fileName)) {
            throw new FileNotFoundException("No sticker file: " + uri);
        }
        try {
            return getContext().getAssets().openFd(ASSET_FOLDER + "/" + fileName);
        } catch (IOException e) {
            // openAssetFile may declare only FileNotFoundException, so other IO failures are
            // rethrown as one, keeping just the message.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        String authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY;
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                // dir is used for the list of packs and item for a single pack, following the
                // cursor MIME convention.
                return "vnd.android.cursor.dir/vnd." + authority + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + authority + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + authority + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Any name not ending in .png is reported as WebP, including a name with no
                // extension.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * All three write operations refuse with UnsupportedOperationException.
     */
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    /**
     * The sticker_packs array of contents.json, read at each call; a missing or broken file gives
     * no packs.
     */
    private JSONArray getPacks() {
        // try-with-resources closes the asset stream even when reading or parsing fails.
        try (InputStream in = getContext().getAssets().open(CONTENTS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after the whole file is read, so a multi-byte UTF-8
            // character split across two buffers is not broken.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("sticker_packs");
        } catch (IOException | JSONException e) {
            // A missing file (IOException), and malformed JSON or a missing sticker_packs key
            // (JSONException), both end here.
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * The pack with this identifier, or null when there is none.
     */
    private JSONObject findPack(String identifier) {
        JSONArray all = getPacks();
        for (int i = 0; i < all.length(); i++) {
            // This is a linear scan where the first match wins, so a duplicated identifier returns
            // the earlier pack.
            JSONObject pack = all.optJSONObject(i);
            if (pack.optString("identifier").equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /**
     * True for the pack's tray image and its stickers, the only files served.
     */
    private boolean isPackFile(JSONObject pack, String fileName) {
        // The tray image is checked first, then each sticker's image_file, so a file listed only
        // under another pack is refused.
        if (fileName.equals(pack.optString("tray_image_file"))) {
            return true;
        }
        JSONArray stickers = pack.optJSONArray("stickers");
        for (int i = 0; i < stickers.length(); i++) {
            if (fileName.equals(stickers.optJSONObject(i).optString("image_file"))) {
                return true;
            }
        }
        return false;
    }

    private void addPackRow(MatrixCursor cursor, JSONObject pack) {
        // Keys differ from column names, for example avoid_cache fills
        // whatsapp_will_not_cache_stickers. Booleans become 1 or 0, and the store link is built
        // from this app's package name instead of being read from the JSON.
        cursor.addRow(new Object[]{
                pack.optString("identifier"),
                pack.optString("name"),
                pack.optString("publisher"),
                pack.optString("tray_image_file"),
                BuildConfig.URL_STORE + getContext().getPackageName(),
                pack.optString("ios_app_download_link"),
                pack.optString("publisher_email"),
                pack.optString("publisher_website"),
                pack.optString("privacy_policy_website"),
                pack.optString("license_agreement_website"),
                pack.optString("image_data_version"),
                pack.optBoolean("avoid_cache") ? 1 : 0,
                pack.optBoolean("animated_sticker_pack") ? 1 : 0});
    }

    /**
     * The emojis of a sticker, comma separated.
     */
    private static String joinEmojis(JSONArray emojis) {
        // An empty emojis array gives an empty string.
        String[] values = new String[emojis.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = emojis.optString(i);
        }
        return TextUtils.join(",", values);
    }
}
