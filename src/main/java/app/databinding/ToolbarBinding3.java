/*
 * Abstract base for a toolbar binding. It holds a divider, title and subtitle texts, an icon and a
 * MaterialToolbar, plus a public ResourceViewModel slot. Subclasses implement setViewModel and
 * supply the three observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import app.taskresource.ResourceViewModel;

public abstract class ToolbarBinding3 extends ViewDataBinding {

    /**
     * Non-final so the subclass's setViewModel can store the model that its bindings read.
     */
    public ResourceViewModel viewModel;
    public final View divider;
    public final TextView titleText;
    public final ImageView iconView;
    public final TextView subtitleText;
    public final MaterialToolbar toolbar;

    public ToolbarBinding3(DataBindingComponent _bindingComponent, View _root
        , View divider, TextView titleText, ImageView iconView, TextView subtitleText
        , MaterialToolbar toolbar) {
        // Three observer slots for the LiveData or observable fields a subclass watches.
        super((Object) _bindingComponent, _root, 3);
        this.divider = divider;
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
    }

    /**
     * Subclasses decide how a model, or null, is applied to the toolbar views.
     */
    public abstract void setViewModel(@Nullable ResourceViewModel viewModel);

    /** The resource screen's bottom action button (slot 4 of force_view_resource_fragment). */
    public View getBottomActionButton() {
        // Returns the same view held in divider; no separate lookup is made.
        return divider;
    }
}
