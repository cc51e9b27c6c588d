/*
 * Holds the path of a local file to open, which may be null.
 */
package app.assignment.files2

data class GetViewIntentForFileRequestValues(val filepath: String?)
