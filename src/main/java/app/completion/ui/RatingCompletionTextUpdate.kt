/*
 * Text values for the completion screen's header.
 */
package app.completion.ui

data class RatingCompletionTextUpdate(
    val toolbarTitle: String?,
    val descriptionText: String?,
    val locationName: String?,
    val groupName: String?
)
