/*
 * Keeps the single empty-state view of its layout in a final field handed in by the subclass
 * constructor, and tells ViewDataBinding that it observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

public abstract class EmptyListBinding extends ViewDataBinding {
    public final EmptyListView emptyView;

    public EmptyListBinding(DataBindingComponent _bindingComponent, View _root
        , EmptyListView emptyView
        ) {
        super((Object) _bindingComponent, _root, 0);
        this.emptyView = emptyView;
    }
}
