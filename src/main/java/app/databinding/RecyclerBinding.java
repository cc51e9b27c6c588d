/*
 * Abstract base for bindings that expose a single RecyclerView, set once in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    // binding views


    public final RecyclerView recyclerView;

    public RecyclerBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            RecyclerView recyclerView) {

        // No local fields are reserved, so no nested binding or observable is watched.
        super((Object) _bindingComponent, _root, 0);

        this.recyclerView = recyclerView;

    }
}
