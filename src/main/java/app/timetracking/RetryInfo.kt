/*
 * Pairs a thrown error with a retry count as one value.
 */
package app.timetracking

data class RetryInfo(val error: Throwable, val retryCount: Int) {
}
