/*
 * Names by id the target document a request applies to.
 */
package app.assignment.files2

data class TargetDocRequest(val targetDocId: String)
