package app.database2;

import dallaRix.MultiCallbackHandler;

import app.di2.ConstantFactory;

import java.util.Date;

public abstract class DateUtils {
    public static final ConstantFactory DATE_PARSER = new ConstantFactory(13);

    /**
     * Returns -1 for non-strings, empty strings and text the parser returns null for.
     */
    public static long parseTimestamp(Object obj) {
        if (obj instanceof String) {
            String str = (String) obj;
            if (str.length() > 0) {
                // Lazily creates the shared parser.
                MultiCallbackHandler parser = MultiCallbackHandler.instance;
                if (parser == null) {
                    parser = new MultiCallbackHandler(13);
                    MultiCallbackHandler.instance = parser;
                }
                Date parseISO = parser.getOrCreateLocation(str);
                if (parseISO != null) {
                    return parseISO.getTime();
                }
            }
        }
        return -1;
    }

    /**
     * Unlike parseTimestamp, this falls back to the instant 1971-01-01T00:00:00Z for null, empty
     * or unparseable input instead of -1.
     */
    public static long parseTimestampOrDefault(String str) {
        MultiCallbackHandler instance = MultiCallbackHandler.instance;
        if (instance == null) {
            instance = new MultiCallbackHandler(13);
            MultiCallbackHandler.instance = instance;
        }
        if (str == null) {
            return instance.getOrCreateLocation("1971-01-01T00:00:00Z").getTime();
        }
        if (str.length() <= 0) {
            return instance.getOrCreateLocation("1971-01-01T00:00:00Z").getTime();
        }
        Date parseISO = instance.getOrCreateLocation(str);
        return parseISO != null ? parseISO.getTime() : instance.getOrCreateLocation("1971-01-01T00:00:00Z").getTime();
    }
}
