/*
 * Binds the scan screen on top of CameraScanBinding, which receives all five views. This class
 * keeps only its own dirty flag and an empty binding pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.CameraScanBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout scan_fragment_layout, with the views of CameraScanBinding. DataBinderMapperImpl
 * maps the slots (the layout tags each bound view binding_N, so no ids are listed) and passes the
 * views to the constructor.
 */
public class ScanBinding extends CameraScanBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    /**
     * Views are forwarded in the order CameraScanBinding's constructor takes them; this class
     * stores none of them itself.
     */
    public ScanBinding(DataBindingComponent bindingComponent, View root, TextView text5, PreviewView preview2, FloatingActionButton button4, EditText edit3, MaterialToolbar toolbar1) {
        super(bindingComponent, root, text5, preview2, button4, edit3, toolbar1);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full rebind as pending under the lock.
            mDirtyFlags = 1L;
        }
        // Schedules the pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from invalidateAll until executeBindings resets it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view changes here.
            mDirtyFlags = 0;
        }
    }
}
