/*
 * Holds the views of a map and list screen: two RecyclerViews, a MapView, a toolbar, a progress
 * bar, an add button, a title, an icon, the layout containers, an included empty-results binding,
 * and the LocationMapController bound to them. The subclass stores the controller through
 * setModel, and click handling reads it from mModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import app.map.LocationMapController;

public abstract class MapListBinding2 extends ViewDataBinding {
  /**
   * Set by the subclass's setModel and read when the add button is clicked; it may be null until
   * then.
   */
  public LocationMapController mModel;

  public final RecyclerView itemList;

  public final Guideline guideline;

  public final Toolbar toolbar;

  public final ProgressBar progressBar;

  public final FloatingActionButton addButton;

  public final MapView mapView;

  public final RecyclerView resultsList;

  public final TextView titleText;

  public final EmptyListBinding noResults;

  public final ImageView iconImage;

  public final ConstraintLayout rootLayout;

  public final FrameLayout containerFrame;

  public MapListBinding2(DataBindingComponent _bindingComponent, View _root,
      RecyclerView itemList, Guideline guideline, Toolbar toolbar, ProgressBar progressBar,
      FloatingActionButton addButton, MapView mapView, RecyclerView resultsList, TextView titleText,
      EmptyListBinding noResults, ImageView iconImage, ConstraintLayout rootLayout,
      FrameLayout containerFrame) {
    // One local field, which the subclass uses for the included noResults binding.
    super((Object) _bindingComponent, _root, 1);
    this.itemList = itemList;
    this.guideline = guideline;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.addButton = addButton;
    this.mapView = mapView;
    this.resultsList = resultsList;
    this.titleText = titleText;
    // An included binding rather than a plain view, so it keeps its own dirty state and is rebound
    // along with this one.
    this.noResults = noResults;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.containerFrame = containerFrame;
  }

  /**
   * Bound under variable id 20 by the subclass's setVariable.
   */
  public abstract void setModel(LocationMapController model);
}
