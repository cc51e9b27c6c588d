/*
 * Shows a single-choice list of time zones built from two parallel string arrays and passes the
 * chosen ids to the base dialog's click listener. The preselected row comes from defaultTimeZoneId
 * when it is set, otherwise from the selectedTimeZoneId argument.
 */
package app.settings

import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import androidx.appcompat.app.AlertDialog
import app.attachment.video.DialogClickListener
import app.status.ResourceParcelable
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

/**
 * Control the selection of the timezone
 *
 */
class TimeZonePickerDialogFragment : TwoButtonBaseDialogFragment() {

  // Time zone id passed in through the "selectedTimeZoneId" argument.
  var selectedTimeZoneId = ""

  // When set, this id decides the initially checked item instead of selectedTimeZoneId.
  var defaultTimeZoneId: String? = null

  override fun createDialogBuilder(resource: ResourceParcelable?): AlertDialog.Builder {
    // Read from the arguments each time the builder is created; missing arguments leave it empty.
    selectedTimeZoneId = arguments?.getString("selectedTimeZoneId", "") ?: ""
    val builder = super.createDialogBuilder(resource)
    val ids = context?.resources?.getStringArray(R.array.timezone_ids) ?: emptyArray()
    val labels = context?.resources?.getStringArray(R.array.timezone_labels) ?: emptyArray()
    // Stays -1 when no id matches, which leaves no row checked.
    var selectedIndex = -1
    val labelsTransformed = ids.mapIndexed { idx, id ->
      idx to id
    }.map { (idx, id) ->
      val labelStr = SpannableStringBuilder(labels[idx])
      val length = labelStr.length
      if (length != 0) {
        // Size 16 with dip true means 16 density-independent pixels.
        labelStr.setSpan(AbsoluteSizeSpan(16, true), 0, length, 0)
      }
      // Example: with ids A, B, C and defaultTimeZoneId B, the index is 1 even if
      // selectedTimeZoneId is C. With defaultTimeZoneId null and selectedTimeZoneId C, it is 2. If
      // an id repeats, the last match wins.
      if (defaultTimeZoneId != null && com.facebook.imageutils.UiHelpers.areEqual(id, defaultTimeZoneId!!)) {
        selectedIndex = idx
      } else if (defaultTimeZoneId == null && com.facebook.imageutils.UiHelpers.areEqual(id, selectedTimeZoneId)) {
        selectedIndex = idx
      }
      labelStr
    }

    builder.setSingleChoiceItems(labelsTransformed.toTypedArray<CharSequence>(), selectedIndex, DialogClickListener(this, 18))
    return builder
  }

  override fun onPositiveClicked(dialogInterface: DialogInterface, id: Int) {
    // Nothing happens when no clickListener is set.
    clickListener?.onPositiveClicked(dialogInterface, id, selectedTimeZoneId, defaultTimeZoneId)
  }
}
