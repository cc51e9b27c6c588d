/*
 * Converts OfflineMeta values to and from the JSON bytes stored as an offline region's metadata,
 * using UTF-8 and three fixed keys.
 */
package com.obmevia.sightplanlib.useCases.mapping.offline;

import android.util.Log;

import androidx.annotation.NonNull;

import org.joda.time.DateTime;
import org.json.JSONObject;

class OfflineUtils {

    private static final String JSON_CHARSET = "UTF-8";
    /**
     * These key strings are what stored metadata already contains, so changing one makes existing
     * regions unreadable by getOfflineMetaModel.
     */
    private static final String JSON_FIELD_REGION_NAME = "FIELD_REGION_NAME";
    private static final String JSON_FIELD_REGION_CREATION_DATE_MILLIS ="FIELD_REGION_DOWNLOAD_DATE_MILLIS";
    private static final String JSON_FIELD_REGION_FINISH_DATE_MILLIS = "FIELD_REGION_FINISH_DATE_MILLIS";

    public OfflineUtils() {

    }

    // Helper method for encoding the metadata
    public static byte[] getOfflineMetaBytes(String offlineRegionName, long downloadDateMillis, long completionDateMillis) {
        // Any failure while building or encoding the JSON is logged and yields null instead of
        // throwing.
        byte[] metadata;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_FIELD_REGION_NAME, offlineRegionName);
            jsonObject.put(JSON_FIELD_REGION_CREATION_DATE_MILLIS, downloadDateMillis);
            jsonObject.put(JSON_FIELD_REGION_FINISH_DATE_MILLIS, completionDateMillis);
            String json = jsonObject.toString();
            metadata = json.getBytes(JSON_CHARSET);
        } catch (Exception e) {
            Log.e("OfflineUtils", "Failed to encode metadata: " + e.getMessage());
            metadata = null;
        }

        return metadata;
    }

    /**
     * Decodes stored metadata; a missing name or malformed JSON returns null. optLong gives 0 for
     * an absent or unparsable date, so a 0 creation date becomes now and a 0 completion date
     * becomes NOT_COMPLETE.
     */
    public static OfflineMeta getOfflineMetaModel(@NonNull byte[] blob) {
        try {
            String json = new String(blob, JSON_CHARSET);
            JSONObject jsonObject = new JSONObject(json);
            String region_name = jsonObject.getString(JSON_FIELD_REGION_NAME);

            long downloadMillis = jsonObject.optLong(JSON_FIELD_REGION_CREATION_DATE_MILLIS);

            if (downloadMillis == 0) {
                downloadMillis = DateTime.now().getMillis();
            }

            long regionFinishedMillis = jsonObject.optLong(JSON_FIELD_REGION_FINISH_DATE_MILLIS);

            if (regionFinishedMillis == 0) {
                regionFinishedMillis = OfflineMeta.NOT_COMPLETE;
            }

            return new OfflineMeta(region_name, downloadMillis, regionFinishedMillis);
        } catch (Exception exception) {
            return null;
        }
    }


}
