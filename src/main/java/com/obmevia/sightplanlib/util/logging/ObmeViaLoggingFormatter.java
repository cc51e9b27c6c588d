/*
 * Turns each log record into one text entry: the record time in UTC between brackets, then the raw
 * message, then the printed stack trace when a throwable is attached, ending in a newline. The
 * shared static date format is configured once, in a static block, before any formatting.
 */
package com.obmevia.sightplanlib.util.logging;

import app.media2.AppDate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ObmeViaLoggingFormatter extends Formatter {

    //------ Constants --------//
    public static final SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static {
        // The pattern prints Z as literal text, so the zone must be UTC for that suffix to be
        // true.
        outFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public ObmeViaLoggingFormatter() {
        super();
    }

    @Override
    public String format(LogRecord record) {
        //always put logging info in the format: 'dateInfo message \n throwable'
        StringBuilder builder = new StringBuilder("[");

        //use milliseconds for dependable ordering
        AppDate date = new AppDate(record.getMillis());

        //--------add date----------//
        builder.append(outFormat.format(date));

        builder.append("]: ");

        //------add main message to the format first--------//
        builder.append(record.getMessage());

        //------add throwable, if there is one-----//
        if (record.getThrown() != null) {
            builder.append("\nThrowable occurred: ");
            Throwable t = record.getThrown();
            PrintWriter pw = null;
            try {
                StringWriter sw = new StringWriter();
                pw = new PrintWriter(sw);
                // Printing into a StringWriter captures the whole trace, causes included, as text
                // for the builder.
                t.printStackTrace(pw);
                builder.append(sw.toString());
            }
            finally {
                if (pw != null) pw.close();
            }
        }
        builder.append('\n');
        return builder.toString();
    }



}
