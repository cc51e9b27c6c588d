/*
 * Data holder with one string, totalActual, carried by TimeTabViewModel's loadedData.
 */
package app.timetracking

data class TimeTabLoadedData(
  val totalActual: String
) {
}
