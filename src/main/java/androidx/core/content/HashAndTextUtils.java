package androidx.core.content;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

/**
 * Shared helpers of the app's code: hash combining, coloured spans and string joining.
 */
public final class HashAndTextUtils {

    private HashAndTextUtils() {
    }

    /** One step of a hash: (hash + value) * multiplier. */
    public static int hashStep(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }

    /** The builder's text followed by the exception's message. */
    public static String appendMessage(Throwable throwable, StringBuilder builder) {
        return builder.append(throwable.getMessage()).toString();
    }

    /** The four parts joined in order. */
    public static String join(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** The builder's text followed by the three parts. */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** Colours the text from start to end with a foreground colour span. */
    public static void setForegroundColor(int color, Spannable text, int start, int end, int flags) {
        text.setSpan(new ForegroundColorSpan(color), start, end, flags);
    }
}
