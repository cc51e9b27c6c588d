/*
 * Parses a map zone from a nested map: focal_point, north_east and south_west sub-maps, each with
 * lat, lng and zoom_level, plus top-level min_zoom and max_zoom. The private constructor leaves
 * fromMap as the only way to build one. fromMap logs and returns null when the input is missing or
 * malformed. The parsed corners are then offered as a Mapbox LatLngBounds or as a four-corner
 * list, alongside the zoom limits.
 */
package com.obmevia.sightplanlib.model.location;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MapZone {

    private static final String MAPZONE_ROOT_KEY_FOCAL_POINT = "focal_point";
    private static final String MAPZONE_ROOT_KEY_MAX_ZOOM = "max_zoom";
    private static final String MAPZONE_POINT_KEY_LNG =  "lng";
    private static final String MAPZONE_ROOT_KEY_MIN_ZOOM = "min_zoom";
    private static final String MAPZONE_POINT_KEY_LAT = "lat";
    private static final String MAPZONE_ROOT_KEY_NORTH_EAST = "north_east";
    private static final String MAPZONE_ROOT_KEY_SOUTH_WEST = "south_west";
    private static final String MAPZONE_POINT_KEY_ZOOM_LEVEL = "zoom_level";

    //center / focus point
    private final double focalLat;
    private final double focalLng;
    private final double focalZoom;

    //north east bounds
    private final double northEastLat;
    private final double northEastLng;
    private final double northEastZoom;

    //south west bounds
    private final double southWestLat;
    private final double southWestLng;
    private final double southWestZoom;

    /**
     * Read from the top level of the source map, not from any of the three point sub-maps.
     */
    private final double maxZoom;
    private final double minZoom;


    //To enforce fromMap
    private MapZone(
            double focalLat,
            double focalLng,
            double focalZoom,
            double northEastLat,
            double northEastLng,
            double northEastZoom,
            double southWestLat,
            double southWestLng,
            double southWestZoom,
            double minZoom,
            double maxZoom) {
        this.focalLat = focalLat;
        this.focalLng = focalLng;
        this.focalZoom = focalZoom;
        this.northEastLat = northEastLat;
        this.northEastLng = northEastLng;
        this.northEastZoom = northEastZoom;
        this.southWestLat = southWestLat;
        this.southWestLng = southWestLng;
        this.southWestZoom = southWestZoom;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /**
     * Requires all three point entries to be present and to be maps. The inner lat, lng and zoom
     * values are not checked and go through ModelValueUtils.safeCastDouble as given.
     */
    @Nullable
    public static MapZone fromMap(Map<String, Object> map) {
        if (map == null) {
            Timber.e("No map provided for MapZone");
            return null;
        }

        final Object focalPoint =  map.get(MAPZONE_ROOT_KEY_FOCAL_POINT);
        final Object northEast =  map.get(MAPZONE_ROOT_KEY_NORTH_EAST);
        final Object southWest =  map.get(MAPZONE_ROOT_KEY_SOUTH_WEST);

        boolean containsNull = ((focalPoint == null) || (northEast == null) || (southWest == null));
        boolean unexpectedType = !((focalPoint instanceof Map) && (northEast instanceof Map) && (southWest instanceof Map));

        // For example, a map whose north_east is a List rather than a Map is logged with its
        // contents and rejected.
        if (containsNull || unexpectedType) {
            Timber.e("Map data is invalid or null! {%s}", map);
            return null;
        }

        Map<String, Object> fp, ne, sw;
        try {
            fp = (Map<String, Object>) focalPoint;
            ne = (Map<String, Object>) northEast;
            sw = (Map<String, Object>) southWest;
        } catch (ClassCastException e) {
            Timber.e(e, "Failure to cast to correct type");
            return null;
        }

        // Argument order must match the constructor, with min_zoom before max_zoom.
        return new MapZone(
                ModelValueUtils.safeCastDouble(fp.get(MAPZONE_POINT_KEY_LAT)),
                ModelValueUtils.safeCastDouble(fp.get(MAPZONE_POINT_KEY_LNG)),
                ModelValueUtils.safeCastDouble(fp.get(MAPZONE_POINT_KEY_ZOOM_LEVEL)),
                ModelValueUtils.safeCastDouble(ne.get(MAPZONE_POINT_KEY_LAT)),
                ModelValueUtils.safeCastDouble(ne.get(MAPZONE_POINT_KEY_LNG)),
                ModelValueUtils.safeCastDouble(ne.get(MAPZONE_POINT_KEY_ZOOM_LEVEL)),
                ModelValueUtils.safeCastDouble(sw.get(MAPZONE_POINT_KEY_LAT)),
                ModelValueUtils.safeCastDouble(sw.get(MAPZONE_POINT_KEY_LNG)),
                ModelValueUtils.safeCastDouble(sw.get(MAPZONE_POINT_KEY_ZOOM_LEVEL)),
                ModelValueUtils.safeCastDouble(map.get(MAPZONE_ROOT_KEY_MIN_ZOOM)),
                ModelValueUtils.safeCastDouble(map.get(MAPZONE_ROOT_KEY_MAX_ZOOM)));
    }


    /**
     * The builder fits a box around both included points, so the result covers the area between
     * the stored north-east and south-west corners.
     */
    public LatLngBounds asBounds()
    {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(northEastLat, northEastLng));
        boundsBuilder.include(new LatLng(southWestLat, southWestLng));
        return boundsBuilder.build();
    }

    /**
     * Returns the corners in the order north-east, south-east, south-west, north-west. For
     * example, north-east (10, 20) and south-west (0, 5) give (10, 20), (0, 20), (0, 5), (10, 5).
     */
    public List<LatLng> coordinatePairBounds()
    {
        ArrayList<LatLng> coords = new ArrayList<>();
        coords.add(new LatLng(northEastLat, northEastLng));
        coords.add(new LatLng(southWestLat, northEastLng));
        coords.add(new LatLng(southWestLat, southWestLng));
        coords.add(new LatLng(northEastLat, southWestLng));
        return coords;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public double getMinZoom() {
        return minZoom;
    }

    /**
     * Prints the focal point and both corners with their zoom levels; the min and max zoom are
     * left out.
     */
    @Override
    public String toString() {
        return "MapZone{" +
                "focalLat=" + focalLat +
                ", focalLng=" + focalLng +
                ", focalZoom=" + focalZoom +
                ", northEastLat=" + northEastLat +
                ", northEastLng=" + northEastLng +
                ", northEastZoom=" + northEastZoom +
                ", southWestLat=" + southWestLat +
                ", southWestLng=" + southWestLng +
                ", southWestZoom=" + southWestZoom +
                '}';
    }
}
