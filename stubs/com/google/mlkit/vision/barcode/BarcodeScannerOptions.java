// Stand-in for ML Kit's barcode scanner on Google Play services (play-services-mlkit-barcode-scanning):
// its engine is a Play services module that this build cannot load. The scanner reads the barcodes
// of the image it is given with ZXing (com.google.zxing:core, a served library).
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

/** Which barcode formats a scanner reports (Barcode.FORMAT_* bits; FORMAT_ALL_FORMATS for all). */
public class BarcodeScannerOptions {

    private final int formats;

    BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    /** Whether a barcode of that format (a Barcode.FORMAT_* bit) is reported. */
    boolean reports(int format) {
        return formats == Barcode.FORMAT_ALL_FORMATS || (formats & format) != 0;
    }

    public static class Builder {
        private int formats = Barcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int more : moreFormats) {
                formats |= more;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
