// Stand-in for ML Kit's barcode scanner on Google Play services (play-services-mlkit-barcode-scanning):
// its engine is a Play services module that this build cannot load. The scanner reads the barcodes
// of the image it is given with ZXing (com.google.zxing:core, a served library).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Hands out barcode scanners. */
public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return getClient(new BarcodeScannerOptions.Builder().build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingScanner(options);
    }

    /** Reads an image's barcodes off the calling thread, one image at a time, as the engine does. */
    private static final class ZxingScanner implements BarcodeScanner {
        private final BarcodeScannerOptions options;
        private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "barcode-scanner");
            thread.setDaemon(true);
            return thread;
        });

        ZxingScanner(BarcodeScannerOptions options) {
            this.options = options;
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            return Tasks.call(worker, () -> read(image));
        }

        @Override
        public void close() {
            worker.shutdownNow();
        }

        private List<Barcode> read(InputImage image) {
            Bitmap bitmap = image.getBitmapInternal();
            if (bitmap == null) {
                // Unlike ML Kit, which also reads media images and byte buffers, this stub reads
                // only images that hold a bitmap and fails the task for any other.
                throw new IllegalArgumentException("only images with a bitmap (bitmap or JPEG input) can be read");
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result;
            try {
                // ZXing's MultiFormatReader gives at most one barcode per image, so the list holds
                // zero or one entry, unlike ML Kit, which can report several barcodes in one
                // image.
                result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            } catch (NotFoundException none) {
                return Collections.emptyList();
            }
            int format = formatOf(result.getBarcodeFormat());
            if (!options.reports(format)) {
                return Collections.emptyList();
            }
            List<Barcode> found = new ArrayList<>();
            found.add(new Barcode(new Found(result, format)));
            return found;
        }

        private static int formatOf(BarcodeFormat format) {
            switch (format) {
                case CODE_128: return Barcode.FORMAT_CODE_128;
                case CODE_39: return Barcode.FORMAT_CODE_39;
                case CODE_93: return Barcode.FORMAT_CODE_93;
                case CODABAR: return Barcode.FORMAT_CODABAR;
                case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
                case EAN_13: return Barcode.FORMAT_EAN_13;
                case EAN_8: return Barcode.FORMAT_EAN_8;
                case ITF: return Barcode.FORMAT_ITF;
                case QR_CODE: return Barcode.FORMAT_QR_CODE;
                case UPC_A: return Barcode.FORMAT_UPC_A;
                case UPC_E: return Barcode.FORMAT_UPC_E;
                case PDF_417: return Barcode.FORMAT_PDF417;
                case AZTEC: return Barcode.FORMAT_AZTEC;
                default: return Barcode.FORMAT_UNKNOWN;
            }
        }
    }

    /** A barcode that was read: its text, format and where it lies in the image. */
    private static final class Found implements BarcodeSource {
        private final Result result;
        private final int format;

        Found(Result result, int format) {
            this.result = result;
            this.format = format;
        }

        @Override public int getFormat() { return format; }
        /**
         * Every value is plain text in this stub. ML Kit sorts values into types such as URL or
         * Wi-Fi and fills the matching getter below, while here all of those getters give null.
         */
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public String getDisplayValue() { return result.getText(); }
        @Override public String getRawValue() { return result.getText(); }

        @Override
        public byte[] getRawBytes() {
            return result.getRawBytes() != null ? result.getRawBytes() : result.getText().getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Point[] getCornerPoints() {
            ResultPoint[] points = result.getResultPoints();
            Point[] corners = new Point[points == null ? 0 : points.length];
            for (int i = 0; i < corners.length; i++) {
                corners[i] = new Point(Math.round(points[i].getX()), Math.round(points[i].getY()));
            }
            return corners;
        }

        @Override
        public Rect getBoundingBox() {
            Point[] corners = getCornerPoints();
            if (corners.length == 0) return null;
            Rect box = new Rect(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
            for (Point corner : corners) box.union(corner.x, corner.y);
            return box;
        }

        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
