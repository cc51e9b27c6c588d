/*
 * Abstract base for a binding whose layout exposes one FrameLayout and observes no fields. It also
 * provides a static inflate for the task_schedule_parent_layout resource.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContentFrameBaseBinding extends ViewDataBinding  {

    public static final int DEFAULT_ID = 0;
    public final FrameLayout frameLayout;

    public ContentFrameBaseBinding(DataBindingComponent _bindingComponent, View _root
        , FrameLayout frameLayout) {
        // 0 means no observable local fields, so no observer slots are allocated.
        super((Object) _bindingComponent, _root, 0);
        this.frameLayout = frameLayout;
    }

    /** Inflates task_schedule_parent_layout and binds it through DataBinderMapperImpl. */
    public static ContentFrameBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate is generic in its return type, so the binding it builds is cast
        // to this type on return. With attachToParent false, parent only supplies layout params
        // and the root is not added to it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_schedule_parent_layout, parent, attachToParent);
    }
}
