package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of the cost entry dialog: the cost and description fields with their icons and dividers,
 * and the toolbar. EditTextToolbarBinding is its binding.
 */
public abstract class CostDialogBinding extends ViewDataBinding {
    public final EditText costEditText;
    public final ImageView costIcon;
    public final View costDivider;
    public final EditText descriptionEditText;
    public final ImageView descriptionIcon;
    public final MaterialToolbar toolbar;
    public final View descriptionDivider;

    protected CostDialogBinding(DataBindingComponent bindingComponent, View root, EditText costEditText,
            ImageView costIcon, View costDivider, EditText descriptionEditText, ImageView descriptionIcon,
            MaterialToolbar toolbar, View descriptionDivider) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.costEditText = costEditText;
        this.costIcon = costIcon;
        this.costDivider = costDivider;
        this.descriptionEditText = descriptionEditText;
        this.descriptionIcon = descriptionIcon;
        this.toolbar = toolbar;
        this.descriptionDivider = descriptionDivider;
    }

    // The cost edit screen reads the two fields under these names.
    public EditText getCostInput() {
        return costEditText;
    }

    public EditText getDescriptionField() {
        return descriptionEditText;
    }
}
