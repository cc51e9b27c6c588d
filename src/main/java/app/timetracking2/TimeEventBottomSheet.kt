/*
 * Shows a bottom sheet with two actions on one time tracking event, taken from the "webTimeEvent"
 * argument. Each half of a two-part layout gets a TimeEventClickListener, and the kind passed to
 * it selects the action. The parent fragment must be a TimeTrackingFragment, because listener
 * casts requireParentFragment() on every access.
 */
package app.timetracking2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.LinearPairBinding
import app.timetracking.TimeTrackingFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R

/**
 * listener, the time tracking screen that shows this sheet in its child fragment manager, receives
 * the edit request and supplies the taskId used for deletion.
 */
class TimeEventBottomSheet : BottomSheetDialogFragment() {

    val listener: TimeTrackingFragment
        get() = requireParentFragment() as TimeTrackingFragment

    var event: WebTimeTrackingEvent? = null
    private lateinit var binding: LinearPairBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A show listener is attached only in tablet mode, and on phones the default bottom sheet
        // behaviour is kept.
        if (Device.isInTabletMode(requireContext())) {
            dialog.setOnShowListener(
                BottomSheetShowListener(
                    dialog, 1
                )
            )
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The click listeners read event only when tapped, so it is set here first, and it stays
        // null if the arguments or the key are missing.
        event = arguments?.getParcelable("webTimeEvent")
        binding = DataBindingUtil.inflate(inflater, R.layout.linear_pair, container, false)
        // The right side passes kind 0 (edit) and the left side kind 1 (delete).
        binding.rightContainer.setOnClickListener(TimeEventClickListener(this, 0))
        binding.leftContainer.setOnClickListener(TimeEventClickListener(this, 1))
        return binding.root
    }
}
