/*
 * Holds the views of a list screen with a shimmer placeholder: an included toolbar binding, a
 * RecyclerView, a progress bar, an empty-list text, and header and footer layouts. A static
 * inflate creates the binding for the asset search layout. Three alias getters return the progress
 * bar, the empty text and the toolbar.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerListBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final ToolbarOnlyBinding2 toolbar;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ConstraintLayout header;

  static {
    DEFAULT_VALUE = 0;
  }

  public ShimmerListBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ToolbarOnlyBinding2 toolbar, RecyclerView list, ProgressBar progress, TextView emptyText,
      ConstraintLayout footer, ConstraintLayout header, ShimmerFrameLayout shimmer) {
    // One local field slot, for the toolbar include.
    super((Object) _bindingComponent, _root, 1);
    this.toolbar = toolbar;
    this.list = list;
    this.progress = progress;
    this.emptyText = emptyText;
    this.footer = footer;
    this.header = header;
    this.shimmer = shimmer;
  }

    /** Inflates asset_search and binds it through DataBinderMapperImpl. */
    public static ShimmerListBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The asset search layout must map to a subclass of this type, since the inflated binding
        // is cast to it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.asset_search, parent, attachToParent);
    }

  // Callers read these views under the names of their roles there.
  public ProgressBar getLoading() {
    return progress;
  }

  public TextView getEmptyListMessage() {
    return emptyText;
  }

  /**
   * Returns the included toolbar binding, not a view.
   */
  public ToolbarOnlyBinding2 getObmeviaToolbar() {
    return toolbar;
  }
}
