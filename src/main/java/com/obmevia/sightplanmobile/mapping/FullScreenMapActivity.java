/*
 * Shows the location of one model on a full-screen Mapbox map, with the model chosen by intent
 * extras. onCreate resolves the location first and finishes if either the model type or the
 * location is missing. Otherwise it binds the layout, sets up the toolbar, builds the map view
 * model and waits for location permission before asking for the map. Once the map is ready,
 * onMapReady styles it, wires the compass and observes camera mode and position. Permission
 * requests go through a static table keyed by permission name: each request stores its receiver
 * there, onRequestPermissionsResult hands the first result to that receiver, and onDestroy drops
 * any entry still pointing at this activity.
 */
package com.obmevia.sightplanmobile.mapping;

import app.databinding.ToolbarMapBinding;
import app.di2.ViewModelProviderFactory;
import app.map.LocationMapController;
import app.map.PlaceShapeRenderer;
import app.map.MapCameraObserver;
import app.map.StyleLoadAction;
import app.media2.PermissionChecker;
import app.sync.StorageComponentImpl;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.imageutils.UiHelpers;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.util.AndroidPermissions;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity;

import timber.log.Timber;

public class FullScreenMapActivity extends BaseActiveSessionActivity implements OnMapReadyCallback,
        AndroidPermissions.PermissionsActivity, AndroidPermissions.LocationActivity,
        AndroidPermissions.PermissionsReceiver {

    /**
     * Used as the zero length that marks an empty permission result.
     */
    public static final int defaultFlag = 0;

    /**
     * The has and request permission methods below all delegate to this checker.
     */
    public final PermissionChecker permissionHelper = new PermissionChecker(this);
    // In this binding the field named toolbar holds the map include (MapListBinding) and mapLayout
    // holds the toolbar include (ToolbarOnlyBinding2), as DataBinderMapperImpl fills them.
    public ToolbarMapBinding binding;

    public ViewModelProviderFactory viewModelFactory;
    public LocationMapController mapViewModel;
    public MapboxMap mapboxMap;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(determineOrientation(true));

        // Returning right after finish leaves binding null, and onDestroy checks for that before
        // it touches the map view.
        if (getModelType() == null) {
            Timber.e("No model type given for map activity.");
            finish();
            return;
        }

        // onMapReady resolves the location again rather than reusing this result.
        if (getModelLocation() == null) {
            Timber.e("No location found for map activity");
            Toast.makeText(this, R.string.fullscreen_map_failed_to_find, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.map_fullscreen_layout);
        setSupportActionBar(binding.mapLayout.toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);

            String title = getString(R.string.fullscreen_map_placeholder_title);
            // The placeholder title is kept unless the extras carry a title that passes UiHelpers.hasText.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                title = extras.getString("EXTRAS_MODEL_TOOLBAR_TITLE");
                if (!UiHelpers.hasText(title)) {
                    title = getString(R.string.fullscreen_map_placeholder_title);
                }
            }
            actionBar.setTitle(title);
        }

        final ObmeViaMobileApp app = ObmeViaMobileApp.instance;
        // The factory comes from the storage component, which must be a StorageComponentImpl for
        // the cast to succeed.
        viewModelFactory = ((StorageComponentImpl) AppAccess.getDataStorageComponent(this)).createViewModelMap();
        // ViewModelProvider with this activity as owner returns the same PlaceShapeRenderer across
        // configuration changes, held here under its LocationMapController type.
        mapViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(PlaceShapeRenderer.class);

        binding.toolbar.setViewModel(mapViewModel);
        // Mapbox's MapView needs every activity lifecycle call forwarded: onCreate is passed here
        // with the saved state, and the others in the overrides below.
        binding.toolbar.mapView.onCreate(savedInstanceState);
        // Only load the map once location permission is granted.
        if (permissionHelper.hasLocationPermission()) {
            binding.toolbar.mapView.getMapAsync(this);
        } else {
            // Passing this registers the activity as the receiver, so a grant reaches
            // onPermissionResult, which then asks for the map.
            requestLocationPermission(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        binding.toolbar.mapView.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.toolbar.mapView.onStart();
    }

    /**
     * Lets the map view store its state in outState, which it gets back through mapView.onCreate
     * when the activity is recreated.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.toolbar.mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        binding.toolbar.mapView.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        binding.toolbar.mapView.onStop();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        binding.toolbar.mapView.onLowMemory();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mapViewModel != null) {
            // Stops location updates delivered to the view model so that none arrive after the
            // activity is gone.
            LocationEngine locationEngine = mapViewModel.getLocationEngine();
            if (locationEngine != null) {
                locationEngine.removeLocationUpdates(mapViewModel);
            }
        }
        // removeAll on the values view deletes every entry whose receiver is this activity, so a
        // pending request cannot call back into a destroyed activity.
        AndroidPermissions.PermissionsActivity.permissionRequests.values().removeAll(Collections.singleton(this));

        if (binding != null) {
            binding.toolbar.mapView.onDestroy();
        }
    }

    /**
     * Returns null when there are no extras or no EXTRAS_MODEL_TYPE entry; onCreate treats that as
     * fatal.
     */
    public final String getModelType() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Timber.e("No extras!");
            return null;
        }

        return extras.getString("EXTRAS_MODEL_TYPE");
    }

    public final SPPackage getPackageModel() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Timber.e("No extras!");
            return null;
        }

        String modelId = extras.getString("EXTRAS_MODEL_ID");
        // The lookup runs only when the id passes UiHelpers.hasText. Any result that is not an SPPackage,
        // including null, yields null.
        if (!UiHelpers.hasText(modelId)) {
            Timber.e("No model id given!");
            return null;
        }

        BaseModel model = ModelProvider.modelForId(modelId);

        if (!(model instanceof SPPackage)) {
            Timber.e("Model id given did not produce a package! [%s]", model);
            return null;
        }

        return (SPPackage) model;
    }

    public final SPProgressItem getTaskModel() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Timber.e("No extras!");
            return null;
        }

        // Reads the same EXTRAS_MODEL_ID key as getPackageModel; the model type decides which of
        // the two getModelLocation uses.
        String taskId = extras.getString("EXTRAS_MODEL_ID");
        if (!UiHelpers.hasText(taskId)) {
            Timber.e("No task id given!");
            return null;
        }

        BaseModel model = ModelProvider.modelForId(taskId);
        if (!(model instanceof SPProgressItem)) {
            Timber.e("Model id given did not produce a task! [%s]", model);
            return null;
        }

        return (SPProgressItem) model;
    }

    public final SPLocation getModelLocation() {
        final String modelType = getModelType();
        // Needed because a switch on a null String throws NullPointerException.
        if (modelType == null) {
            return null;
        }

        switch (modelType) {
            // Example: type EXTRAS_MODEL_TYPE_PACKAGE with an id that maps to an SPPackage returns
            // that package's locationForNoteInfo, while an id that maps to a task returns null
            // here.
            case "EXTRAS_MODEL_TYPE_PACKAGE": {
                SPPackage spp = getPackageModel();
                if (spp == null) {
                    return null;
                }

                return spp.locationForNoteInfo();

            }
            case "EXTRAS_MODEL_TYPE_TASK": {
                SPProgressItem item = getTaskModel();
                if (item == null) {
                    return null;
                }
                return item.getLocationRoot();
            }
            // Unlike the other cases, the location id is read from EXTRAS_MODEL_LOCATION_ID and
            // passed to ModelProvider without a hasText check, and the result is cast straight to
            // SPLocation.
            case "EXTRAS_MODEL_TYPE_USER": {
                String id = null;
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    Timber.e("No extras!");
                } else {
                    id = extras.getString("EXTRAS_MODEL_LOCATION_ID");
                }
                return (SPLocation) ModelProvider.modelForId(id);
            }
            default:
                return null;
        }
    }

    @Override
    public final void onMapReady(MapboxMap map) {
        mapboxMap = map;
        SPLocation modelLocation = getModelLocation();

        // The style is set from the location resolved from the extras.
        LocationMapController.Companion.setMapStyle(modelLocation, mapboxMap, new StyleLoadAction(0, this, mapboxMap));

        // findViewWithTag searches the map view and its children and returns null if no view
        // carries the tag.
        View compassView = binding.toolbar.mapView.findViewWithTag("compassView");
        mapViewModel.setupCompassClick(compassView, mapboxMap);

        MapCameraObserver mode = new MapCameraObserver(this, 0);
        MapCameraObserver latLng = new MapCameraObserver(this, 1);
        // Observing with this activity as owner ties both observers to its lifecycle, so LiveData
        // drops them when the activity is destroyed.
        mapViewModel.getCameraModeData().observe(this, mode);
        mapViewModel.getLatLngData().observe(this, latLng);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the map and returns to the previous screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any result sent to this receiver is treated as the location answer because the name is not
     * checked; a denial shows a toast and leaves the map unrequested.
     */
    @Override
    public final void onPermissionResult(String name, boolean didGetPermission) {
        if (didGetPermission) {
            binding.toolbar.mapView.getMapAsync(this);
        } else {
            Toast.makeText(this, R.string.user_no_location_perm, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Empty arrays arrive when the request was interrupted; returning early avoids indexing
        // into them.
        if (permissions.length == defaultFlag || grantResults.length == defaultFlag) {
            return;
        }

        // Only the first permission and its result are used. Example: [ACCESS_FINE_LOCATION] with
        // [PERMISSION_GRANTED] finds this activity as the receiver, removes the entry and calls
        // onPermissionResult with true, which loads the map.
        AndroidPermissions.PermissionsReceiver perm =
                AndroidPermissions.PermissionsActivity.permissionRequests.get(permissions[0]);
        if (perm == null) {
            return;
        }

        // The entry is removed before the callback, so a receiver that asks again from inside it
        // registers fresh instead of being deleted.
        AndroidPermissions.PermissionsActivity.permissionRequests.remove(permissions[0]);
        perm.onPermissionResult(permissions[0], (grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }

    /// AndroidPermission Methods

    @Override
    public final AppCompatActivity permissionActivity() {
        // Gives the permission helpers the activity that hosts the requests.
        return this;
    }

    @Override
    public final boolean hasAudioRecordingPermission() {
        return permissionHelper.hasAudioPermission();
    }

    @Override
    public final void requestCameraPermission(AndroidPermissions.PermissionsReceiver receiver) {
        // Each request stores its receiver under the permission name before asking, so
        // onRequestPermissionsResult can find it when the answer comes back.
        AndroidPermissions.PermissionsActivity.permissionRequests.put(Manifest.permission.CAMERA, receiver);
        permissionHelper.requestCameraPermission();
    }

    @Override
    public final boolean hasCameraPermission() {
        return permissionHelper.hasCameraPermission();
    }

    @Override
    public final void requestLocationPermission(AndroidPermissions.PermissionsReceiver receiver) {
        // Same pattern for location; onCreate registers this activity here.
        AndroidPermissions.PermissionsActivity.permissionRequests.put(Manifest.permission.ACCESS_FINE_LOCATION, receiver);
        permissionHelper.requestLocationPermission();
    }

    @Override
    public final boolean hasLocationPermission() {
        return permissionHelper.hasLocationPermission();
    }

    @Override
    public final void requestAudioRecordingPermission(AndroidPermissions.PermissionsReceiver receiver) {
        // Same pattern for audio recording.
        AndroidPermissions.PermissionsActivity.permissionRequests.put(Manifest.permission.RECORD_AUDIO, receiver);
        permissionHelper.requestAudioPermission();
    }
}
