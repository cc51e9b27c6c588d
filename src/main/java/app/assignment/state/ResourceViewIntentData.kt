/*
 * Holds an Intent together with a flag saying whether it can be handled.
 */
package app.assignment.state

import android.content.Intent

data class ResourceViewIntentData(
    val intent: Intent,
    val canHandleIntent: Boolean
)
