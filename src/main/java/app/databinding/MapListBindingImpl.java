/*
 * Binds the map and list screen and routes add-button clicks to the bound LocationMapController.
 * The constructor maps thirteen slots, including the included no_results_view, clears binding
 * tags, creates the click callback and invalidates. mDirtyFlags uses 0x1 for a change in
 * noResults, 0x2 for a new model and 0x4 for a full invalidate. executeBindings attaches the click
 * listener only when 0x4 is set and then runs the included binding. onClick reads mModel at click
 * time, so a model set after the listener is attached is still used.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.generated.callback.OnClickListener;

public final class MapListBindingImpl extends MapListBinding2 implements OnClickListener.Listener {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Thirteen slots: the root at 0, the add button at 1, the frame at 2, the include at 3 and the
    // id'd views at 4 to 12.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    // The view in slot 2 (containerFrame) hosts no_results_view, whose binding fills slot 3.
    sIncludes.setIncludes(2, 
            new String[] {"no_results_view"},
            new int[] {3},
            new int[] {R.layout.no_results_view});
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is missing from this table; the add button reaches it as a tagged binding target, not
    // by id.
    sViewsWithIds.put(R.id.map_fab_2, 4);
    sViewsWithIds.put(R.id.map_list_binding_7, 5);
    sViewsWithIds.put(R.id.map_list_binding_6, 6);
    sViewsWithIds.put(R.id.map_list_binding_2, 7);
    sViewsWithIds.put(R.id.map_list_binding_4, 8);
    sViewsWithIds.put(R.id.map_list_binding_3, 9);
    sViewsWithIds.put(R.id.map_list_binding_5, 10);
    sViewsWithIds.put(R.id.map_list_binding, 11);
    sViewsWithIds.put(R.id.simple_text_binding, 12);
  }

  public final app.ui.binding.BindingClickListener mCallback1;

  // dirty flag
  public long mDirtyFlags = -1L;

  public MapListBindingImpl(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private MapListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot to field: itemList 11, guideline 7, toolbar 9, progressBar 12, addButton 1, mapView 4,
    // resultsList 10, titleText 6, noResults 3, iconImage 5, rootLayout 0 and containerFrame 2.
    super(bindingComponent, root, (androidx.recyclerview.widget.RecyclerView) bindings[11], (androidx.constraintlayout.widget.Guideline) bindings[7], (androidx.appcompat.widget.Toolbar) bindings[9], (android.widget.ProgressBar) bindings[12], (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1], (com.mapbox.mapboxsdk.maps.MapView) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[10], (android.widget.TextView) bindings[6], (app.databinding.EmptyListBinding) bindings[3], (android.widget.ImageView) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.FrameLayout) bindings[2]);
    // the view at index 8 is only type-checked, not kept
    ConstraintLayout layout = (ConstraintLayout) bindings[8];
    // Clearing the binding tags of the root, the button and the frame keeps them from being read
    // as unbound tags later.
    this.addButton.setTag(null);
    setContainedBinding(this.noResults);
    this.rootLayout.setTag(null);
    this.containerFrame.setTag(null);
    setRootTag(root);
    // Built before invalidateAll so the listener exists when executeBindings first attaches it; it
    // gets this binding and the id 1.
    mCallback1 = new app.ui.binding.BindingClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 replaces any other bits, which asks the next executeBindings for a full pass that
        // includes attaching the listener.
        mDirtyFlags = 0x4L;
    }
    // The included empty-results binding is invalidated too, so it is redrawn in the same pass.
    noResults.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (noResults.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 20 is taken as the model; for any other id false is returned and nothing is
    // stored.
    if (20 == variableId) {
      setModel((app.map.LocationMapController) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(app.map.LocationMapController Model) {
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x2 makes hasPendingBindings report true until the next pass.
      mDirtyFlags |= 0x2L;
    }
    // Observers of property 20 are told the model changed, and requestRebind then schedules
    // executeBindings.
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeNoResults((app.databinding.EmptyListBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeNoResults(app.databinding.EmptyListBinding NoResults, int fieldId) {
    // Only field 0 of the included binding sets 0x1; other field ids are refused with false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding gets the same lifecycle owner as this one.
    noResults.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change made while bindings run sets new bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // After a bare setModel only 0x2 is set, so the listener is not attached again; the one
    // attached earlier already reads the current model.
    if ((dirtyFlags & 0x4L) != 0) {
        this.addButton.setOnClickListener(mCallback1);
    }
    executeBindingsOn(noResults);
  }

  @Override
  public final void onClick(int sourceId) {
    app.map.LocationMapController model = mModel;
    // True when a model is present; with no model a click does nothing.
    boolean modelJavaLangObjectNull = (model) != (null);
    if (modelJavaLangObjectNull) {
      model.toggleCameraMode();
    }
  }
}
