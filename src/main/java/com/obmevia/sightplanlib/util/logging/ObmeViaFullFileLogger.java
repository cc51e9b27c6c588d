/*
 * Writes log records to rotating files through java.util.logging's FileHandler, formatted by
 * ObmeViaLoggingFormatter. getInstance lazily creates one shared handler and remembers a
 * construction failure so that it is never retried. init creates the app_logs/cbl directory for
 * the files. isLoggable refuses records until setReadyForLogging is called, and the inherited
 * publish checks isLoggable first, so records published before then are dropped, not buffered.
 */
package com.obmevia.sightplanlib.util.logging;

import android.app.Application;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import timber.log.Timber;

public class ObmeViaFullFileLogger extends FileHandler {

    //thread safety should be handled by the handler.publish method

    private static ObmeViaFullFileLogger fullInstance = null;
    private static boolean FULL_INSTANCE_FAILED = false;

    /**
     * Starts false in the constructor and is never reset once setReadyForLogging sets it.
     */
    private boolean readyForLogging;

    public ObmeViaFullFileLogger(@NonNull final String pattern,
                                         final int limit,
                                         final int count) throws IOException {
        super(pattern, limit, count);
        readyForLogging = false;
        //always and only use a logging formatter
        setFormatter(new ObmeViaLoggingFormatter());
        //by default, get all available logging
        setLevel(Level.FINEST);
    }

    public static ObmeViaFullFileLogger getInstance() {
        if (!FULL_INSTANCE_FAILED && fullInstance == null) {
            try {
                // Rotates across 5 files of about 5 MiB each (5242880 = 5 × 1024 × 1024 bytes); on
                // IOException the instance stays null.
                fullInstance = new ObmeViaFullFileLogger(ObmeViaLoggerUtils.Full.PATTERN,
                        5242880,
                        5);
            } catch (IOException e) {
                FULL_INSTANCE_FAILED = true;
                Timber.e(e, "Failed to initialize 'FULL' file logger!");
            }
        }
        return fullInstance;
    }

    public static boolean init(@NonNull final Application app) {
        return ObmeViaLoggerUtils.createDirectoryIfNeeded(app, "/app_logs/cbl");
    }

    @Override
    public boolean isLoggable(LogRecord record) {
        if (!readyForLogging) { return false; }
        return super.isLoggable(record);
    }

    @Override
    public synchronized void publish(LogRecord record) {
        super.publish(record);
    }

    public void setReadyForLogging() { readyForLogging = true; }
}
