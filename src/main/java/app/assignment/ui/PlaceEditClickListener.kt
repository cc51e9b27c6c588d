/*
 * Handles clicks on a task's place row in one of two ways, chosen by placeMode. Outside place mode
 * it opens the task editor on the place field for the progress item and passes any non-null result
 * to the controller's secondary action. In place mode it opens nothing and instead posts a short
 * snackbar event on the default EventBus, with color resources resolved from a dedicated theme.
 */
package app.assignment.ui

import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import org.greenrobot.eventbus.EventBus

class PlaceEditClickListener(
  val presenter: TaskInfoRowsController,
  val placeMode: Boolean,
  val progressItem: SPProgressItem
) : View.OnClickListener {
  override fun onClick(v: View) {
    if (!placeMode) {
      // Requires the clicked view to sit in an AppCompatActivity, because any other context makes
      // this cast throw.
      val context = v.context as AppCompatActivity
      TaskEditActivity.startTaskEdit(
          context,
          progressItem,
          TaskEditActivity.EditType.Place,
          false
        )?.let { presenter.onSecondaryAction(it) }
    } else {
      val wrapper = ContextThemeWrapper(v.context, R.style.TimeTrackingUploadFunctionContextThemeWrapper)
      val bus = EventBus.getDefault()
      // Resolve the snackbar colors from the themed context.
      val value = TypedValue()
      wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute_2, value, true)
      val resourceId = value.resourceId
      val actionValue = TypedValue()
      wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, actionValue, true)
      bus.post(
        SnackBarEvent(
          R.string.place_edit_click_listener,
          resourceId,
          SnackDuration.SHORT,
          actionValue.resourceId
        )
      )
    }
  }
}
