package com.obmevia.sightplanlib.analytics;

/**
 * Provides common hook to trace exceptions that are caught
 * but not fatally handled.
 */
public interface NonFatalExceptionLogger {
    void logException(Throwable throwable);
}
