/*
 * Task-related texts, each mapped to a localized string resource. This overload needs a Context;
 * the plain toString() still gives the constant's name.
 */
package app.assets.viewmodel

import android.content.Context
import com.obmevia.sightplanmobile.R

enum class TaskOption {
    UPDATE_PLACE_TASK_DESC,
    UPDATE_PLACE_TASK_BTN,
    CLOSE_TASKS;

    fun toString(context: Context): String {
        return when {
            this == UPDATE_PLACE_TASK_DESC -> context.resources.getString(R.string.task_succeed_description)
            this == UPDATE_PLACE_TASK_BTN -> context.resources.getString(R.string.task_succeed_button)
            // All three constants are matched, so the else branch below is never reached by the
            // current values.
            this == CLOSE_TASKS -> context.resources.getString(R.string.task_description)
            else -> toString()
        }
    }
}
