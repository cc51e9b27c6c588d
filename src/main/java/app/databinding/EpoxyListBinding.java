/*
 * Abstract binding for a list screen, made of an EpoxyRecyclerView and an included toolbar
 * binding, both stored as final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

public abstract class EpoxyListBinding extends ViewDataBinding {

    public final ToolbarBinding2 toolbarBinding;
    public final EpoxyRecyclerView recyclerView;

    public EpoxyListBinding(DataBindingComponent _bindingComponent, View _root,
        EpoxyRecyclerView recyclerView,
        ToolbarBinding2 toolbarBinding) {
        // One observed local field, which EpoxyListWithToolbarBindingImpl treats as the toolbar
        // binding at id 0.
        super((Object) _bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }

}
