/*
 * Holds one static NonFatalExceptionLogger set through init. Until init runs, logException only
 * writes a Timber warning.
 */
package com.obmevia.sightplanlib.util.logging

import com.obmevia.sightplanlib.analytics.NonFatalExceptionLogger
import timber.log.Timber

class SPNonFatalExceptionLogger {
    companion object {
        private var loggerInstance: NonFatalExceptionLogger? = null

        @JvmStatic
        fun init(logger: NonFatalExceptionLogger) {
            // A later call replaces the earlier logger.
            loggerInstance = logger
        }

        @JvmStatic
        fun logException(e: Throwable) {
            loggerInstance?.logException(e) ?: Timber.w(
                e, " ::: Skipping exception log for Crashlytics ::: "
            )
        }
    }
}
