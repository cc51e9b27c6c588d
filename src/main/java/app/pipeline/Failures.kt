package app.pipeline

/**
 * Shared failures of the image pipeline's data sources: nullFailure is what a source built for a
 * missing request fails with (MiscUtils' failed-source supplier).
 */
object Failures {
    @JvmField
    val nullFailure: Throwable = NullPointerException("No image request was specified")
}
