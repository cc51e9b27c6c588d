package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutTitleBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final TextView titleView;

    public FrameLayoutTitleBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout container,
        TextView titleView) {
        // The 0 means no observable local fields. Both views are fixed at construction and never
        // reassigned.
        super((Object) _bindingComponent, _root, 0);
        this.container = container;
        this.titleView = titleView;
    }

}
