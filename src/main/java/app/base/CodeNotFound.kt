/*
 * Scan event for a code that matched no package.
 */
package app.base

data class CodeNotFound(
        val code: String
) : PackageScanEvent() {
  override fun toString(): String {
    return "NotFound(code=$code)"
  }
}
