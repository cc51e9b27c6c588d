package com.obmevia.sightplanlib.useCases.mapping.cartography.markers;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

import timber.log.Timber;

/**
 * Pairs marker options with an optional bounds. Either field may be null, which hasMarkers and
 * hasBounds report. The list is stored as passed.
 */
public class MarkerListTuple {
    private final List<TaskMarkerViewOptions> taskMarkerViewOptions;
    private final LatLngBounds markerOptionsBounds;

    /**
     * A tuple to group and return a bounds along with the TaskMarker view options
     *
     * @param taskMarkerViewOptions TaskMarker view options
     * @param markerOptionsBounds   Bounds to fit with the icon markers on the map (if specified)
     */
    public MarkerListTuple(List<TaskMarkerViewOptions> taskMarkerViewOptions,
                           LatLngBounds markerOptionsBounds) {
        this.taskMarkerViewOptions = taskMarkerViewOptions;
        this.markerOptionsBounds = markerOptionsBounds;
    }

    public LatLngBounds getMarkerOptionsBounds() {
        return markerOptionsBounds;
    }

    public List<TaskMarkerViewOptions> getTaskMarkerViewOptions() {
        return taskMarkerViewOptions;
    }

    /**
     * @return true if the tuple contains LatlngBounds
     */
    public boolean hasBounds() {
        return markerOptionsBounds != null;
    }

    /**
     * An empty list still counts as having markers; only null counts as missing.
     */
    public boolean hasMarkers() { return taskMarkerViewOptions != null; }

    /**
     * Logs at verbose level and returns this, so it can be chained inside a return statement.
     */
    public MarkerListTuple logAndReturn() { Timber.v("%s", this); return this; }

    @Override
    public String toString() {
        return "MarkerListTuple{" +
            "taskMarkerViewOptions=" + taskMarkerViewOptions +
            ", markerOptionsBounds=" + markerOptionsBounds +
            '}';
    }
}
