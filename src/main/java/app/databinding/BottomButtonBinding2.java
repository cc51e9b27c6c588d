package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obmevia.sightplanmobile.R;

/**
 * Binding of new_bottom_button_view: a bottom bar button with its label, two icons, a progress
 * spinner and the frames around them. DataBinderMapperImpl builds it from the mapped slots;
 * AttachmentListBinding reuses it for the same views.
 */
public class BottomButtonBinding2 extends ViewDataBinding {

    /** Slots 1 to 8 are found by id; the root frame is slot 0. */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.attachment_list_5, 1);
        sViewsWithIds.put(R.id.attachment_list_8, 2);
        sViewsWithIds.put(R.id.attachment_list_3, 3);
        sViewsWithIds.put(R.id.attachment_list_4, 4);
        sViewsWithIds.put(R.id.attachment_list_7, 5);
        sViewsWithIds.put(R.id.attachment_list, 6);
        sViewsWithIds.put(R.id.attachment_list_6, 7);
        sViewsWithIds.put(R.id.attachment_list_2, 8);
    }

    public final FrameLayout rootFrame;
    public final FrameLayout buttonFrame;
    public final ProgressBar progressBar;
    public final TextView buttonText;
    public final FrameLayout leadingFrame;
    public final ImageView trailingIcon;
    public final ImageView leadingIcon;
    public final View buttonBackground;

    public long mDirtyFlags;

    public BottomButtonBinding2(DataBindingComponent bindingComponent, View root, FrameLayout rootFrame,
            FrameLayout buttonFrame, ProgressBar progressBar, TextView buttonText, FrameLayout leadingFrame,
            ImageView trailingIcon, ImageView leadingIcon, View buttonBackground) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.rootFrame = rootFrame;
        this.buttonFrame = buttonFrame;
        this.progressBar = progressBar;
        this.buttonText = buttonText;
        this.leadingFrame = leadingFrame;
        this.trailingIcon = trailingIcon;
        this.leadingIcon = leadingIcon;
        this.buttonBackground = buttonBackground;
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

    // The on-boarding button controller reads these views under the names of their roles there.
    // The project task list's bottom bar reads its two actions under these names: the button
    // itself and its leading frame.
    public FrameLayout getPrimaryButton() {
        return buttonFrame;
    }

    public FrameLayout getSecondaryButton() {
        return leadingFrame;
    }

    public FrameLayout getButtonView() {
        return buttonFrame;
    }

    public TextView getButtonLabel() {
        return buttonText;
    }

    public FrameLayout getTipView() {
        return leadingFrame;
    }

    // The resident selection page reads these views under the names of their roles there.
    public ImageView getButtonIcon() {
        return leadingIcon;
    }

    public FrameLayout getButtonContainer() {
        return buttonFrame;
    }

    // The access button screens read these views under the names of their roles there.
    public TextView getLabel() {
        return buttonText;
    }

    public ImageView getIcon() {
        return leadingIcon;
    }

    public ImageView getStatusIcon() {
        return trailingIcon;
    }

    public ImageView getErrorIcon() {
        return trailingIcon;
    }

    public FrameLayout getHint() {
        return leadingFrame;
    }

    public View getPlaceholder() {
        return buttonBackground;
    }
}
