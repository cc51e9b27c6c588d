package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout view_create_project_from_template. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class ViewCreateProjectBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final View view2;
    public final AppCompatTextView text6;
    public final AppCompatTextView text1;
    public final FetchingDraweeView drawee5;
    public final ConstraintLayout layout4;
    public final RecyclerView recycler9;

    public long mDirtyFlags;

    public ViewCreateProjectBinding(DataBindingComponent bindingComponent, View root, View view2, AppCompatTextView text6, AppCompatTextView text1, FetchingDraweeView drawee5, ConstraintLayout layout4, RecyclerView recycler9) {
        super(bindingComponent, root, 0);
        this.view2 = view2;
        this.text6 = text6;
        this.text1 = text1;
        this.drawee5 = drawee5;
        this.layout4 = layout4;
        this.recycler9 = recycler9;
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
