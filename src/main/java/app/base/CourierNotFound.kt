package app.base

/**
 * Couldn't find courier based on scanned code.
 */
data class CourierNotFound(
        val code: String
) : PackageScanState() {
  override fun toString(): String {
    // Output matches CodeNotFound's for the same code, so logs can't tell them apart.
    return "NotFound(code=$code)"
  }
}
