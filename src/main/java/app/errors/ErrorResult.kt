package app.errors

/** A background task that failed: the exception it failed with, for its completion source. */
class ErrorResult(@JvmField val exception: Exception)
