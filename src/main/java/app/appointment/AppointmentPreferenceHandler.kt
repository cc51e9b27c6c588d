package app.appointment

import android.content.Context
import android.content.Intent
import app.rows.BaseRowItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceUiTextForTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfUserCanCreateTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.appointment.AppointmentPreferenceRowClickListener

/**
 * Row handler for the appointment preference. A click opens the task editor on that preference,
 * and the underswipe passes the task id to a callback. Every lateinit property must be set before
 * either event arrives, or reading it throws.
 */
class AppointmentPreferenceHandler(rowId: String) : BaseRowItem(rowId),
    AppointmentPreferenceRowClickListener
{
    /** Lambda to run when user clicks the appointment preference row */
    lateinit var onApptPrefClicked: (Intent) -> Unit

    /** Lambda to run when user clicks the appointment preference underswipe row */
    lateinit var onApptPrefUnderswipeClicked: (String?) -> Unit

    /** Determines if the appointment preference feature is enabled */
    lateinit var featureEnabledCheck: CheckIfAppointmentPreferenceFeatureEnabled

    /** Deserializes the appointment preference of a task */
    lateinit var deserializer: DeserializeAppointmentPreference

    /** Checks if the user can create a task */
    lateinit var canCreateTask: CheckIfUserCanCreateTask

    /** Builds the ui text for the appointment preference row */
    lateinit var buildUiText: BuildAppointmentPreferenceUiTextForTask
    lateinit var context: Context

    override fun onRowClicked(event: AppointmentPrefClickEvent) {
        // When no intent is returned, the click does nothing.
        val intent = TaskEditActivity.startTaskEdit(context, event.progressItem, TaskEditActivity.EditType.AppointmentPreference, false)
        if (intent != null) {
            onApptPrefClicked(intent)
        }
    }

    override fun onRowToggled(event: AppointmentPrefUnderSwipeEvent) {
        // The task id may be null and is passed through unchanged.
        onApptPrefUnderswipeClicked(event.taskId)
    }
}
