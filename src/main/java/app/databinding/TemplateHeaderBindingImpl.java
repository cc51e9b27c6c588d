/*
 * Shows a template's header title resource in headerTextView. setTemplate stores the model, ors
 * flag value 1 into dirtyFlags and requests a rebind; invalidateAll sets value 2 instead.
 * executeBindings reads and clears the flags under the lock, then sets the text when either value
 * was pending. setVariable routes only variable id 5 to setTemplate.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectTemplateUIModel;

public final class TemplateHeaderBindingImpl extends TemplateHeaderBinding {
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // Copying and clearing in one locked step means a setTemplate arriving after this
            // point sets a fresh flag and gets its own pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0l;
        }
        ProjectTemplateUIModel projectTemplateUIModel = this.mTemplate;
        // Bit 0: template changed, bit 1: full invalidation
        long changed = j & 3;
        // A null template gives 0 through safeUnbox; for example, flags 2 after invalidateAll give
        // 2 & 3 = 2, so the title is read and set even if the template never changed.
        int safeUnbox = changed != 0 ? ViewDataBinding.safeUnbox(projectTemplateUIModel != null ? projectTemplateUIModel.getHeaderTitleResId() : null) : 0;
        if (changed != 0) {
            this.headerTextView.setText(safeUnbox);
        }
    }

    public TemplateHeaderBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatTextView headerTextView) {
        super(bindingComponent, root, headerTextView);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setTemplate(ProjectTemplateUIModel projectTemplateUIModel) {
        this.mTemplate = projectTemplateUIModel;
        synchronized (this) {
            // Or-ing keeps a pending value 2 alongside this change.
            this.dirtyFlags |= 1;
        }
        // Notifies with the same id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (5 != variableId) {
            // Any other id returns false, so the caller can tell the variable was not handled
            // here.
            return false;
        }
        // A value of another type throws ClassCastException; null is accepted and clears the
        // template.
        setTemplate((ProjectTemplateUIModel) value);
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ors, which drops a pending value 1; executeBindings does the
            // same work for either value.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
