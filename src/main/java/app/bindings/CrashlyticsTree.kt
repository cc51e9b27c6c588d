/*
 * Sends every Timber log call to three places: the debug tree's logcat output, the Crashlytics
 * breadcrumb log (message only) and ObmeViaLoggerUtils with all four arguments.
 */
package app.bindings

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obmevia.sightplanlib.util.logging.ObmeViaLoggerUtils

import timber.log.Timber

/**
 * A tree which logs important information for crash reporting.
 */
class CrashlyticsTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        FirebaseCrashlytics.getInstance().log(message)
        ObmeViaLoggerUtils.logToEssentials(priority, tag, message, t)
    }
}
