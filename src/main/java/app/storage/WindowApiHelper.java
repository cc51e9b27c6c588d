/*
 * Static helpers that create default MediaMetadataRetriever bitmap parameters and set a window's
 * display cutout mode to one of two fixed values, 1 or 3.
 */
package app.storage;

import android.media.MediaMetadataRetriever;
import android.view.WindowManager;

public abstract class WindowApiHelper {
    public static MediaMetadataRetriever.BitmapParams createBitmapParams() {
        return new MediaMetadataRetriever.BitmapParams();
    }

    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static void setAlwaysCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }
}
