/*
 * Shows a list for choosing a permission-to-entry value and entry instructions, and reports the
 * choice through EventBus. The companion inflate fills the view model before the view is attached.
 * On attach, the view registers on EventBus and builds an Epoxy controller from those values. Each
 * PTEPermissionSelectionEvent updates the view model, the Save item and the controller. Typed
 * instructions flow back to the view model through a callback. The result is posted as
 * PTESelectionChanged, from the Save item in Task_Edit mode or from a back press in other modes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewConstraintLayout
import databinding.PtePropertySelectionBinding as RecyclerBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.getViewString as viewString

class PTESelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomViewConstraintLayout<PTEState, PTESelectionViewModel>(context, attrs, defStyleAttr) {

    /**
     * Created only in onLifecycleOwnerAttached; because it is lateinit, reading it before then
     * throws.
     */
    private lateinit var epoxyController: PTEEpoxyController
    /**
     * Save item added by configureTagsToolbar; it stays null outside Task_Edit mode, so title
     * updates then do nothing.
     */
    private var menuItem: MenuItem? = null
    override val viewModel = PTESelectionViewModel()
    private val binding: RecyclerBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.task_property_selection_pte, this, true)

    companion object {

        fun inflate(
            context: Context,
            entryPreference: EntryPermission,
            entryInstructions: String,
            openMode: AssignmentOpenMode,
            isOpenedForUpdate: Boolean
        ): PTESelectionView {
            val view = PTESelectionView(context)
            // Every view model field must be set here, before attach, because the controller
            // copies them when it is built; setInitialPTE also fills the lateinit baseline that
            // every change check reads.
            with(view.viewModel) {
                this.entryPermission = entryPreference
                isStartedForUpdated = isOpenedForUpdate
                this.entryInstructions = entryInstructions
                this.openMode = openMode
                setInitialPTE(entryPreference)
            }

            return view
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Registering here rather than at construction means events arrive only after
        // epoxyController exists.
        EventBus.getDefault().register(this)

        binding.lifecycleOwner = lifecycleOwner

        // The callback writes typed instructions back into the view model, so a later
        // PTESelectionChanged carries them.
        epoxyController = PTEEpoxyController(
            context,
            viewModel.entryInstructions,
            viewModel.entryPermission,
            viewModel.initialEntryPermission,
            viewModel.openMode,
            viewModel.isStartedForUpdated
        ).apply { onEntryInstructionsTextChanged = { viewModel.entryInstructions = it } }

        binding.list.adapter = epoxyController.adapter
    }

    override fun onLifecycleOwnerDetached(lifecycleOwner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)

        // Hide the soft keyboard if it was requested.
        val context = binding.root.context
        if (SoftKeyboardHelper.isKeyboardRequested) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun restoreState(parcelable: Parcelable?) {
        restoreStateAfterConfiguration(parcelable)
    }

    fun saveState(): Parcelable? {
        return saveStateOnConfiguration()
    }

    /**
     * An enabled Save uses the theme's colorProgressPrimary and a disabled one uses
     * colorMenuIconTintDisabled; the color span covers the whole title and is skipped when the
     * string is empty.
     */
    private fun setMenuItemTitle(menuItem: MenuItem?, enabled: Boolean = false) {
        menuItem?.run {
            isEnabled = enabled
            val cs = SpannableStringBuilder(viewString(R.string.save))
            val color = if (enabled) {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.colorProgressPrimary, tv, true)
                tv.data
            } else {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.colorMenuIconTintDisabled, tv, true)
                tv.data
            }

            if (cs.length != 0) {
                cs.setSpan(ForegroundColorSpan(color), 0, cs.length, 0)
            }
            title = cs
        }
    }

    fun configureTagsToolbar(toolbar: Toolbar?) {
        if (viewModel.openMode == AssignmentOpenMode.Task_Edit) {
            toolbar?.apply {
                val item = menu.add(R.string.save)
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                item.isVisible = true
                item.setOnMenuItemClickListener {
                    sendPTESelectionChangedEvent()
                    true
                }

                // Save is enabled only when the repository reports that the displayed permission
                // differs from the initial one.
                val enabled = !viewModel.areInitialSelectionsTheSameAsDisplayed()
                setMenuItemTitle(item, enabled)
                menuItem = item
            }
        }
    }

    /**
     * Returns true when the back press is consumed. With an unchanged selection it returns true
     * without posting. In Task_Edit with a change it returns false and leaves saving to the Save
     * item. In other modes with a change it posts PTESelectionChanged and returns true.
     */
    fun onBackPressed(): Boolean {
        val handled = viewModel.areInitialSelectionsTheSameAsDisplayed()
        return if (handled || viewModel.openMode == AssignmentOpenMode.Task_Edit) {
            handled
        } else {
            sendPTESelectionChangedEvent()
            true
        }
    }

    private fun sendPTESelectionChangedEvent() {
        EventBus.getDefault().post(
            PTESelectionChanged(
                viewModel.entryPermission,
                viewModel.entryInstructions
            )
        )
    }

    /**
     * Delivered on the main thread, so the menu and controller updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEntryPermissionChanged(model: PTEPermissionSelectionEvent) {
        // Converted before the change check, so the Save state reflects the newly chosen
        // permission.
        viewModel.entryPermission = EntryPermission.forValue(model.permission)

        // Update the menu item (if this is for the task edit scenario)
        if (viewModel.openMode == AssignmentOpenMode.Task_Edit) {
            val enabled = !viewModel.areInitialSelectionsTheSameAsDisplayed()
            setMenuItemTitle(menuItem, enabled)
        }

        epoxyController.entryPermissionsChanged(
            viewModel.entryPermission,
            viewModel.entryInstructions
        )
    }
}
