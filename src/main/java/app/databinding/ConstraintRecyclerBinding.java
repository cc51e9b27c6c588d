/*
 * Abstract base for bindings whose layout has a ConstraintLayout root and a RecyclerView, exposing
 * both as public final fields set once in the constructor. Its inflate helper turns
 * create_asset_warranty_fragment_layout into a binding through DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ConstraintRecyclerBinding extends ViewDataBinding {

    // binding views

    public final ConstraintLayout constraintRoot;
    public static final int defaultIndex = 0;

    public final RecyclerView recyclerView;

    public ConstraintRecyclerBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            ConstraintLayout constraintRoot, RecyclerView recyclerView) {

        // Zero local fields, so subclasses observe nothing and onFieldChange never receives an id.
        super((Object) _bindingComponent, _root, 0);

        this.constraintRoot = constraintRoot;
        this.recyclerView = recyclerView;

    }

    /** Inflates create_asset_warranty_fragment_layout and binds it through DataBinderMapperImpl. */
    public static ConstraintRecyclerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The result type is inferred from this method, so the layout must map to a
        // ConstraintRecyclerBinding subclass or the call fails with ClassCastException;
        // attachToParent decides whether the root is added to parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.create_asset_warranty_fragment_layout, parent, attachToParent);
    }
}
