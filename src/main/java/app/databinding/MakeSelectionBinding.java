/*
 * Binds the make-selection layout to a MakeSelectionViewModel. Three LiveData values from the
 * model drive the visibility of container and addLayout and the text of searchEdit. setViewModel
 * and the LiveData callbacks that arrive through onFieldChange each OR a bit into dirtyFlags and
 * schedule a rebind. executeBindings takes and clears the flags under the lock, rereads only the
 * sources whose bits are set, registers each LiveData again under its local id, and writes only
 * the views those bits affect. Bit 0x10 from invalidateAll and bit 0x8 from a new view model both
 * force every branch.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.make.MakeSelectionViewModel;

public final class MakeSelectionBinding extends MakeSelectionBaseBinding  {

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any rebind can run.
     */
    public long dirtyFlags = -1L;

    /**
     * Ids for views found by id rather than by binding tag. They take slots 4 to 7, after slots 0
     * to 3, which mapBindings fills from the tagged views.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.make_selection_3, 4);
        viewIds.put(R.id.make_selection, 5);
        viewIds.put(R.id.make_selection_2, 6);
        viewIds.put(R.id.list_with_toolbar_binding_4, 7);
    }
    public MakeSelectionBinding(View root, DataBindingComponent bindingComponent) {
        // Collects eight view references from root, at the slot numbers the private constructor
        // indexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIds));
    }
    private MakeSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayout) bindings[1]
        , (AppCompatEditText) bindings[2]
        , (RecyclerView) bindings[7]
        , (LinearLayout) bindings[3]
        , (AppCompatEditText) bindings[4]
            );
        // The four tagged views (slots 0 to 3) have their binding tags cleared once they are
        // mapped.
        this.container.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.searchEdit.setTag(null);
        this.addLayout.setTag(null);
        // Stores this binding as root's tag, so it can be found from the view.
        setRootTag(root);
        // Sets 0x10 and schedules the first pass, which reads every source even before a view
        // model is set. With no model, the container and the add row end up GONE and the search
        // text null.
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidation bit. It is part of each of the masks 0x19, 0x1a
                // and 0x1c, so the next pass rewrites all three views.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 20, so a caller that sets variables generically can
        // tell which ones this layout accepts. A value of the wrong type under id 20 fails the
        // cast.
        boolean variableSet = true;
            // variable id 20 is the view model
            if (20 == variableId) {
                setViewModel((MakeSelectionViewModel) variable);
            }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateLiveDataRegistration calls in executeBindings: 0 is
        // showCreateMake, 1 is showSuggestedMake and 2 is createMakeValue. The unchecked casts
        // rely on that pairing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowCreateMake((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowSuggestedMake((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCreateMakeValue((LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of all properties
    private boolean onChangeViewModelShowCreateMake(LiveData<Boolean> ViewModelShowCreateMake, int fieldId) {
        // Each of the three handlers ORs its own bit (0x1, 0x2 or 0x4) and returns true, so the
        // framework schedules a rebind. A change to a single named property returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSuggestedMake(LiveData<Boolean> ViewModelShowSuggestedMake, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCreateMakeValue(LiveData<java.lang.String> ViewModelCreateMakeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable MakeSelectionViewModel ViewModel) {
        // The field is written outside the lock, and only the flag update is synchronized.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of all three masks, so a new model, or null, makes the next pass reread
            // every LiveData and move the observers to the new instances.
            this.dirtyFlags |= 0x8L;
        }
        // Notifies listeners of this binding's own property 20 before the rebind is scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // The locals default to null, false and 0, so a missing view model or LiveData produces
        // GONE and null text.
        long dirtyFlags = 0;
        java.lang.String viewModelCreateMakeValueGetValue = null;
        int viewModelShowCreateMakeViewVISIBLEViewGONE = 0;
        int viewModelShowSuggestedMakeViewVISIBLEViewGONE = 0;
        MakeSelectionViewModel viewModel = this.viewModel;
        java.lang.String viewModelCreateMakeValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowSuggestedMakeGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowCreateMakeGetValue = false;
        LiveData<Boolean> viewModelShowCreateMake = null;
        LiveData<Boolean> viewModelShowSuggestedMake1 = null;
        LiveData<java.lang.String> viewModelCreateMakeValue1 = null;

        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // the pass sets its bits again and triggers another rebind, so it is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // 0x1f covers the five input bits 0x1 to 0x10. The higher bits are only set further down
        // in this pass.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is showCreateMake (0x1) plus the view model (0x8) plus full invalidation
            // (0x10). safeUnbox maps a null Boolean to false, which gives GONE.
            if ((dirtyFlags & 0x19L) != 0) {

                    // A null model leaves the LiveData null; the rest of the branch still runs, so
                    // the observer is dropped and the view is hidden.
                    if (viewModel != null) {
                        // read viewModel.showCreateMake
                        viewModelShowCreateMake = viewModel.getShowCreateMake();
                    }
                // Registers an observer on the current LiveData under local id 0 and replaces one
                // held on an earlier instance. A null argument just clears the slot.
                updateLiveDataRegistration(0, viewModelShowCreateMake);


                    // read ViewModel.showCreateMake.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowCreateMakeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowCreateMake != null ? viewModelShowCreateMake.getValue() : null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowCreateMakeGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read ViewModel.showCreateMake.getValue() ? View.VISIBLE : View.GONE
                    viewModelShowCreateMakeViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowCreateMakeGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1a is showSuggestedMake (0x2) plus 0x8 plus 0x10. For example, a change only to
            // showSuggestedMake gives flags 0x2; 0x2 & 0x19 and 0x2 & 0x1c are both 0, so only
            // addLayout is updated.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showSuggestedMake
                        viewModelShowSuggestedMake1 = viewModel.getShowSuggestedMake();
                    }
                // Local id 1 matches case 1 in onFieldChange.
                updateLiveDataRegistration(1, viewModelShowSuggestedMake1);


                    // read ViewModel.showSuggestedMake.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowSuggestedMakeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSuggestedMake1 != null ? viewModelShowSuggestedMake1.getValue() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowSuggestedMakeGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read ViewModel.showSuggestedMake.getValue() ? View.VISIBLE : View.GONE
                    viewModelShowSuggestedMakeViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowSuggestedMakeGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c is createMakeValue (0x4) plus 0x8 plus 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.createMakeValue
                        viewModelCreateMakeValue1 = viewModel.getCreateMakeValue();
                    }
                // Local id 2 matches case 2 in onFieldChange, so a new value from this LiveData
                // sets 0x4.
                updateLiveDataRegistration(2, viewModelCreateMakeValue1);


                    // A null LiveData, or one holding no value yet, leaves the text null.
                    if (viewModelCreateMakeValue1 != null) {
                        // read ViewModel.createMakeValue.getValue()
                        viewModelCreateMakeValue = viewModelCreateMakeValue1.getValue();
                    }
                    // read ViewModel.createMakeValue.getValue()
                    viewModelCreateMakeValueGetValue = viewModelCreateMakeValue;
            }
        }
        // The view writes use the same masks as the reads, so a view is set only when its value
        // was just computed in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            this.container.setVisibility(viewModelShowCreateMakeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text has the same
            // contents as the current text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchEdit, viewModelCreateMakeValueGetValue);
        }
        // Same mask as the showSuggestedMake read above. Flags 0x4 alone skip this write.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.addLayout.setVisibility(viewModelShowSuggestedMakeViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.showCreateMake
        flag 1 (0x2L): viewModel.showSuggestedMake
        flag 2 (0x4L): viewModel.createMakeValue
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showCreateMake.getValue()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showCreateMake.getValue()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showSuggestedMake.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showSuggestedMake.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
