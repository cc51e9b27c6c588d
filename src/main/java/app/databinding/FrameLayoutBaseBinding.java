/*
 * Abstract base for a binding that exposes a single FrameLayout and observes no fields. It offers
 * a static inflate for manual_time_tracking_event_fragment.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBaseBinding extends ViewDataBinding  {

    public static final int DEFAULT_ID = 0;
    public final FrameLayout frameLayout;

    public FrameLayoutBaseBinding(DataBindingComponent _bindingComponent, View _root
        , FrameLayout frameLayout) {
        // 0 observed local fields, so onFieldChange in subclasses has nothing to receive.
        super((Object) _bindingComponent, _root, 0);
        this.frameLayout = frameLayout;
    }


    /** Inflates manual_time_tracking_event_fragment and binds it through DataBinderMapperImpl. */
    public static FrameLayoutBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The generic DataBindingUtil.inflate result is cast to this base type on return. With
        // attachToParent false, parent is used only for layout params.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.manual_time_tracking_event_fragment, parent, attachToParent);
    }
}
