/*
 * Pushes values from a ResourceViewModel into a detail header: text for titleText and subtitleText
 * and a drawable for iconView. Each of the view model's three LiveData fields (resourceTitle,
 * filename, iconRes) is registered under local ids 0, 1 and 2. A change on one of them, a new view
 * model or invalidateAll sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * reads only the LiveData whose bits are set and updates only the views that depend on them.
 */
package app.databinding

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import app.taskresource.ResourceViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.obmevia.sightplanmobile.R

class DetailHeaderBindingImpl(bindingComponent: DataBindingComponent?, root: View, container: View, tagsList: TextView, iconView: ImageView,
                              mTasksWithIssue: TextView, mTasksDelegated: MaterialToolbar) : ToolbarBinding3(bindingComponent, root, container, tagsList, iconView, mTasksWithIssue, mTasksDelegated) {
    // 0x1 status, 0x2 subtitle, 0x4 title, 0x8 view model, 0x10 full rebind
    var mDirtyFlags: Long = 0

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending work, including the 0x10 bit left by invalidateAll,
            // until executeBindings clears the field.
            return if (mDirtyFlags != 0L) true else false
        }
    }

    override fun invalidateAll() {
        // Assigning instead of OR-ing is enough here, because 0x10 is part of every mask
        // executeBindings tests, so it forces all three LiveData reads and all view updates.
        synchronized(this) { mDirtyFlags = 0x10 }
        requestRebind()
    }

    /**
     * localFieldId is the index passed to updateLiveDataRegistration in executeBindings, and
     * fieldId 0 means the whole value changed; returning true marks the binding dirty so it gets
     * rebound.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1 }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2 }
                    return true
                }
                return false
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4 }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 20 is handled; any other id returns false so the caller knows the
        // variable was not accepted.
        if (20 == variableId) {
            setViewModel(variable as ResourceViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(viewModel: ResourceViewModel?) {
        this.viewModel = viewModel
        // Bit 0x8 is in all three masks, so the next pass re-registers each LiveData against the
        // new view model, or drops the registrations when it is null.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x8 }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Snapshotting and clearing under the lock means a change that arrives while views are
            // updating sets fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var jViewModelSubtitleGetValue: String? = null
        var JViewModelStatusGetValue: Any? = null
        var jViewModelTitleGetValueInt0 = 0
        // Each mask combines one field bit with 0x8 and 0x10: 0x19, 0x1a and 0x1c. For example, a
        // filename change sets only 0x2, so only the 0x1a branch runs and only subtitleText is
        // touched.
        if (dirtyFlags and 0x1f != 0L) {
            if (dirtyFlags and 0x19 != 0L) {
                val viewModelStatus: LiveData<*>? = if (viewModel != null) viewModel.resourceTitle else null
                updateLiveDataRegistration(0, viewModelStatus)
                JViewModelStatusGetValue = if (viewModelStatus != null) viewModelStatus.value else null
            }
            if (dirtyFlags and 0x1a != 0L) {
                val jViewModelSubtitle: LiveData<*>? = if (viewModel != null) viewModel.filename else null
                updateLiveDataRegistration(1, jViewModelSubtitle)
                jViewModelSubtitleGetValue = if (jViewModelSubtitle != null) jViewModelSubtitle.value as String? else null
            }
            if (dirtyFlags and 0x1c != 0L) {
                val viewModelTitle: LiveData<*>? = if (viewModel != null) viewModel.iconRes else null
                updateLiveDataRegistration(2, viewModelTitle)
                val jViewModelTitleGetValue: Int? = if (viewModelTitle != null) viewModelTitle.value as Int? else null
                // A null or missing iconRes value unboxes to 0 instead of throwing.
                jViewModelTitleGetValueInt0 = ViewDataBinding.safeUnbox(jViewModelTitleGetValue)
            }
        }
        if (dirtyFlags and 0x19 != 0L) {
            // the status is either literal text or a string resource id
            if (JViewModelStatusGetValue is String) {
                titleText.setText(JViewModelStatusGetValue)
            } else if (JViewModelStatusGetValue is Int) {
                // An Int is looked up as a string resource id and the resolved text is shown.
                titleText.setText(titleText.resources.getString(JViewModelStatusGetValue))
            } else {
                titleText.setText("")
            }
        }
        if (dirtyFlags and 0x1c != 0L) {
            run setIcon@{
                // a missing drawable leaves the current image in place
                val drawable: Drawable? = try {
                    // If the id resolves to no drawable, the NotFoundException ends the block
                    // early, so setImageDrawable is skipped.
                    ContextCompat.getDrawable(iconView.getContext(), jViewModelTitleGetValueInt0)
                } catch (e: Resources.NotFoundException) {
                    return@setIcon
                }
                iconView.setImageDrawable(drawable)
            }
        }
        if (dirtyFlags and 0x1a != 0L) {
            TextViewBindingAdapter.setText(subtitleText, jViewModelSubtitleGetValue)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * Fills the map once when the class loads, pairing layout view ids with index numbers.
         */
        init {
            sViewsWithIds.put(R.id.appbar, 4)
            sViewsWithIds.put(R.id.toolbar, 5)
            sViewsWithIds.put(R.id.assignment_tags_count_text_view, 6)
            sViewsWithIds.put(R.id.attachments_count_text_view, 7)
            sViewsWithIds.put(R.id.spavatar, 8)
            sViewsWithIds.put(R.id.subtask_button, 9)
            sViewsWithIds.put(R.id.subtask_count_text_view, 10)
            sViewsWithIds.put(R.id.history_activity, 11)
            sViewsWithIds.put(R.id.spstatus_button, 12)
            sViewsWithIds.put(R.id.notes_count_text_view, 13)
            sViewsWithIds.put(R.id.history_activity_menu, 14)
        }
    }
}
