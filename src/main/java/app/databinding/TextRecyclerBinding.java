/*
 * Abstract base for bindings that expose a title TextView and a RecyclerView, both assigned once
 * in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TextRecyclerBinding extends ViewDataBinding {

    // binding views


    public final TextView titleText;

    public final RecyclerView recyclerView;

    public TextRecyclerBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            TextView titleText, RecyclerView recyclerView) {

        // Reserves no local fields, so onFieldChange in subclasses receives no ids.
        super((Object) _bindingComponent, _root, 0);

        this.titleText = titleText;
        this.recyclerView = recyclerView;

    }
}
