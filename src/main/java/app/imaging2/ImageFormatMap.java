/*
 * Builds a table, indexed by ImageFormat ordinal, that gives each of 23 formats a fixed case
 * number from 1 to 23 in the order listed here. A switch over a format looks up
 * table[format.ordinal()], so the case number follows this list rather than the enum's declaration
 * order. Slots left unset stay 0 and fall to a switch's default branch.
 */
package app.imaging2;

public abstract class ImageFormatMap {
    // Ordinal lookup table for switches over ImageFormat.
    public static final int[] $SwitchMap$app$imaging2$ImageFormat = new int[ImageFormat.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from ImageFormat at run time
        // raises NoSuchFieldError, skips only that slot and leaves the rest filled.
        try {
            // For example, if Jpeg has ordinal 4, slot 4 gets 1, and a switch on Jpeg runs case 1.
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Jpeg.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Tiff.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Arw.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Cr2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Nef.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Orf.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Rw2.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Psd.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Png.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Bmp.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Gif.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Ico.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Pcx.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.WebP.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Raf.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // Avi, Wav, QuickTime, Mp4 and Mp3 take numbers 16 to 20 among the image formats; the
            // table draws no line between media kinds.
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Avi.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Wav.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.QuickTime.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Mp4.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Mp3.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Eps.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Heif.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Unknown takes the last number, 23; the array is sized from values(), so every
            // ordinal has a slot.
            $SwitchMap$app$imaging2$ImageFormat[ImageFormat.Unknown.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
    }
}
