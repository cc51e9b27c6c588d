/*
 * Thin static wrappers around android.text and android.net.http calls. Each one forwards its
 * arguments unchanged and adds no checks of its own.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UploadDataSink;
import android.net.http.UrlRequest;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

public abstract class Api34Calls {
    public static void p() {
    }

    public static void readSucceeded(UploadDataSink sink) {
        // false tells the sink that this read was not the final chunk of the upload body.
        sink.onReadSucceeded(false);
    }

    public static void addUserAgent(UrlRequest.Builder builder, String userAgent) {
        builder.addHeader("User-Agent", userAgent);
    }

    public static GraphemeClusterSegmentFinder newGraphemeClusterSegmentFinder(CharSequence text, TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text, paint);
    }

    public static SegmentFinder asSegmentFinder(Object value) {
        // Throws ClassCastException when value is not a SegmentFinder; a null value passes
        // through.
        return (SegmentFinder) value;
    }

    public static void addRange(UrlRequest.Builder builder, String range) {
        // range is sent as-is, so the caller must pass a complete header value such as bytes=0-99.
        builder.addHeader("Range", range);
    }
}
