/*
 * Base binding that exposes one TextView as titleView and observes no fields; DEFAULT_TEXT_FLAG is
 * a shared zero constant.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {
    public static final int DEFAULT_TEXT_FLAG = 0;
    public final TextView titleView;

    public TitleTextBinding(DataBindingComponent _bindingComponent, View _root, TextView titleView) {
        super((Object) _bindingComponent, _root, 0);
        this.titleView = titleView;
    }
}
