/*
 * Binds a TagsSelectionViewModel to a tag search field, a tag count label and the input hint. Two
 * observables are registered: the currentDisplayedTags LiveData as local id 0 and the queryText
 * ObservableField as id 1. Changes to them, a new view model or invalidateAll set bits in
 * mDirtyFlags. executeBindings turns those bits into a small set of updates, and it adds its own
 * derived bits 0x10 and 0x20 while reading to choose whether the count label is shown. The text
 * watcher is attached only on a full rebind, so searchTextListener must be assigned before the
 * first one.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.epoxy.rows.FieldTextWatcher
import app.selection.BindingAdapters
import com.google.android.flexbox.FlexboxLayout
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import dallaRix.MultiCallbackHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.KeyEventDispatcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionViewModel
import java.util.ArrayList

class TagsSelectionBindingImpl(bindingComponent: DataBindingComponent?, root: View, tagsList: FlexboxLayout,
                               recyclerView: RecyclerView, tagInput: AppCompatEditText, tagsTitle: AppCompatTextView) : TagsSelectionBinding(bindingComponent, root, tagsList, recyclerView, tagInput, tagsTitle) {
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException, which happens on the first full rebind if nothing has
     * set it.
     */
    lateinit var searchTextListener: MultiCallbackHandler

    // 0x1 displayed tags, 0x2 query text, 0x4 view model, 0x8 full rebind
    var mDirtyFlags: Long = 0

    override fun setViewModel(viewModel: TagsSelectionViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4
        }
        // Id 20 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x8 is part of every mask tested in executeBindings, and it is the only bit that
            // attaches the text watcher.
            mDirtyFlags = 0x8
        }
        requestRebind()
    }

    /**
     * Local id 0 is the displayed-tags LiveData and 1 is the query ObservableField, matching the
     * registration calls in executeBindings; fieldId 0 means the whole value changed.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (20 == variableId) {
            setViewModel(variable as TagsSelectionViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Clearing under the lock lets changes that arrive during binding set new bits for
            // another pass.
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var jViewModelCurrentDisplayedTagsGetValueInt0 = 0
        var viewModelQueryTextGet: String? = null
        var viewModelDoOnBack: Function0<Boolean>? = null
        var viewModelEntitiesTagsNumber: Int
        var viewModelOpenMode: AssignmentOpenMode?
        var viewModelResultInt0 = 0
        var viewModelAreTagsDisplayed = true
        var stringValueOfTagsList: String? = null
        if (dirtyFlags and 0xf != 0L) {
            if (dirtyFlags and 0xc != 0L) {
                viewModelDoOnBack = if (viewModel != null) viewModel.doOnBack else null
                viewModelEntitiesTagsNumber = if (viewModel != null) viewModel.entitiesTagsNumber else 0
                viewModelResultInt0 = if (viewModelEntitiesTagsNumber > 0) 1 else 0
                stringValueOfTagsList = tagCount.getResources().getQuantityString(R.plurals.tags_selection_binding_impl_get_quantity_string, viewModelEntitiesTagsNumber, viewModelEntitiesTagsNumber)
                // The derived bits record whether there are entity tags: 0x20 when the count is
                // positive and 0x10 when it is zero. Only 0x20 lets the later open-mode check keep
                // the title visible.
                dirtyFlags = if (viewModelResultInt0 != 0) dirtyFlags or 0x20 else dirtyFlags or 0x10
            }
            if (dirtyFlags and 0xd != 0L) {
                val viewModelCurrentDisplayedTags: LiveData<ArrayList<Pair<SPTag, Boolean>>>? = if (viewModel != null) viewModel.currentDisplayedTags else null
                updateLiveDataRegistration(0, viewModelCurrentDisplayedTags)
                val jViewModelCurrentDisplayedTagsGetValue: ArrayList<Pair<SPTag, Boolean>>? = if (viewModelCurrentDisplayedTags != null) viewModelCurrentDisplayedTags.getValue() else null
                val jViewModelCurrentDisplayedTagsGetValueInt0Size = if (jViewModelCurrentDisplayedTagsGetValue != null) jViewModelCurrentDisplayedTagsGetValue.size else 0
                // The flag becomes 1 when the list is empty or null, and 0 when it holds at least
                // one tag.
                jViewModelCurrentDisplayedTagsGetValueInt0 = if (jViewModelCurrentDisplayedTagsGetValueInt0Size == 0) 1 else 0
            }
            if (dirtyFlags and 0xe != 0L) {
                val viewModelQueryText: ObservableField<String>? = if (viewModel != null) viewModel.queryText else null
                // updateRegistration is used because queryText is an ObservableField rather than a
                // LiveData, and a change on it reaches onFieldChange as local id 1.
                updateRegistration(1, viewModelQueryText)
                if (viewModelQueryText != null) {
                    viewModelQueryTextGet = viewModelQueryText.get()
                }
            }
        }
        // the tags title is shown only when editing a task that has tags
        if (dirtyFlags and 0x20 != 0L) {
            viewModelOpenMode = if (viewModel != null) viewModel.openMode else null
            // Visibility stays true only when the count is positive and the open mode is
            // Task_Edit. For example, 3 tags in Task_Edit shows the label with the plural text for
            // 3, while 3 tags in any other mode hides it.
            if (viewModelOpenMode != AssignmentOpenMode.Task_Edit) {
                viewModelAreTagsDisplayed = false
            }
        } else {
            viewModelAreTagsDisplayed = false
        }
        if (dirtyFlags and 0xc != 0L) {
            // With a zero count, the label is hidden whatever the open mode is.
            if (viewModelResultInt0 == 0) {
                viewModelAreTagsDisplayed = false
            }
        } else {
            viewModelAreTagsDisplayed = false
        }
        if (dirtyFlags and 0xe != 0L) {
            // The text is replaced only when it differs from the query, so an unchanged query
            // neither rewrites the field nor moves the cursor. After a replacement the cursor goes
            // to the end, for example to position 3 for "abc".
            if (!tagInput.getText().toString().equals(java.lang.String.valueOf(viewModelQueryTextGet))) {
                tagInput.setText(viewModelQueryTextGet)
                tagInput.setSelection(if (viewModelQueryTextGet != null) viewModelQueryTextGet.length else 0)
            }
        }
        if (dirtyFlags and 0x8 != 0L) {
            // The watcher passes edits to searchTextListener together with the constant 7.
            tagInput.addTextChangedListener(FieldTextWatcher(searchTextListener, 7))
        }
        if (dirtyFlags and 0xc != 0L) {
            // Without a doOnBack callback the key listener is removed.
            tagInput.setOnKeyListener(if (viewModelDoOnBack != null) KeyEventDispatcher(viewModelDoOnBack, 1) else null)
            BindingAdapters.setVisible(tagCount, viewModelAreTagsDisplayed)
            TextViewBindingAdapter.setText(tagCount, stringValueOfTagsList)
        }
        if (dirtyFlags and 0xd != 0L) {
            val tagsHint: String = tagInput.getResources().getString(R.string.tags_list_hint)
            // The hint shows only while no tags are displayed, and it is blank once the list has
            // entries.
            tagInput.setHint(if (jViewModelCurrentDisplayedTagsGetValueInt0 == 0) "" else tagsHint)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * Fills the map once when the class loads, pairing layout view ids with index numbers.
         */
        init {
            sViewsWithIds.put(R.id.linearLayoutRecyclerView, 3)
            sViewsWithIds.put(R.id.assignment, 4)
            sViewsWithIds.put(R.id.tab_layout, 5)
            sViewsWithIds.put(R.id.complete_assignment_button, 6)
        }
    }
}
