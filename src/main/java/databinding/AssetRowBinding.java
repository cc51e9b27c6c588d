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

import app.databinding.AssetDetailsBinding;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetDetailsListItem;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout task_creation_asset_row, with the views of AssetDetailsBinding. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N, so no ids are listed) and passes the views to
 * the constructor.
 */
public class AssetRowBinding extends AssetDetailsBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    public AssetRowBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView text4, FetchingDraweeView drawee3, FetchingDraweeView drawee1, TextView text5, AppCompatEditText edit6, FetchingDraweeView drawee2, ConstraintLayout rootLayout) {
        super(bindingComponent, root, text4, drawee3, drawee1, text5, edit6, drawee2, rootLayout);
    }

    @Override
    public void setItem(AssetDetailsListItem item) {
        this.mItem = item;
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
