/*
 * Base binding for a layout that exposes just one RecyclerView, set once in the constructor, with
 * no observed fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding2 extends ViewDataBinding {
  public final RecyclerView list;

  public RecyclerBinding2(DataBindingComponent _bindingComponent, View _root,
      RecyclerView list) {
    super((Object) _bindingComponent, _root, 0);
    this.list = list;
  }
}
