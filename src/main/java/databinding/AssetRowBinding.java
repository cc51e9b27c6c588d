package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout task_creation_asset_row. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class AssetRowBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final AppCompatTextView text4;
    public final FetchingDraweeView drawee3;
    public final FetchingDraweeView drawee1;
    public final TextView text5;
    public final AppCompatEditText edit6;
    public final FetchingDraweeView drawee2;
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags;

    public AssetRowBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView text4, FetchingDraweeView drawee3, FetchingDraweeView drawee1, TextView text5, AppCompatEditText edit6, FetchingDraweeView drawee2, ConstraintLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.text4 = text4;
        this.drawee3 = drawee3;
        this.drawee1 = drawee1;
        this.text5 = text5;
        this.edit6 = edit6;
        this.drawee2 = drawee2;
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
