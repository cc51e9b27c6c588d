/*
 * Sets up logging folders under the app cache directory and sends records to two file loggers,
 * full and essentials. initializeAllLoggers has to run first. It starts both loggers, marks them
 * ready and installs the Couchbase logger, and it stops early if any step fails. Until that
 * happens, logToEssentials and logToFull drop their messages whenever the matching instance is
 * missing. The nested Full and Essentials objects hold the count, size limit and file pattern for
 * each logger.
 */
package com.obmevia.sightplanlib.util.logging

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import com.couchbase.lite.c
import com.obmevia.sightplanlib.R
import java.io.File
import java.util.Locale
import java.util.logging.LogRecord
import timber.log.Timber

object ObmeViaLoggerUtils {
    const val ROOT_LOG_PATH = "/app_logs"

    @JvmStatic
    fun createDirectoryIfNeeded(
        application: Application,
        logCachePath: String
    ): Boolean {
        val root = getLogDirectory(application)
        val rootDir = File(root)

        // mkdir creates only one level, so the root folder has to exist before the subfolder can
        // be made.
        if (!rootDir.exists()) {
            val rootDirCreated = rootDir.mkdir()
            if (!rootDirCreated) {
                Timber.e("Failed to create root '%s' directory.. no logging.", ROOT_LOG_PATH)
                return false
            }
        }

        // logCachePath already starts with ROOT_LOG_PATH. For example, Full.LOG_CACHE_PATH gives
        // cacheDir/app_logs/cbl.
        val directoryPath = File(application.cacheDir.absolutePath + logCachePath)

        if (!directoryPath.exists()) {
            return directoryPath.mkdir()
        }
        return true
    }

    @JvmStatic
    fun getLogDirectory(context: Context): String {
        return context.cacheDir.absolutePath + ROOT_LOG_PATH
    }

    @JvmStatic
    fun initializeAllLoggers(application: Application) {
        if (!ObmeViaFullFileLogger.init(application)) {
            return
        }

        if (!ObmeViaEssentialsFileLogger.init(application)) {
            return
        }

        ObmeViaFullFileLogger.getInstance()?.also {
            it.setReadyForLogging()
        } ?: return

        ObmeViaEssentialsFileLogger.getInstance()?.also {
            it.setReadyForLogging()
        } ?: return

        // Initialize the CBL logger.
        c.o.d = ObmeViaCBLLogger()
        // Couchbase messages are dropped unless the user preference is on; it defaults to false.
        ObmeViaCBLLogger.enabled = PreferenceManager
            .getDefaultSharedPreferences(application)
            .getBoolean(application.getString(R.string.key_app_logs_enabled), false)
    }

    @JvmStatic
    fun logToEssentials(priority: Int, tag: String?, message: String?, t: Throwable?) {
        ObmeViaEssentialsFileLogger.getInstance()?.also {
            it.log(priority, tag, message, t)
        }
    }

    fun logToFull(r: LogRecord?) {
        if (r == null) {
            return
        }

        ObmeViaFullFileLogger.getInstance()?.also {
            it.publish(r)
        }
    }

    object Full {
        const val COUNT = 5

        /**
         * This is 5,242,880 bytes.
         */
        const val LIMIT = 1024 * 1024 * 5 // 5 MB

        const val LOG_CACHE_PATH = "$ROOT_LOG_PATH/cbl"

        @JvmField
        val PATTERN: String = String.format(
            Locale.ENGLISH,
            "%%t/%s/ObmeViaMobileFull__%%u-%%g.log",
            LOG_CACHE_PATH
        )
    }

    object Essentials {
        const val COUNT = 5

        const val LIMIT = 1024 * 1024 * 3 // 3 MB

        const val LOG_CACHE_PATH = "$ROOT_LOG_PATH/essentials"

        @JvmField
        val PATTERN: String = String.format(
            Locale.ENGLISH,
            "%%t/%s/SightPlanMobile__%%u-%%g.log",
            LOG_CACHE_PATH
        )
    }
}
