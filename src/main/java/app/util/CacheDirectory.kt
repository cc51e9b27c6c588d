package app.util

/**
 * The app's cache directory, recorded once at start for the code that stores files there.
 */
object CacheDirectory {

    @JvmStatic
    var path: String? = null
        private set

    @JvmStatic
    fun init(cacheDirectory: String) {
        path = cacheDirectory
    }
}
