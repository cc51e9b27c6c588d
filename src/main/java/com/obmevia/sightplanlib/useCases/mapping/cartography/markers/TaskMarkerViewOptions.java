/*
 * Holds a marker id and one of four display states for a task marker on the map. Values are set
 * through chained setters and read back through getters.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography.markers;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstraction layer for task map markers
 */
public class TaskMarkerViewOptions {
    /**
     * With source retention, the IntDef only drives lint checks on markerType arguments; at
     * runtime the value is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MARKER_VIEW_STANDARD, MARKER_VIEW_PAST_DUE, MARKER_VIEW_URGENT, MARKER_VIEW_COMPLETE})
    public @interface MarkerViewType {}

    public static final int MARKER_VIEW_STANDARD = 0;
    public static final int MARKER_VIEW_PAST_DUE = 1;
    public static final int MARKER_VIEW_URGENT = 2;
    public static final int MARKER_VIEW_COMPLETE = 3;

    String markerId;
    /**
     * Stays 0, which is MARKER_VIEW_STANDARD, until markerType is called.
     */
    int markerType;

    public String getMarkerId() {
        return markerId;
    }

    public int getMarkerType() {
        return markerType;
    }

    /**
     * Returns this, so the id and type can be set in one chained expression.
     */
    public TaskMarkerViewOptions markerId(String markerId) {
        this.markerId = markerId;
        return this;
    }

    public TaskMarkerViewOptions markerType(@MarkerViewType int markerViewType) {
        this.markerType = markerViewType;
        return this;
    }
}
