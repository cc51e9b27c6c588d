package androidx.camera.core.impl.utils;

/**
 * String joining helpers of the app's code.
 */
public final class a_2 {

    private a_2() {
    }

    /** The two parts joined. */
    public static String l(String first, String second) {
        return first + second;
    }

    /** The builder's text followed by the part and the closing character. */
    public static String p(StringBuilder builder, String part, char end) {
        return builder.append(part).append(end).toString();
    }
}
