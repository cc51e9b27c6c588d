/*
 * Abstract base exposing a plain rootView and an included ToolbarOnlyBinding2 as public final
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarIncludeBinding extends ViewDataBinding {

    // binding views

    public final View rootView;

    public final ToolbarOnlyBinding2 toolbarBinding;

    public ToolbarIncludeBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            View rootView, ToolbarOnlyBinding2 toolbarBinding) {

        // One local field slot; ActivityProjectCreationFromTemplateBinding uses its id 0 for the
        // toolbar binding.
        super((Object) _bindingComponent, _root, 1);

        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;

    }
}
