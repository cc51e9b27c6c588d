package com.obmevia.sightplanlib.useCases.mapping.cartography.markers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.map.CircularRegion;
import com.obmevia.sightplanlib.model.task.SPProgressItem;

import java.util.List;

import timber.log.Timber;

/**
 * Polygon helpers here read only the outer ring, coordinates().get(0).
 */
public class GeoJsonTransformer {

    @Nullable
    public static Point featureAsPoint (Feature feature) {
        // A feature with no geometry also gives null, since instanceof is false for null.
        Geometry geometry = feature.geometry();
        if (!(geometry instanceof Point)) return null;
        return (Point) geometry;
    }

    @Nullable
    public static Polygon featureAsPolygon (Feature feature) {
        Geometry geometry = feature.geometry();
        if (!(geometry instanceof Polygon)) return null;
        return (Polygon) geometry;
    }

    @Nullable
    public static LatLngBounds fromFeatureGetBounds(Feature feature) {
        // The bounds span every vertex of the outer ring. Returns null for non-polygon features
        // and for rings with fewer than two points.
        Polygon polygon = featureAsPolygon(feature);
        if (polygon == null) return null;

        List<List<Point>> borderPoints = polygon.coordinates();
        if (borderPoints == null || borderPoints.size() == 0) return null;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int N;
        int i = N = 0;
        List<Point> points = borderPoints.get(0);
        while (i < points.size()) {
            Point point = points.get(i);
            builder.include(new LatLng(point.latitude(), point.longitude()));

            ++N;
            ++i;
        }
        if (N < 2) return null; // Cannot make a bounds with 1 location
        return builder.build();
    }

    @Nullable
    public static LatLng fromFeatureGetCenter(Feature feature) {
        // A point feature returns its own coordinate. A polygon returns the plain mean of its ring
        // vertices, skipping the last one because a geoJson ring repeats its first point. For
        // example, the ring (0,0),(0,2),(2,2),(2,0),(0,0) averages four points to give (1,1). This
        // is a vertex mean, not an area centroid.
        Polygon polygon = featureAsPolygon(feature);
        if (polygon == null) {
            Point point = featureAsPoint(feature);
            if (point != null) {
                return new LatLng(point.latitude(), point.longitude());
            } else {
                return null;
            }
        }

        List<List<Point>> borderPoints = polygon.coordinates();
        if (borderPoints == null || borderPoints.size() == 0) return null;

        double latSum = 0;
        double lonSum = 0;

        List<Point> points = borderPoints.get(0);
        int i = 0, N = points.size() - 1;
        while (i < N) {
            Point point = points.get(i);
            latSum += point.latitude();
            lonSum += point.longitude();

            i += 1;
        }
        return new LatLng(latSum / N, lonSum / N);
    }

    /**
     * Converts a geoJson string into a feature
     * <p>
     * <b>Accepts</b>
     * <ul>
     * <li>A marker geoJson string with Point geometry</li>
     * <li>A building geoJson string with Polygon geometry</li>
     * </ul>
     * </p>
     *
     * @param geoJson geoJson string
     * @return null if failed to parse
     */
    @Nullable
    public static Feature fromGeoJsonGetFeature(String geoJson) {
        // Any exception is logged and turned into null, so callers only need a null check.
        try {
            return getFeature(geoJson);
        } catch (Exception e) {
            Timber.e(e, "Could not create geoJson from string!");
            return null;
        }
    }

    /**
     * Converts a geoJson string into a coordinate
     * <p>
     * <b>Accepts</b>
     * <ul>
     * <li>A marker geoJson string with Point geometry</li>
     * </ul>
     * </p>
     *
     * @param geoJson TaskMarker geoJson string
     * @return null if failed to parse or if the coordinate could not be constructed
     */
    @Nullable
    public static LatLng fromMarkerGeoJsonGetCoordinate(String geoJson) {
        try {
            Feature markerFeature = getFeature(geoJson);
            if (markerFeature == null) {
                Timber.e("Failed to parse feature json = %s", geoJson);
                return null;
            }

            Point point = featureAsPoint(markerFeature);
            if (point == null) return null;

            return new LatLng(point.latitude(), point.longitude());
        } catch (Exception e) {
            Timber.e(e, "Failed to parse marker geoJson\n%s", geoJson);
            return null;
        }
    }

