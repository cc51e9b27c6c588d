/*
 * Base binding for a layout that includes a toolbar binding and a map binding beside a content
 * constraint layout, with two observed local fields for the two included child bindings.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarMapBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final ToolbarOnlyBinding2 mapLayout;
    public final MapListBinding toolbar;

    /**
     * The constructor takes toolbar first and mapLayout last, an order that differs from the field
     * declarations.
     */
    public ToolbarMapBinding(DataBindingComponent _bindingComponent, View _root, MapListBinding toolbar, ConstraintLayout contentLayout, ToolbarOnlyBinding2 mapLayout) {
        super((Object) _bindingComponent, _root, 2);
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.mapLayout = mapLayout;
    }
}
