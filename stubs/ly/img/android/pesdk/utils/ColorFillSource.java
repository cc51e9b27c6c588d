// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** A thumbnail drawn from a background and a fill image in a colour. */
public class ColorFillSource {

    private final ImageSource background;
    private final ImageSource fill;

    public ColorFillSource(ImageSource background, ImageSource fill) {
        this.background = background;
        this.fill = fill;
    }

    /** A small square of the colour. */
    public Bitmap getColoredBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
