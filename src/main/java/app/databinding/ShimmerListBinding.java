/*
 * Abstract binding for a list screen with an included toolbar binding, a root constraint layout, a
 * recycler view and a shimmer layout, each final and set once in the constructor. It also has an
 * inflate method and two getters, one for the list and one for the toolbar.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerListBinding extends ViewDataBinding {
  public static final int INIT_FLAG;

  public final ToolbarOnlyBinding2 blueToolbar;

  public final ConstraintLayout rootLayout;

  public final RecyclerView recyclerView;

  public final ShimmerFrameLayout shimmerLayout;

  static {
    INIT_FLAG = 0;
  }

  public ShimmerListBinding(DataBindingComponent _bindingComponent, View _root,
      ToolbarOnlyBinding2 blueToolbar, ConstraintLayout rootLayout, RecyclerView recyclerView,
      ShimmerFrameLayout shimmerLayout) {
    // One observed field slot, which the subclass gives to the included toolbar binding.
    super((Object) _bindingComponent, _root, 1);
    this.blueToolbar = blueToolbar;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
  }

    /** Inflates asset_list_fragment and binds it through DataBinderMapperImpl. */
    public static ShimmerListBinding inflate(android.view.LayoutInflater inflater) {
        // Inflates without a parent, so the result is not attached and the caller must add its
        // root view.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.asset_list_fragment, null, false);
    }

  // The asset list screen reads the list under this name.
  public RecyclerView getList() {
    return recyclerView;
  }

  public ToolbarOnlyBinding2 getObmeviaToolbar() {
    // Returns the included toolbar binding, the same object as blueToolbar.
    return blueToolbar;
  }
}
