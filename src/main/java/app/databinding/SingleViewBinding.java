package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Wraps one view, which may be null, and registers no observed fields.
 */
public abstract class SingleViewBinding extends ViewDataBinding {
    @Nullable
    public final View rootView;

    public SingleViewBinding(DataBindingComponent _bindingComponent, View _root, View rootView) {
        super((Object) _bindingComponent, _root, 0);
        this.rootView = rootView;
    }
}
