/*
 * Abstract base holding two nested bindings, an app bar CameraBinding and a ToolbarBinding2
 * content binding, as public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarContentBinding extends ViewDataBinding {

    // binding views

    public final CameraBinding appBar;

    public final ToolbarBinding2 contentBinding;

    public ToolbarContentBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            CameraBinding appBar, ToolbarBinding2 contentBinding) {

        // Two local field slots are reserved, so subclasses may receive onFieldChange ids 0 and 1.
        super((Object) _bindingComponent, _root, 2);

        this.appBar = appBar;
        this.contentBinding = contentBinding;

    }
}
