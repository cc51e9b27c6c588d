/*
 * Base binding that exposes a single TextView as textView and observes no fields; subclasses
 * decide how it is rebound.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBinding extends ViewDataBinding {
    public final TextView textView;

    public SimpleTextBinding(DataBindingComponent _bindingComponent, View _root, TextView textView) {
        super((Object) _bindingComponent, _root, 0);
        this.textView = textView;
    }
}
