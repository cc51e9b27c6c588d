/*
 * Holds the task ID that is sent when requesting a purchasing token.
 */
package app.purchasing.usecase

data class GetMobilePurchasingTokenRequestValues(
    val taskId: String
)
