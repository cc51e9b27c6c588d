/*
 * Shows the loading indicator, the empty text or the list according to three boolean LiveData
 * values from the view model. setViewModel and invalidateAll mark pendingFlags dirty and request a
 * rebind. executeBindings then re-reads only the values whose bits are set, registers each
 * LiveData under local ids 0 to 2 so a later change comes back through onFieldChange, and passes
 * each boolean to BindingAdapters.setVisible. The bits are 1 isLoading, 2 isEmpty, 4 isNormal, 8
 * view model replaced and 16 invalidate all.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableViewModel;

import app.selection.BindingAdapters;

public final class TemplateSearchResultsBindingImpl extends TemplateSearchResultsBinding {
    /**
     * Resolved from slot 2 at construction; unlike the other two views, it is not exposed by the
     * base class.
     */
    public final ProgressBar loadingIndicator;
    public long pendingFlags;
    public TemplateSearchResultsBindingImpl(View view, DataBindingComponent bindingComponent) {
        // No id index is given, so mapBindings places views only by their binding tags.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private TemplateSearchResultsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatTextView) bindings[3], (RecyclerView) bindings[1]);
        this.pendingFlags = (long) -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.loadingIndicator = (ProgressBar) bindings[2];
        this.loadingIndicator.setTag(null);
        this.emptyText.setTag(null);
        this.list.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is accepted, and it is routed to setViewModel; any other id returns
        // false.
        if (20 == variableId) {
            this.setViewModel((ProjectCreationFromTemplateSearchableViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(ProjectCreationFromTemplateSearchableViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // OR keeps bits that are already pending, so an earlier LiveData change is not lost.
            // Bit 8 is part of all three masks in executeBindings, so every visibility is
            // recomputed from the new model.
            this.pendingFlags |= 8;
        }

        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough because 16 is in every mask used by executeBindings, so
            // all three values are re-read whatever the other bits were.
            this.pendingFlags = 16;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retval = false;

        switch(localFieldId) {
            case 0:
                LiveData<Boolean> temp_isLoading = (LiveData)object;
                // Only fieldId 0 marks the binding dirty; any other id leaves the flags alone and
                // returns false.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingFlags |= 1;
                    }

                    retval = true;
                }
                break;
            case 1:
                LiveData<Boolean> temp_isEmpty = (LiveData)object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingFlags |= 2;
                    }

                    retval = true;
                }
                break;
            case 2:
                LiveData<Boolean> temp_isNormal = (LiveData)object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingFlags |= 4;
                    }

                    retval = true;
                }
            default:
                break;
        }

        return retval;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change arriving while views are
            // updated sets fresh bits for the next pass.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        ProjectCreationFromTemplateSearchableViewModel viewModel = this.mViewModel;
        boolean boxingSafeUnboxViewModelIsEmptyGetValue = false;
        boolean viewModelIsNormalGetValue = false;
        boolean boxingSafeUnboxViewModelIsLoadingGetValue = false;
        // 31 covers all five bits, and the masks below are 25 (16|8|1), 26 (16|8|2) and 28
        // (16|8|4). For example, if only isEmpty changed, dirtyFlags is 2, so 25 and 28 give zero
        // and only emptyText is updated.
        if ((31L & dirtyFlags) != 0L) {
            if ((25L & dirtyFlags) != 0L) {
                LiveData<Boolean> viewModelIsLoading = null;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                }

                // Registers the observer for local id 0, or moves it to a different LiveData when
                // the model changed; a null LiveData drops the registration.
                this.updateLiveDataRegistration(0, viewModelIsLoading);
                Boolean viewModelIsLoadingGetValue = null;
                if (viewModelIsLoading != null) {
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }

                // safeUnbox turns a null Boolean into false, so a missing model, LiveData or value
                // all pass false to setVisible.
                boxingSafeUnboxViewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
            }

            if ((26L & dirtyFlags) != 0L) {
                LiveData<Boolean> viewModelIsEmpty = null;
                if (viewModel != null) {
                    viewModelIsEmpty = viewModel.isEmpty();
                }

                this.updateLiveDataRegistration(1, viewModelIsEmpty);
                Boolean viewModelIsEmptyGetValue = null;
                if (viewModelIsEmpty != null) {
                    viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                }

                boxingSafeUnboxViewModelIsEmptyGetValue = ViewDataBinding.safeUnbox(viewModelIsEmptyGetValue);
            }

            if ((28L & dirtyFlags) != 0L) {
                LiveData<Boolean> viewModelIsNormal = null;
                if (viewModel != null) {
                    viewModelIsNormal = viewModel.isNormal();
                }

                this.updateLiveDataRegistration(2, viewModelIsNormal);
                Boolean viewModelIsNormalGetValue2 = null;
                if (viewModelIsNormal != null) {
                    viewModelIsNormalGetValue2 = viewModelIsNormal.getValue();
                }

                viewModelIsNormalGetValue = ViewDataBinding.safeUnbox(viewModelIsNormalGetValue2);
            }
        }

        // View updates run after all reads, each under the same mask as its read, so a view is
        // touched only when its value was recomputed.
        if ((25L & dirtyFlags) != 0L) {
            BindingAdapters.setVisible(this.loadingIndicator, boxingSafeUnboxViewModelIsLoadingGetValue);
        }

        if ((26L & dirtyFlags) != 0L) {
            BindingAdapters.setVisible(this.emptyText, boxingSafeUnboxViewModelIsEmptyGetValue);
        }

        if ((28L & dirtyFlags) != 0L) {
            BindingAdapters.setVisible(this.list, viewModelIsNormalGetValue);
        }
    }
}
