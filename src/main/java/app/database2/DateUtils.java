/*
 * Turns timestamp strings into epoch milliseconds with a parser that both methods create on first
 * use and store in MultiCallbackHandler.instance, so both share one parser afterwards.
 * parseTimestamp reports failure as -1. parseTimestampOrDefault instead falls back to the epoch
 * milliseconds of one fixed timestamp string.
 */
package app.database2;

import dallaRix.MultiCallbackHandler;

import app.di2.ConstantFactory;

import java.util.Date;

public abstract class DateUtils {
    public static final ConstantFactory DATE_PARSER = new ConstantFactory(13);

    /**
     * Returns -1 for any non-String value, null included, for an empty string, and for text the
     * parser returns null for. An Integer argument, for example, skips parsing entirely.
     */
    public static long parseTimestamp(Object value) {
        if (value instanceof String) {
            String text = (String) value;
            if (text.length() > 0) {
                // Lazily creates the shared parser.
                MultiCallbackHandler parser = MultiCallbackHandler.instance;
                if (parser == null) {
                    parser = new MultiCallbackHandler(13);
                    MultiCallbackHandler.instance = parser;
                }
                Date parsedDate = parser.getOrCreateLocation(text);
                if (parsedDate != null) {
                    return parsedDate.getTime();
                }
            }
        }
        return -1;
    }

    public static long parseTimestampOrDefault(String text) {
        MultiCallbackHandler parser = MultiCallbackHandler.instance;
        if (parser == null) {
            parser = new MultiCallbackHandler(13);
            MultiCallbackHandler.instance = parser;
        }
        // Null, empty and unparseable text all produce the same fallback value, so callers cannot
        // tell a missing date from that fixed instant.
        if (text == null) {
            return parser.getOrCreateLocation("1971-01-01T00:00:00Z").getTime();
        }
        if (text.length() <= 0) {
            return parser.getOrCreateLocation("1971-01-01T00:00:00Z").getTime();
        }
        Date parsedDate = parser.getOrCreateLocation(text);
        return parsedDate != null ? parsedDate.getTime() : parser.getOrCreateLocation("1971-01-01T00:00:00Z").getTime();
    }
}
