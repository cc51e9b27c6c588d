/*
 * Concrete binding for a map layout with a floating action button that toggles the camera mode of
 * a LocationMapController view model. The view model arrives through setViewModel or setVariable
 * and sets bit 0x1, while invalidateAll sets bit 0x2. Only bit 0x2 makes executeBindings attach
 * the click callback. The callback calls onClick, which reads the view model at the moment of the
 * click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.BindingClickListener;
import app.map.LocationMapController;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.generated.callback.OnClickListener;

public final class MapFabBinding extends MapListBinding implements OnClickListener.Listener {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.map_fab_2, 2);
    sViewsWithIds.put(R.id.map_fab_4, 3);
    sViewsWithIds.put(R.id.map_fab_3, 4);
    sViewsWithIds.put(R.id.map_fab, 5);
  }


  public final BindingClickListener mCallback1;

  public long mDirtyFlags = -1L;

  @SuppressWarnings("UnusedDeclaration")
  public MapFabBinding(View _root, DataBindingComponent _bindingComponent) {
    // Six slots: 0 is the root, 1 is the button, which has no id entry, and 2 to 5 are the views
    // keyed by id.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, null, sViewsWithIds));
  }

  private MapFabBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    super(_bindingComponent, _root
        , (FloatingActionButton) _bindings[1]
        , (RecyclerView) _bindings[5]
        , (MapView) _bindings[2]
        , (View) _bindings[4]
        );
    this.fabButton.setTag(null);
    ((ConstraintLayout) _bindings[0]).setTag(null);
    setRootTag(_root);
    // Source id 1 comes back to onClick. There is only one callback, so that
    // method does not check the id.
    mCallback1 = new BindingClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Id 20 is the only variable. The cast throws a ClassCastException if the value is of another
    // type, and any other id returns false.
    if (20 == variableId) {
      setViewModel((LocationMapController) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(LocationMapController viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    // Notifies listeners of property 20 and asks for a rebind after the change bit is set.
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    default:
      return false;
    }
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 2) != 0) {
      // Runs on the first pass after construction and after each invalidateAll, but not when only
      // the view model changes. With dirty 0x1, 0x1 & 2 is 0, so the listener is left as it was.
      this.fabButton.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void onClick(int sourceId) {
    LocationMapController viewModel = mViewModel;
    // With no view model set, a click does nothing. A later setViewModel takes effect on the next
    // click without a rebind.
    if (viewModel != null) {
      viewModel.toggleCameraMode();
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
