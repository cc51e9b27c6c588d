/*
 * Provides a second, smaller rotating file log that reuses the full logger's formatter, FINEST
 * level and readiness gate. getInstance lazily builds one shared handler over
 * ObmeViaLoggerUtils.Essentials.PATTERN, and init creates the app_logs/essentials directory for
 * it. log turns a tag and message into a record and publishes it, so nothing is written until
 * setReadyForLogging has been called.
 */
package com.obmevia.sightplanlib.util.logging;

import app.text.StringUtils;

import android.app.Application;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import timber.log.Timber;

public class ObmeViaEssentialsFileLogger extends ObmeViaFullFileLogger {

    private static ObmeViaEssentialsFileLogger essentialsInstance = null;
    /**
     * Once set, getInstance stops retrying and keeps returning null.
     */
    private static boolean ESSENTIALS_INSTANCE_FAILED = false;

    public ObmeViaEssentialsFileLogger(@NonNull final String pattern,
                                          final int limit,
                                          final int count) throws IOException {
        super(pattern, limit, count);
    }

    public static ObmeViaEssentialsFileLogger getInstance() {
        if (!ESSENTIALS_INSTANCE_FAILED &&essentialsInstance == null) {
            try {
                // Rotates across 5 files of about 3 MiB each (3145728 = 3 × 1024 × 1024 bytes).
                essentialsInstance = new ObmeViaEssentialsFileLogger(ObmeViaLoggerUtils.Essentials.PATTERN,
                        3145728,
                        5);
            } catch (IOException e) {
                ESSENTIALS_INSTANCE_FAILED = true;
                Timber.e(e, "Failed to initialize 'ESSENTIALS' file logger!");
            }
        }
        return essentialsInstance;
    }

    public static boolean init(@NonNull final Application app) {
        return ObmeViaLoggerUtils.createDirectoryIfNeeded(app, "/app_logs/essentials");
    }


    public void log(int priority, String tag, String message, Throwable t) {
        String strToLog = StringUtils.joinThree(tag, " : ", message);
        LogRecord myLog = new LogRecord(Level.FINEST, strToLog);
        myLog.setThrown(t);
        publish(myLog);
    }


}
