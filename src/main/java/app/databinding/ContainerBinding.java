/*
 * Base binding that exposes one ViewGroup from a layout as container and observes no fields, as
 * the zero local field count shows.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding extends ViewDataBinding {
    public final ViewGroup container;

    public ContainerBinding(DataBindingComponent _bindingComponent, View _root, ViewGroup container) {
        super((Object) _bindingComponent, _root, 0);
        this.container = container;
    }

}
