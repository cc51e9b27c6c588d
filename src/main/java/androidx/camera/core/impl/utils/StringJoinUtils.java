package androidx.camera.core.impl.utils;

/**
 * String joining helpers of the app's code.
 */
public final class StringJoinUtils {

    private StringJoinUtils() {
    }

    /** The two parts joined. */
    public static String join(String first, String second) {
        return first + second;
    }

    /** The builder's text followed by the part and the closing character. */
    public static String appendAndClose(StringBuilder builder, String part, char end) {
        return builder.append(part).append(end).toString();
    }
}
