/*
 * Binds an asset edit form's text inputs to an AssetFormViewModel and keeps them in step with it.
 * setPresenter observes the model as local field 1 and marks it dirty. Model property changes
 * arrive through onFieldChange, which turns each property id into its own dirty bit.
 * executeBindings then takes and clears those bits under the lock and rewrites just the inputs
 * whose masks they hit. Bit 128 comes from invalidateAll and is part of every mask, so the first
 * pass after construction writes every input and attaches the six change listeners. The included
 * attachment picker binding is invalidated, rebound and queried for pending work together with
 * this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

import app.asset.AssetFormViewModel;
import com.obmevia.sightplanmobile.R;

public final class AssetDetailBinding extends ItemEditBinding {
    /**
     * Six text-change listeners handed to the inputs in executeBindings. Each of the two listener
     * classes is built with indexes 0 to 2, so the six instances are distinct and each input gets
     * its own.
     */
    public final TextInputChangeListener firstTextWatcher;
    public final TextInputChangeListenerTwo secondTextWatcher;
    public final TextInputChangeListener thirdTextWatcher;
    public final TextInputChangeListenerTwo fourthTextWatcher;
    public final TextInputChangeListener fifthTextWatcher;
    public final TextInputChangeListenerTwo sixthTextWatcher;

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    /**
     * Pending-change bits: 1 for a picker change, 2 for a new presenter, 4, 8, 16, 32 and 64 for
     * model property changes, and 128 for a full invalidation. The -1 initializer is overwritten
     * with 128 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    public AssetDetailBinding(View view, DataBindingComponent bindingComponent) {
        // mapBindings walks the inflated view tree into a 34-slot array, using sIncludes and
        // sViewsWithIds to place included bindings and id-mapped views. The private constructor
        // then casts each slot to its view type for the superclass.
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 34, sIncludes, sViewsWithIds));
    }

    private AssetDetailBinding(View view, DataBindingComponent bindingComponent, Object[] objArray) {
        super(bindingComponent, view, (TextInputEditText) objArray[2], (TextInputEditText) objArray[15],
                (ImageView) objArray[10], (ImageView) objArray[21], (AttachmentEditBinding) objArray[8],
                (FlexboxLayout) objArray[33], (TextInputEditText) objArray[4], (TextInputLayout) objArray[23],
                (TextInputEditText) objArray[5], (TextInputEditText) objArray[6],
                (TextInputEditText) objArray[29], (TextInputEditText) objArray[18], (TextInputLayout) objArray[17],
                (TextInputLayout) objArray[28], (TextView) objArray[22], (TextInputEditText) objArray[7],
                (TextInputEditText) objArray[3], (TextInputLayout) objArray[26], (TextInputLayout) objArray[20],
                (ConstraintLayout) objArray[31], (TextView) objArray[32], (FetchingDraweeView) objArray[30],
                (FetchingDraweeView) objArray[19], (View) objArray[27], (View) objArray[16],
                (NestedScrollView) objArray[0], (View) objArray[12], (FetchingDraweeView) objArray[13]);
        this.firstTextWatcher = new TextInputChangeListener(this, 0);
        this.secondTextWatcher = new TextInputChangeListenerTwo(this, 0);
        this.thirdTextWatcher = new TextInputChangeListener(this, 1);
        this.fourthTextWatcher = new TextInputChangeListenerTwo(this, 1);
        this.fifthTextWatcher = new TextInputChangeListener(this, 2);
        this.sixthTextWatcher = new TextInputChangeListenerTwo(this, 2);
        // Clears the tags that mapBindings used to locate these bound views, now that the views
        // are held in fields.
        this.titleInput.setTag(null);
        // Makes this binding the container of the included attachment picker binding.
        setContainedBinding(this.attachmentPicker);
        this.descriptionInput.setTag(null);
        this.amountInput.setTag(null);
        this.quantityInput.setTag(null);
        this.summaryInput.setTag(null);
        this.totalInput.setTag(null);
        ((ConstraintLayout) objArray[1]).setTag(null);
        this.scrollView.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll comes last so that the
        // first rebind sees every field already assigned.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setPresenter(AssetFormViewModel model) {
        // Observing the model as local field 1 routes its property changes to onFieldChange id 1.
        // Registering a different model replaces the observer on the previous one.
        updateRegistration(1, model);
        this.mPresenter = model;
        synchronized (this) {
            // Bit 2 is in every value mask in executeBindings, so a new presenter refreshes all
            // five text values.
            this.dirtyFlags = dirtyFlags | 2L;
        }
        // Notifies observers of this binding that variable 21 changed, then schedules a rebind
        // pass.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int id, Object i, int state) {
        boolean result = true;
        switch (id) {
            case 0:
                result = onFieldChangeDescriptionRow((AttachmentEditBinding) i, state);
                break;
            case 1:
                result = onFieldChangeViewModel((AssetFormViewModel) i, state);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void executeBindings() {
        long flags;
        String modelName;
        String make;
        String serialNumber;
        String name;
        String clientAssetId;
        AssetFormViewModel model;
        synchronized (this) {
            // Copy and clear the bits under the lock, so a change arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        model = this.mPresenter;
        // 254 covers every bit from 2 to 128. When only bit 1 (a picker change) is set, no model
        // value is read.
        if ((flags & 254L) != 0) {
            // Each value has its own mask made of bit 128, bit 2 and one property bit, e.g. 138 =
            // 128 + 8 + 2 for the serial number. A model change with state 17 sets bit 8 alone, so
            // only this branch reads from the model, and the setText calls for the other values
            // are skipped below. A null getter result becomes an empty string.
            if ((flags & 138L) != 0 && model != null) {
                serialNumber = model.getAsset().getSerialNumber();
                if (serialNumber == null) {
                    serialNumber = "";
                }
            } else {
                serialNumber = null;
            }
            if ((flags & 146L) != 0 && model != null) {
                make = model.getAsset().getMake();
                if (make == null) {
                    make = "";
                }
            } else {
                make = null;
            }
            if ((flags & 194L) != 0 && model != null) {
                name = model.getAsset().getName();
                if (name == null) {
                    name = "";
                }
            } else {
                name = null;
            }
            // The client asset id uses mask 134 = 128 + 4 + 2. Unlike the four asset values, it is
            // passed on even when null.
            clientAssetId = (flags & 134L) != 0 && model != null ? model.getClientAssetId() : null;
            if ((flags & 162L) != 0 && model != null) {
                modelName = model.getAsset().getModel();
                if (modelName == null) {
                    modelName = "";
                }
            } else {
                modelName = null;
            }
        } else {
            modelName = null;
            serialNumber = null;
            make = null;
            clientAssetId = null;
            name = null;
        }
        if ((flags & 134L) != 0) {
            TextViewBindingAdapter.setText(titleInput, clientAssetId);
        }
        // Only invalidateAll sets bit 128, so the listeners are attached on a full invalidation
        // rather than on each model change.
        if ((flags & 128L) != 0) {
            TextViewBindingAdapter.setTextWatcher(titleInput, null, null, null, firstTextWatcher);
            TextViewBindingAdapter.setTextWatcher(descriptionInput, null, null, null, secondTextWatcher);
            TextViewBindingAdapter.setTextWatcher(amountInput, null, null, null, thirdTextWatcher);
            TextViewBindingAdapter.setTextWatcher(quantityInput, null, null, null, fourthTextWatcher);
            TextViewBindingAdapter.setTextWatcher(summaryInput, null, null, null, fifthTextWatcher);
            TextViewBindingAdapter.setTextWatcher(totalInput, null, null, null, sixthTextWatcher);
        }
        if ((flags & 146L) != 0) {
            TextViewBindingAdapter.setText(descriptionInput, make);
        }
        if ((flags & 162L) != 0) {
            TextViewBindingAdapter.setText(amountInput, modelName);
        }
        if ((flags & 194L) != 0) {
            TextViewBindingAdapter.setText(quantityInput, name);
        }
        if ((flags & 138L) != 0) {
            TextViewBindingAdapter.setText(summaryInput, serialNumber);
            TextViewBindingAdapter.setText(totalInput, serialNumber);
        }
        // The picker's own pending bindings run at the end of every pass, whichever bits were set
        // here.
        ViewDataBinding.executeBindingsOn(attachmentPicker);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bits. Since 128 is in every mask, it alone makes the
            // next pass rewrite every input and reattach the listeners.
            this.dirtyFlags = 128;
        }
        this.attachmentPicker.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has bits set; otherwise it depends on whether the picker has
        // work of its own.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.attachmentPicker.hasPendingBindings();
    }

    private boolean onFieldChangeDescriptionRow(AttachmentEditBinding binding, int state) {
        // For the picker only state 0 counts, setting bit 1. No value mask includes bit 1, so the
        // resulting pass just reruns the picker's bindings.
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChangeViewModel(AssetFormViewModel viewModel, int state) {
        // Turns the model's property ids into dirty bits. State 0 sets 2, like a new presenter. 1
        // sets 4 (client asset id), 17 sets 8 (serial number), 11 sets 16 (make), 12 sets 32
        // (model name) and 13 sets 64 (name). Other states return false and cause no rebind.
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 2L;
            }
            return true;
        } else if (state == 1) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 4L;
            }
            return true;
        } else if (state == 17) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 8L;
            }
            return true;
        } else if (state == 11) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 16L;
            }
            return true;
        } else if (state == 12) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 32L;
            }
            return true;
        } else if (state == 13) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 64L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Passes the owner on to the picker so its lifecycle-aware bindings follow the same owner.
        super.setLifecycleOwner(owner);
        this.attachmentPicker.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int id, Object what) {
        boolean result = true;
        // Id 21 is the one variable this layout takes. Returning false for other ids tells the
        // caller the variable is not part of this layout.
        if (21 == id) {
            setPresenter((AssetFormViewModel) what);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    static {
        // Include table for the 34 slots. The view in slot 1 includes
        // task_creation_description_row, whose binding is stored in slot 8 and cast to
        // AttachmentEditBinding by the constructor.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(34);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"task_creation_description_row"}, new int[]{8}, new int[]{R.layout.task_creation_description_row});
        // Resource ids of views paired with their slots in the array that mapBindings fills, here
        // 9 to 33.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_form_2, 9);
        sViewsWithIds.put(R.id.login_form_3, 10);
        sViewsWithIds.put(R.id.asset_detail_3, 11);
        sViewsWithIds.put(R.id.asset_detail_20, 12);
        sViewsWithIds.put(R.id.asset_detail_21, 13);
        sViewsWithIds.put(R.id.asset_detail_2, 14);
        sViewsWithIds.put(R.id.asset_detail, 15);
        sViewsWithIds.put(R.id.asset_detail_19, 16);
        sViewsWithIds.put(R.id.asset_detail_9, 17);
        sViewsWithIds.put(R.id.asset_detail_8, 18);
        sViewsWithIds.put(R.id.asset_detail_17, 19);
        sViewsWithIds.put(R.id.asset_detail_13, 20);
        sViewsWithIds.put(R.id.asset_detail_4, 21);
        sViewsWithIds.put(R.id.asset_detail_11, 22);
        sViewsWithIds.put(R.id.login_form_5, 23);
        sViewsWithIds.put(R.id.login_form_7, 24);
        sViewsWithIds.put(R.id.asset_detail_6, 25);
        sViewsWithIds.put(R.id.asset_detail_12, 26);
        sViewsWithIds.put(R.id.asset_detail_18, 27);
        sViewsWithIds.put(R.id.asset_detail_10, 28);
        sViewsWithIds.put(R.id.asset_detail_7, 29);
        sViewsWithIds.put(R.id.asset_detail_16, 30);
        sViewsWithIds.put(R.id.asset_detail_14, 31);
        sViewsWithIds.put(R.id.asset_detail_15, 32);
        sViewsWithIds.put(R.id.asset_detail_5, 33);
    }

}
