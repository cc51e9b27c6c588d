/*
 * Binds an AssetFormViewModel to the attachment edit row's description field. Setters and
 * property-change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock and writes the asset description into the
 * field. It attaches the two-way text watcher only on a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.asset.AssetFormViewModel;
import androidx.databinding.InverseBindingListener;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public final class AttachmentEditBindingImpl extends AttachmentEditBinding {
    /**
     * Maps five of the row's view ids to slots 2 through 6 of the array that
     * ViewDataBinding.mapBindings fills.
     */
    public static final SparseIntArray viewIdMap;

    /** The description field's two-way listener (obmevia.util.adapter.TypedHandler kind 25, set by DataBinderMapperImpl). */
    public InverseBindingListener adapterDescriptionWatcher;

    /**
     * Pending-work bits: 1 means the attachment was replaced or reported that all its properties
     * changed, 2 means it reported property id 7, and 4 means a full invalidation. Zero means
     * nothing is pending.
     */
    public long mDirtyFlags;

    static {

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.attachment_edit_binding_4, 2);
        viewIdMap.put(R.id.attachment_edit_binding_3, 3);
        viewIdMap.put(R.id.attachment_edit_binding_5, 4);
        viewIdMap.put(R.id.attachment_edit_binding_2, 5);
        viewIdMap.put(R.id.attachment_edit_binding, 6);
    }



    public AttachmentEditBindingImpl(DataBindingComponent bindingComponent, View root, FetchingDraweeView thumbnailView, ImageView iconView, EditText descriptionField, ImageView removeButton, ConstraintLayout rootLayout) {

        super(bindingComponent, root, thumbnailView, iconView, descriptionField, removeButton, rootLayout);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        String description = null;


        // Takes and clears the bits in one locked step. A bit that another thread sets after this
        // point is kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AssetFormViewModel attachment = mAttachment;

        // Any of the three bits reloads the text. A null description becomes an empty string, and
        // with no attachment, null is passed to the field. Example: after setAttachment alone the
        // flags are 1, and 1 & 7 is 1, so the text is refreshed.
        if ((dirtyFlags & 7L) != 0 && attachment != null) {
            description = attachment.getAsset().getDescription();
            if (description == null)
                description = "";
        }

        if ((dirtyFlags & 7L) != 0) {
            TextViewBindingAdapter.setText(descriptionField, description);
        }
        // Only the full-invalidation bit reinstalls the watcher, so plain attachment or property
        // changes leave the existing listener in place.
        if ((dirtyFlags & 4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(descriptionField, null, null, null, adapterDescriptionWatcher);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean valueHandLed = true;
        if (21 == variableId)
            setAttachment((AssetFormViewModel) variable);
        else
            valueHandLed = false;
        return valueHandLed;
    }

    @Override
    public final void setAttachment(AssetFormViewModel Attachment) {
        // Moves the slot-0 listener from the previous attachment to this one before storing it, so
        // later property changes on the new object reach onFieldChange.
        updateRegistration(0, Attachment);
        this.mAttachment = Attachment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object object, int fieldId) {
        switch (fieldIndex) {
            case 0:
                return onChangeAttachment((AssetFormViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAttachment(AssetFormViewModel attachment, int fieldId) {
        boolean fieldRebind = true;
        // Any property id other than 0 and 7 returns false, so that change causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
        }
        else
            fieldRebind = false;
        return fieldRebind;
    }

}
