package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;

import app.R;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public final class AttachmentRadioItemBindingImpl extends AttachmentRadioItemBinding  {

    /**
     * Nine layout ids, among them the three check views and the photo frame, mapped to slots 1 to
     * 9 of a bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.invisible_check, 2);
        sViewsWithIds.put(R.id.check, 3);
        sViewsWithIds.put(R.id.uncheck, 4);
        sViewsWithIds.put(R.id.multiple_check, 5);
        sViewsWithIds.put(R.id.photo_layout, 6);
        sViewsWithIds.put(R.id.photo_view, 7);
        sViewsWithIds.put(R.id.content_layout, 8);
        sViewsWithIds.put(R.id.title_text, 9);
    }

    public AttachmentRadioItemBindingImpl(DataBindingComponent bindingComponent, View root, TextView titleText, FrameLayout contentLayout, FetchingDraweeView photoView, TextView subtitleText, AppCompatRadioButton selectRadio, FrameLayout rootLayout) {
        super(bindingComponent, root, titleText, contentLayout, photoView, subtitleText, selectRadio, rootLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock that hasPendingBindings and executeBindings also take.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for the next frame; with no views bound, that run does nothing
        // but reset the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}
