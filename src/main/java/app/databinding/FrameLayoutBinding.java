/*
 * Abstract base for bindings whose only exposed view is a FrameLayout, stored once as container.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {

    // binding views

    public final FrameLayout container;

    public FrameLayoutBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            FrameLayout container) {

        // Zero local fields, so onFieldChange in subclasses is never given an id.
        super((Object) _bindingComponent, _root, 0);

        this.container = container;

    }
}
