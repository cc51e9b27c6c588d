/*
 * Holds an upload's token and url, with value equality from the data class.
 */
package app.timetracking

data class UploadParams(val token:String,val url:String)