    /**
     * Parsing exceptions propagate, unlike in fromGeoJsonGetFeature.
     */
    public static Feature getFeature(String geoJson) {
        return Feature.fromJson(geoJson);
    }

    /**
     * Gets the center of a location model
     * <p>
     * ... à la ...
     * <code>
     * locationRoot.circularRegion.centerLatitude = ...
     * locationRoot.circularRegion.centerLongitude = ...
     * </code>
     * </p>
     *
     * @param location model
     * @return new coord
     */
    @NonNull
    public static LatLng getLocationCenterCoordinate(SPLocation location) {
        CircularRegion region = location.getCircularRegion();
        return new LatLng(region.centerLatitude, region.centerLongitude);
    }

    /***
     * Short-hand to call and ensure a coordinate is found from place geoJson or default coordinate
     * @param placeId         id of the place
     * @param defaultLocation to use if place coordinate isn't found or there's a parsing error
     * @return a found or default location marker coordinate
     */
    @NonNull
    public static LatLng fromPlaceGetCenter(@NonNull String placeId, @NonNull SPLocation defaultLocation) {
        // The default location is used only when the id does not resolve. A resolved place whose
        // geoJson is unusable falls back to its own location root instead.
        SPPlace place = (SPPlace) ModelProvider.modelForId(placeId);
        if (place == null) {
            return getLocationCenterCoordinate(defaultLocation);
        }
        return fromPlaceGetCenter(place);
    }

    /**
     * Extracts a marker or place coordinate from a progress item
     * @param progress item to locate
     * @return non-null coordinate
     */
    @NonNull
    public static LatLng fromProgressItemGetCoordinate(SPProgressItem progress) {
        // A marker takes precedence over a place when both are present. Every failed step falls
        // back to the center of the progress item's location root.
        if (progress.hasMarker()) {
            String markerGeoJson = progress.getMarkerGeoJson();
            if (markerGeoJson == null) return getDefaultCenterCoordinate(progress);

            LatLng coordinate = GeoJsonTransformer.fromMarkerGeoJsonGetCoordinate(markerGeoJson);
            if (coordinate == null) return getDefaultCenterCoordinate(progress);

            return coordinate;
        } else if (progress.hasPlace()) {
            String geoJson = progress.getPlace().getRepresentativeGeoJson();
            if (geoJson == null) return getDefaultCenterCoordinate(progress);

            Feature feature = GeoJsonTransformer.fromGeoJsonGetFeature(geoJson);
            if (feature == null) return getDefaultCenterCoordinate(progress);

            LatLng coordinate = GeoJsonTransformer.fromFeatureGetCenter(feature);
            if (coordinate == null) return getDefaultCenterCoordinate(progress);

            return coordinate;
        } else {
            return getDefaultCenterCoordinate(progress);
        }
    }

    public static @NonNull LatLng getDefaultCenterCoordinate(SPProgressItem progress) {
        return getLocationCenterCoordinate(progress.getLocationRoot());
    }

    public static @NonNull LatLng getDefaultCenterCoordinate(SPPlace place) {
        return getLocationCenterCoordinate(place.getLocationRoot());
    }

    /**
     * Returns the center of a place's representative geoJson
     *
     * On error, return the default root location coordinate
     */
    @NonNull
    public static LatLng fromPlaceGetCenter (SPPlace place) {
        // 1. Get geoJson
        String geoJson = place.getRepresentativeGeoJson();
        // Each of the three steps can fail. Any failure returns the place's location-root center,
        // so the result is never null.
        if (geoJson == null) return getDefaultCenterCoordinate(place);

        Feature feature = GeoJsonTransformer.fromGeoJsonGetFeature(geoJson);

        if (feature == null) return getDefaultCenterCoordinate(place);

        LatLng center = GeoJsonTransformer.fromFeatureGetCenter(feature);
        if (center == null) return getDefaultCenterCoordinate(place);

        return center;
    }
}
