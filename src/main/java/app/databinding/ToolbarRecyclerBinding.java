/*
 * Abstract holder for a RecyclerView and a toolbar, created with zero observable local fields; the
 * concrete subclass supplies the binding calls.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarRecyclerBinding extends ViewDataBinding {

	public final RecyclerView recyclerView;
	public final Toolbar toolbar;

	public ToolbarRecyclerBinding(DataBindingComponent _bindingComponent, View _root, RecyclerView recyclerView, Toolbar toolbar) {
		super((Object) _bindingComponent, _root, 0);
		this.recyclerView = recyclerView;
		this.toolbar = toolbar;
	}
}
