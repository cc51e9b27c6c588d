/*
 * Shows the time entry form as a bottom sheet. It reads the task id, an optional existing event
 * and a start time from its arguments, and titles the toolbar for a new or an edited entry. It
 * then hosts the pages of TimeTrackingPagerAdapter in a ViewPager. On tablets the dialog gets a
 * show listener of kind 0, which opens the sheet half way at full height. Arguments must carry
 * "taskId", or view creation throws.
 */
package app.timetracking2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.databinding.ToolbarPagerBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import org.joda.time.DateTime

class TimeEntryDialogFragment : BottomSheetDialogFragment()
{
    lateinit var binding              : ToolbarPagerBinding
    lateinit var pagerAdapter         : TimeTrackingPagerAdapter
    lateinit var taskId               : String
    lateinit var startTime            : DateTime
             var event : WebTimeTrackingEvent? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (Device.isInTabletMode(requireContext()))
        {
            dialog.setOnShowListener(BottomSheetShowListener(dialog,0))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View?
    {
        taskId   =               arguments?.getString  ("taskId")        ?: throw IllegalStateException()
        event    = arguments?.getParcelable<WebTimeTrackingEvent>("webTimeEvent")
        // Bundle.getLong returns 0 for a missing key, so startTime then becomes the epoch. time is
        // null only when there are no arguments, and the taskId line has already thrown in that
        // case.
        val time = arguments?.getLong("startTime")
        if (time != null) startTime = DateTime(time)

        binding = DataBindingUtil.inflate(inflater, R.layout.toolbar_pager, container, false)

        val title = if (event == null) requireContext().getString(R.string.new_entry) else requireContext().getString(R.string.edit_entry)
        binding.toolbar.title = title
        binding.toolbar.inflateMenu(R.menu.menu_confirm)
        binding.toolbar.setOnMenuItemClickListener(DispatchingListener(this, 0))

        pagerAdapter = TimeTrackingPagerAdapter(taskId, startTime, event, childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.offscreenPageLimit = 1

        return binding.root
    }

    override fun show(manager: FragmentManager, tag: String?)
    {
        // The fragment is added through a plain transaction, and commit only schedules it, so the
        // sheet appears once the transaction runs.
        val transaction = manager.beginTransaction()
        transaction.add(this, tag).commit()
    }

    override fun onDestroy()
    {
        // The keyboard is hidden before super tears the fragment down, while the activity
        // reference is still available.
        SoftKeyboardHelper.hideKeyboard(activity)
        super.onDestroy()
    }
}
