package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.map.LocationMapController;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

public abstract class MapListBinding extends ViewDataBinding {
    /**
     * Null until set; getViewModel returns it as is.
     */
    public LocationMapController mViewModel;
    @NonNull
    public final FloatingActionButton fabButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final View overlayView;

    public MapListBinding(DataBindingComponent _bindingComponent, View _root, FloatingActionButton fabButton, RecyclerView recyclerView, MapView mapView, View overlayView) {
        // No observable fields are tracked by the base class for this layout.
        super((Object) _bindingComponent, _root, 0);
        this.fabButton = fabButton;
        this.recyclerView = recyclerView;
        this.mapView = mapView;
        this.overlayView = overlayView;
    }

    /**
     * Left to the concrete binding; this class only reads mViewModel.
     */
    public abstract void setViewModel(@Nullable LocationMapController viewModel);

    public LocationMapController getViewModel() {
        return mViewModel;
    }

    // The map screen reads the list and the location button under these names.
    public RecyclerView getMapRecyclerView() {
        // Alias for recyclerView.
        return recyclerView;
    }

    /**
     * getLocationFab and getMapLocationFab both return fabButton, so there is one button behind
     * two names.
     */
    public FloatingActionButton getLocationFab() {
        return fabButton;
    }

    public FloatingActionButton getMapLocationFab() {
        return fabButton;
    }

    /** The plain view between the map and the list, shown once the single-pane list has an item. */
    public View getSeparator() {
        return overlayView;
    }
}
