/*
 * Defines named image format type constants and two byte helpers. matchesAt tells whether a byte
 * pattern appears at a given offset in a buffer, and toAsciiBytes turns a string into its ASCII
 * bytes so it can serve as such a pattern.
 */
package app.image;

import java.io.UnsupportedEncodingException;

public abstract class ImageFormat {
    public static final ImageFormatType JPEG = new ImageFormatType("JPEG");
    public static final ImageFormatType PNG = new ImageFormatType("PNG");
    public static final ImageFormatType GIF = new ImageFormatType("GIF");
    public static final ImageFormatType BMP = new ImageFormatType("BMP");
    public static final ImageFormatType ICO = new ImageFormatType("ICO");
    public static final ImageFormatType WEBP_SIMPLE = new ImageFormatType("WEBP_SIMPLE");
    public static final ImageFormatType WEBP_LOSSLESS = new ImageFormatType("WEBP_LOSSLESS");
    public static final ImageFormatType WEBP_EXTENDED = new ImageFormatType("WEBP_EXTENDED");
    public static final ImageFormatType WEBP_EXTENDED_WITH_ALPHA = new ImageFormatType("WEBP_EXTENDED_WITH_ALPHA");
    public static final ImageFormatType WEBP_ANIMATED = new ImageFormatType("WEBP_ANIMATED");
    public static final ImageFormatType HEIF = new ImageFormatType("HEIF");
    public static final ImageFormatType DNG = new ImageFormatType("DNG");

    /**
     * Returns true only if every pattern byte equals the buffer byte at the same distance from
     * offset. For example, with a 10-byte buffer, a 4-byte pattern and offset 7, the bounds check
     * sees 11 > 10 and returns false without reading any bytes.
     */
    public static boolean matchesAt(byte[] bytes, byte[] pattern, int offset) {
        // Calling getClass() on both arrays makes a null buffer or pattern throw
        // NullPointerException before any comparison.
        bytes.getClass();
        pattern.getClass();
        if (offset + pattern.length > bytes.length) {
            return false;
        }

        for (int i = 0; i < pattern.length; ++i) {
            if (bytes[offset + i] != pattern[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * The checked UnsupportedEncodingException is rethrown as an unchecked RuntimeException, so
     * callers need no try block; a null string throws NullPointerException.
     */
    public static byte[] toAsciiBytes(String s) {
        try {
            return s.getBytes("ASCII");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new RuntimeException("ASCII not found!", unsupportedEncodingException);
        }
    }
}
