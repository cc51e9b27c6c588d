/*
 * Formats and writes the document store's log lines to the Android log. Every public entry point
 * funnels into write, which formats the message with its arguments, builds the tag from the domain
 * and appends the throwable's stack trace when one is given. The level-taking log overload maps
 * the level's name to a priority, while the named shortcuts fix the priority themselves.
 * getMessage looks up fixed message texts by key.
 */
package logging

import android.util.Log
import java.util.Locale

/**
 * Log sink of the document store code. Domains and levels are passed through as given and only
 * shape the tag and priority; messages are format strings with their arguments.
 */
object CblLogger {

    private const val TAG_PREFIX = "CBL/"

    /** Known store error codes that have a readable mapping; empty until one is registered. */
    @JvmField
    val errorMappings: MutableMap<String, String> = HashMap()

    /** Messages of the document store errors, by key. */
    @JvmField
    val messages: Map<String, String> = mapOf(
        "InvalidSchemeURLEndpoint" to "Invalid scheme for URLEndpoint url (%s). It must be either 'ws:' or 'wss:'.",
        "InvalidEmbeddedCredentialsInURL" to "Embedded credentials in a URL (username:password@url) are not allowed. Use the BasicAuthenticator class instead."
    )

    /**
     * An unknown key comes back as itself, so a caller still gets a readable string rather than
     * null.
     */
    @JvmStatic
    fun getMessage(key: String): String = messages[key] ?: key

    /**
     * A null domain gives the tag "CBL/DATABASE"; otherwise the domain's toString follows the
     * prefix.
     */
    private fun tag(domain: Any?): String = TAG_PREFIX + (domain?.toString() ?: "DATABASE")

    private fun format(message: String?, args: Array<out Any?>): String {
        val text = message ?: ""
        // With no arguments the text is returned untouched, so a literal percent sign in a plain
        // message cannot raise a format error.
        if (args.isEmpty()) return text
        return try {
            String.format(Locale.ENGLISH, text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text
        }
    }

    /**
     * The level's name is matched case-insensitively, so "warning" and "WARNING" both give WARN; a
     * null or unrecognised level, and "INFO" itself, fall to INFO.
     */
    private fun priority(level: Any?): Int = when (level?.toString()?.uppercase(Locale.ROOT)) {
        "DEBUG" -> Log.DEBUG
        "VERBOSE" -> Log.VERBOSE
        "WARNING" -> Log.WARN
        "ERROR" -> Log.ERROR
        else -> Log.INFO
    }

    private fun write(priority: Int, domain: Any?, err: Throwable?, message: String?, args: Array<out Any?>) {
        val text = format(message, args)
        // The stack trace goes on the lines after the message, under the same tag and priority.
        Log.println(priority, tag(domain), if (err == null) text else text + "\n" + Log.getStackTraceString(err))
    }

    @JvmStatic
    fun log(level: Any?, domain: Any?, err: Throwable?, message: String?, vararg args: Any?) =
        write(priority(level), domain, err, message, args)

    @JvmStatic
    fun log(domain: Any?, message: String?, vararg args: Any?) = write(Log.INFO, domain, null, message, args)

    @JvmStatic
    fun d(domain: Any?, message: String?, vararg args: Any?) = write(Log.DEBUG, domain, null, message, args)

    @JvmStatic
    fun debug(domain: Any?, message: String?, vararg args: Any?) = write(Log.DEBUG, domain, null, message, args)

    @JvmStatic
    fun i(domain: Any?, message: String?, vararg args: Any?) = write(Log.INFO, domain, null, message, args)

    @JvmStatic
    fun info(domain: Any?, message: String?, vararg args: Any?) = write(Log.INFO, domain, null, message, args)

    @JvmStatic
    fun warn(domain: Any?, message: String?, vararg args: Any?) = write(Log.WARN, domain, null, message, args)

    /**
     * error logs at ERROR and logException at WARN; neither takes format arguments, so the message
     * is written as is.
     */
    @JvmStatic
    fun error(domain: Any?, message: String?, err: Throwable?) = write(Log.ERROR, domain, err, message, emptyArray())

    @JvmStatic
    fun logException(domain: Any?, message: String?, err: Throwable?) = write(Log.WARN, domain, err, message, emptyArray())
}
