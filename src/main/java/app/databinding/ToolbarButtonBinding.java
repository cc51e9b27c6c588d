/*
 * Holds a text view, a button, a divider view and an included toolbar binding, set once by the
 * subclass constructor. It exposes them through getters named for the screens that read them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarButtonBinding extends ViewDataBinding {
    public final View dividerView;
    public final TextView primaryText;
    public final AppCompatButton primaryTextButton;
    public final ToolbarOnlyBinding2 toolbar;

    public ToolbarButtonBinding(DataBindingComponent _bindingComponent, View _root
        , View dividerView, TextView primaryText, AppCompatButton primaryTextButton
        , ToolbarOnlyBinding2 toolbar
        ) {
        // One local field slot; ToolbarButtonBindingImpl treats slot 0 as the included toolbar.
        super((Object) _bindingComponent, _root, 1);
        this.dividerView = dividerView;
        this.primaryText = primaryText;
        this.primaryTextButton = primaryTextButton;
        this.toolbar = toolbar;
    }

    // The note and cost preview screens read the text, the rating button and its label, and the
    // toolbar include under these names.
    public TextView getNoteText() {
        // getNoteText and getHeaderText both return primaryText.
        return primaryText;
    }

    public TextView getHeaderText() {
        return primaryText;
    }

    public AppCompatButton getRatingButton() {
        return primaryTextButton;
    }

    public View getRatingLabel() {
        // Returns dividerView, a plain View, not a text view.
        return dividerView;
    }

    public ToolbarOnlyBinding2 getToolbarBinding() {
        return toolbar;
    }
}
