/*
 * Binds a ProjectCreationFromTemplateDetailsViewModel to the template detail views; only the
 * subtitle takes a value, the project template's name. setVariable or setViewModel stores the
 * model, marks it dirty and schedules a rebind. executeBindings then snapshots and clears the
 * flags under the lock. If the model or a full rebind is dirty, it reads the name and sets it on
 * subtitleView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.model.project.ProjectTemplate;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsViewModel;

public final class ProjectTemplateDetailSelectionBindingImpl
    extends ProjectTemplateDetailSelectionBinding {

    /**
     * Maps eight layout view ids to slots 2 through 9.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.project_template_detail_selection_binding, 2);
        sViewsWithIds.put(R.id.project_template_detail_selection_binding_3, 3);
        sViewsWithIds.put(R.id.project_template_detail_selection_binding_5, 4);
        sViewsWithIds.put(R.id.project_template_detail_selection_binding_4, 5);
        sViewsWithIds.put(R.id.project_template_detail_selection_binding_2, 6);
        sViewsWithIds.put(R.id.text_layout_4, 7);
        sViewsWithIds.put(R.id.text_layout_2, 8);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_4, 9);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): full rebind
    flag mapping end*/
    public long mDirtyFlags;

    public ProjectTemplateDetailSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
        View divider, AppCompatTextView titleView, AppCompatTextView subtitleView,
        FetchingDraweeView imageView, ConstraintLayout rootLayout, RecyclerView recyclerView) {
        super(bindingComponent, root, divider, titleView, subtitleView, imageView, rootLayout,
            recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is handled, and its value is cast to the view model, so a value of
        // another type throws ClassCastException. Any other id leaves the state untouched and
        // returns false.
        if (20 == variableId) {
            setViewModel((ProjectCreationFromTemplateDetailsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(ProjectCreationFromTemplateDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 20 are notified before the rebind is scheduled. The flag is set
        // first, so the rebind sees it.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setViewModel that arrives
        // during binding sets a new bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelProjectTemplateName = null;
        ProjectTemplate viewModelProjectTemplate = null;
        ProjectCreationFromTemplateDetailsViewModel viewModel = mViewModel;

        // Mask 0x3 covers both the view-model bit and the full-rebind bit. For example, after
        // invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, so the name is read again.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelProjectTemplate = viewModel.getProjectTemplate();
            }

            // A null view model or a null template leaves the name null, and null is what
            // subtitleView receives.
            if (viewModelProjectTemplate != null) {
                viewModelProjectTemplateName = viewModelProjectTemplate.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView,
                viewModelProjectTemplateName);
        }
    }
}
