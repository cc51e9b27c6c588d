/*
 * Holds two child views of a layout as primaryView and secondaryView, with no variables or
 * observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TwoViewBinding extends ViewDataBinding {
    public final View primaryView;
    public final View secondaryView;

    public TwoViewBinding(DataBindingComponent dataBindingComponent, View view, View view3, View view4) {
        // The root is view; the next two arguments become primaryView and secondaryView in that
        // order.
        super((Object) dataBindingComponent, view, 0);
        this.primaryView = view3;
        this.secondaryView = view4;
    }
}
