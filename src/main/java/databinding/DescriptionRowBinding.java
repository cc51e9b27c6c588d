package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout task_creation_description_row. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class DescriptionRowBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FetchingDraweeView drawee3;
    public final ImageView image2;
    public final EditText edit1;
    public final ImageView image4;
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags;

    public DescriptionRowBinding(DataBindingComponent bindingComponent, View root, FetchingDraweeView drawee3, ImageView image2, EditText edit1, ImageView image4, ConstraintLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.drawee3 = drawee3;
        this.image2 = image2;
        this.edit1 = edit1;
        this.image4 = image4;
        this.rootLayout = rootLayout;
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
