/*
 * Base binding for a layout built from a CameraBinding header, a ConstraintLayout body and a
 * ToolbarBinding2 footer. Subclasses supply the views and the rebind logic.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBaseBinding extends ViewDataBinding  {

    public final CameraBinding headerPart;
    public final ConstraintLayout contentLayout;
    public final ToolbarBinding2 footerPart;

    public ConstraintBaseBinding(DataBindingComponent _bindingComponent, View _root
        , CameraBinding headerPart, ConstraintLayout contentLayout, ToolbarBinding2 footerPart) {
        // Reserves two local-field observer slots for subclasses to register changes against.
        super((Object) _bindingComponent, _root, 2);
        this.headerPart = headerPart;
        this.contentLayout = contentLayout;
        this.footerPart = footerPart;
    }


    // The photo completion screen reads the included camera under this name.
    public CameraBinding getCameraContainer() {
        // Returns the same instance as headerPart, so both names always refer to one binding.
        return headerPart;
    }
}
