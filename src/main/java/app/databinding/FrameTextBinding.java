/*
 * Base binding holding a FrameLayout and a TextView from one layout, with zero observed fields;
 * subclasses supply the rebind logic.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final TextView textView;

    public FrameTextBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout frameLayout, TextView textView) {
        super((Object) _bindingComponent, _root, 0);
        this.frameLayout = frameLayout;
        this.textView = textView;
    }
}
