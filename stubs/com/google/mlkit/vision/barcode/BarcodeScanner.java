// Stand-in for ML Kit's barcode scanner on Google Play services (play-services-mlkit-barcode-scanning):
// its engine is a Play services module that this build cannot load. The scanner reads the barcodes
// of the image it is given with ZXing (com.google.zxing:core, a served library).
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/** Reads the barcodes of an image; the answer arrives on the returned task. */
public interface BarcodeScanner extends AutoCloseable {

    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
