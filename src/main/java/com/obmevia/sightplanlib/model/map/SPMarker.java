/*
 * Wraps a marker stored as a nested map: a root with "type" "Feature" and a "geometry" map holding
 * "type" "Point" and a two-element "coordinates" list. Coordinates are kept latitude first, then
 * longitude. The constructors seed that structure. The map constructor then replaces it with the
 * supplied data and rewrites the coordinates through getCoordinates and setNewCoordinates. The
 * static helpers place a marker's root map, or null, into another map.
 */
package com.obmevia.sightplanlib.model.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.ModelValueUtils;
import com.obmevia.sightplanlib.model.task.creation.SPLongLat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SPMarker {
    private static final String
        ROOT_MAP_ROOT_KEY = "marker",
        GEOMETRY_MAP_ROOT_KEY = "geometry",
        GEOMETRY_MAP_COORDINATES_KEY = "coordinates",
        GEOMETRY_MAP_TYPE_KEY = "type",
        GEOMETRY_MAP_TYPE_POINT = "Point",
        ROOT_MAP_TYPE_KEY = "type",
        ROOT_MAP_TYPE_FEATURE = "Feature";

    /**
     * The single store for all marker data; getRootMap hands out this same instance, so changes a
     * caller makes to it change the marker.
     */
    private final HashMap<String, Object> rootMap = new HashMap<>();

    @Nullable
    public Map<String, Object> getRootMap() {
        return rootMap;
    }

    private Map<String, Object> getGeometryMap() {
        return (Map<String, Object>) rootMap.get(GEOMETRY_MAP_ROOT_KEY);
    }

    /**
     * Clears first, so none of the default entries survive unless the incoming map has them.
     * Re-reading and re-writing the coordinates then stores them as a fresh list of Doubles.
     */
    private void setRootMap(Map<String, Object> otherSPMarkerRootMap) {
        rootMap.clear();
        rootMap.putAll(otherSPMarkerRootMap);

        //confirm coordinates
        setNewCoordinates(getCoordinates());
    }

    /**
     * Starts every marker as a Point Feature at [0.0, 0.0], so the geometry map and the
     * coordinates list exist before any setter runs.
     */
    public SPMarker(){
        final Map<String, Object>
                root = this.getRootMap(),
                geometry = new HashMap<>();

        root.put(GEOMETRY_MAP_ROOT_KEY, geometry);
        root.put(ROOT_MAP_TYPE_KEY, ROOT_MAP_TYPE_FEATURE);

        //configure value and type at the "point" geometry level
        geometry.put(GEOMETRY_MAP_TYPE_KEY, GEOMETRY_MAP_TYPE_POINT);
        final ArrayList<Double> coordinates = new ArrayList<>();
        coordinates.add(0.0);
        coordinates.add(0.0);
        geometry.put(GEOMETRY_MAP_COORDINATES_KEY, coordinates);
    }

    public SPMarker(Map<String, Object> data){
        // The defaults from this() are built and then wiped by setRootMap's clear.
        this();

        setRootMap(data);
    }

    //Don't create a SPMarker if latLng is null or the NOT_SET Sentinel Value...
    @Nullable
    public static SPMarker fromLongLat(@Nullable SPLongLat latLng){
        // NOT_SET is matched with equals, so any SPLongLat equal to it produces no marker, just as
        // null does.
        if (latLng == null || latLng.equals(SPLongLat.Companion.getNOT_SET())){
            return null;
        }
        final SPMarker spMarker = new SPMarker();

        return spMarker.setNewCoordinates(
            new double[] {latLng.getLat(), latLng.getLong()}
        );
    }

    @Nullable
    public static SPMarker fromRootMap(@Nullable Map<String, Object> markerRootMap){
        // An empty map is treated like null and gives no marker.
        return markerRootMap == null || markerRootMap.isEmpty() ? null : new SPMarker(markerRootMap);
    }

    //puts the marker's root map (or null) on destMap under mapKey
    public static void setRootOnMap(@NonNull Map<String, Object> destMap, @Nullable SPMarker contents, String mapKey){
        if (contents == null) {
            destMap.put(mapKey, null);
            return;
        }

        destMap.put(mapKey, contents.getRootMap());
    }

    /**
     * Same as setRootOnMap with the key fixed to "marker".
     */
    public static void setOnPropertiesMap(@NonNull Map<String, Object> root, @Nullable SPMarker contents){
        final String mapKey = ROOT_MAP_ROOT_KEY;

        if (contents == null) {
            root.put(mapKey, null);
            return;
        }

        root.put(mapKey, contents.getRootMap());
    }

    @NonNull
    public double[] getCoordinates(){
        final List<Object> markerCoords;
        try {
            // A failed cast, or a missing geometry map that makes the lookup throw, is caught and
            // yields [0, 0].
            markerCoords = (List<Object>) getGeometryMap().get(GEOMETRY_MAP_COORDINATES_KEY);
        }catch (Exception e){
            Timber.e("Could not get geometry map to parse! returning [0, 0] coordinate array...");
            return new double[]{0, 0};
        }
        final Object coordLat = markerCoords.get(0);
        final Object coordLong = markerCoords.get(1);

        // Each part falls back to 0 on its own when safeCastDouble throws, so stored ["x", 5]
        // gives [0.0, 5.0].
        double lat = 0, lng = 0;
        try {
            lat = ModelValueUtils.safeCastDouble(coordLat);
        }catch (Exception ignored){
            Timber.e("could not get coordinates from lat [\"%s\"]", coordLat);
        }

        try {
            lng = ModelValueUtils.safeCastDouble(coordLong);
        }catch (Exception ignored){
            Timber.e("could not get coordinates from lng [%s]", coordLong);
        }

        return new double[]{lat, lng};
    }

    public SPMarker setNewCoordinates(SPLongLat newLongLat){
        final ArrayList<Double> markerCoords = new ArrayList<>();
        markerCoords.add(newLongLat.getLat());
        markerCoords.add(newLongLat.getLong());

        // Puts in a new list rather than changing the existing one, so a list a caller pulled from
        // the map earlier keeps its old values.
        getGeometryMap().put(GEOMETRY_MAP_COORDINATES_KEY, markerCoords);
        return this;
    }

    /**
     * Uses only the first two elements, in latitude, longitude order.
     */
    public SPMarker setNewCoordinates(double[] newCoords){
        final ArrayList<Double> markerCoords = new ArrayList<>();
        markerCoords.add(newCoords[0]);
        markerCoords.add(newCoords[1]);

        getGeometryMap().put(GEOMETRY_MAP_COORDINATES_KEY, markerCoords);
        return this;
    }


}
