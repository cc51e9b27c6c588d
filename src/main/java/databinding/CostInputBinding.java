package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of layout cost_input_fragment. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class CostInputBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final EditText edit4;
    public final ImageView image3;
    public final View view5;
    public final EditText edit7;
    public final ImageView image6;
    public final MaterialToolbar toolbar1;
    public final View view2;

    public long mDirtyFlags;

    public CostInputBinding(DataBindingComponent bindingComponent, View root, EditText edit4, ImageView image3, View view5, EditText edit7, ImageView image6, MaterialToolbar toolbar1, View view2) {
        super(bindingComponent, root, 0);
        this.edit4 = edit4;
        this.image3 = image3;
        this.view5 = view5;
        this.edit7 = edit7;
        this.image6 = image6;
        this.toolbar1 = toolbar1;
        this.view2 = view2;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
