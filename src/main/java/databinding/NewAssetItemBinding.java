/*
 * Holds the new asset fields row: three text inputs, an image and the root layout. Code reads and
 * writes these views directly through the fields or the getters, because the binding keeps no
 * variables and its binding pass only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding of layout asset_replacement_list_item_new_asset. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class NewAssetItemBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextInputEditText edit3;
    public final ImageView image4;
    public final TextInputEditText edit6;
    public final TextInputEditText edit8;
    public final ConstraintLayout rootLayout;

    /**
     * Set to 1 by invalidateAll and reset to 0 by executeBindings; any nonzero value means a
     * binding pass is still pending.
     */
    public long mDirtyFlags;

    /**
     * Parameters are assigned by position, and three of them are TextInputEditText. Passing edit6
     * and edit8 in swapped order compiles and gives getCadMakeEt the model field.
     */
    public NewAssetItemBinding(DataBindingComponent bindingComponent, View root, TextInputEditText edit3, ImageView image4, TextInputEditText edit6, TextInputEditText edit8, ConstraintLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.edit3 = edit3;
        this.image4 = image4;
        this.edit6 = edit6;
        this.edit8 = edit8;
        this.rootLayout = rootLayout;
    }

    // The replace-asset form reads the new asset fields under these names.
    public TextInputEditText getAssetIdEditText() {
        return edit3;
    }

    public ImageView getClearIcon() {
        return image4;
    }

    public TextInputEditText getCadMakeEt() {
        return edit6;
    }

    public TextInputEditText getCadModelEt() {
        return edit8;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Called after the lock is released. It schedules executePendingBindings, which ends in
        // executeBindings below and clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id but stores nothing, so setting a variable changes no
        // view.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views here; clearing the flag is the whole pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
