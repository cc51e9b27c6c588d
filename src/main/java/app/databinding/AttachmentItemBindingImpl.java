package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.R;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public final class AttachmentItemBindingImpl extends AttachmentItemBinding  {

    /**
     * Maps each row view id to its slot in a bindings array, slots 1 to 6, leaving slot 0 for the
     * root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail_view, 1);
        sViewsWithIds.put(R.id.icon_image, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.photo_view, 4);
        sViewsWithIds.put(R.id.subtitle_text, 5);
        sViewsWithIds.put(R.id.select_radio, 6);
    }

    public AttachmentItemBindingImpl(DataBindingComponent bindingComponent, View root, FetchingDraweeView photoView, TextView titleText, ImageView iconImage, TextView subtitleText, MaterialRadioButton selectRadio) {
        super(bindingComponent, root, photoView, titleText, iconImage, subtitleText, selectRadio);
    }

    @Override
    public void invalidateAll() {
        // Writes under the same lock that hasPendingBindings and executeBindings use, so each of
        // them sees a whole flag value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Posts the rebind for the next frame rather than binding now.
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
        // Returns true for any id and keeps no value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
