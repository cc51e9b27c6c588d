package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout replace_asset_fragment_layout. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class ReplaceAssetBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** No included layouts are mapped for this binding. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final HeaderBarBinding actionButtons;
    public final FetchingDraweeView drawee29;
    public final TextInputLayout input30;
    public final TextInputEditText edit31;
    public final TextView text32;
    public final ActionButtonsBinding header;
    public final TextView text26;
    public final AppCompatRadioButton button24;
    public final ConstraintLayout layout23;
    public final TextView text14;
    public final AppCompatRadioButton button12;
    public final ConstraintLayout layout11;
    public final TextView text10;
    public final AppCompatRadioButton button8;
    public final ConstraintLayout layout7;
    public final ConstraintLayout layout1;
    public final TextInputLayout input16;
    public final TextInputEditText edit17;
    public final NewAssetItemIncludeBinding newAssetItem;
    public final TextView text22;
    public final AppCompatRadioButton button20;
    public final ConstraintLayout layout19;

    public long mDirtyFlags;

    public ReplaceAssetBinding(DataBindingComponent bindingComponent, View root, HeaderBarBinding actionButtons, FetchingDraweeView drawee29, TextInputLayout input30, TextInputEditText edit31, TextView text32, ActionButtonsBinding header, TextView text26, AppCompatRadioButton button24, ConstraintLayout layout23, TextView text14, AppCompatRadioButton button12, ConstraintLayout layout11, TextView text10, AppCompatRadioButton button8, ConstraintLayout layout7, ConstraintLayout layout1, TextInputLayout input16, TextInputEditText edit17, NewAssetItemIncludeBinding newAssetItem, TextView text22, AppCompatRadioButton button20, ConstraintLayout layout19) {
        super(bindingComponent, root, 0);
        this.actionButtons = actionButtons;
        this.drawee29 = drawee29;
        this.input30 = input30;
        this.edit31 = edit31;
        this.text32 = text32;
        this.header = header;
        this.text26 = text26;
        this.button24 = button24;
        this.layout23 = layout23;
        this.text14 = text14;
        this.button12 = button12;
        this.layout11 = layout11;
        this.text10 = text10;
        this.button8 = button8;
        this.layout7 = layout7;
        this.layout1 = layout1;
        this.input16 = input16;
        this.edit17 = edit17;
        this.newAssetItem = newAssetItem;
        this.text22 = text22;
        this.button20 = button20;
        this.layout19 = layout19;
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
