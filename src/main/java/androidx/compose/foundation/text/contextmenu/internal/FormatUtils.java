package androidx.compose.foundation.text.contextmenu.internal;

import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers of the app's code: message and string building, and reading from the end of a list.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** The list's element that many places from its end (1 is the last), or null when there is none. */
    public static Object elementFromEnd(int fromEnd, List<?> list) {
        int index = list.size() - fromEnd;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The message followed by the value it is about. */
    public static String withValue(Object value, String message) {
        return message + value;
    }

    /** The builder's text followed by the value and the closing character. */
    public static String appendAndClose(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    /**
     * The pattern formatted with the first count arguments; expression names the call for the
     * null check of the result.
     */
    public static String formatFirst(Object[] args, int count, String pattern, String expression) {
        String result = String.format(pattern, Arrays.copyOf(args, count));
        if (result == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return result;
    }
}
