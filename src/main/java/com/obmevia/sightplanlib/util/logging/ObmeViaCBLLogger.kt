package com.obmevia.sightplanlib.util.logging

import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.Logger
import java.util.logging.Level
import java.util.logging.LogRecord

/**
 * A class which enables us to use the Java Logging facility, specifically for
 * Couchbase-specific logs. This allows us to have all Couchbase-specific logs saved
 * to file for diagnosis at a later time.
 *
 *
 * Only log if we say it's enabled.
 */
class ObmeViaCBLLogger : Logger {

    companion object {
        @JvmField
        var enabled: Boolean = false
    }

    private fun publishToSuper(tag: String, message: String) {
        // getLevel always reports VERBOSE, so this flag is the only gate. It is set from the
        // app-logs preference during logger setup.
        if (!enabled) {
            return
        }

        // Couchbase messages go to the full file log at FINEST, prefixed with the log domain name.
        ObmeViaLoggerUtils.logToFull(
            LogRecord(Level.FINEST, tag + " {cbl} :: " + message)
        )
    }

    // Always enable logging from the Couchbase side and let the
    // file logging handler actually do the logging for us.
    override fun getLevel(): LogLevel {
        return LogLevel.VERBOSE
    }

    override fun log(level: LogLevel, domain: LogDomain, message: String) {
        publishToSuper(domain.name, message)
    }
}
