/*
 * Keeps the single RecyclerView of its layout in a final field set by the subclass constructor;
 * the 0 passed to ViewDataBinding means no fields are observed.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerListBinding(DataBindingComponent _bindingComponent, View _root
        , RecyclerView recyclerView
        ) {
        super((Object) _bindingComponent, _root, 0);
        this.recyclerView = recyclerView;
    }
}
