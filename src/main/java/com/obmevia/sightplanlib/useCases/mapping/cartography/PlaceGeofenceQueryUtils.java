package com.obmevia.sightplanlib.useCases.mapping.cartography;

import androidx.annotation.NonNull;

import com.facebook.imageutils.UiHelpers;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer;

import java.util.ArrayList;
import java.util.List;

public class PlaceGeofenceQueryUtils {

    /**
     * Parameters for querying which places contain a coordinate.
     */
    public static class QueryParams {
        public List<String> placeIds = new ArrayList<>();
        public LatLng queryCoordinate;

        public QueryParams (
            List<String> placeIds,
            LatLng queryCoord
        ) {
            this.placeIds = placeIds;
            this.queryCoordinate = queryCoord;
        }
    }

    public interface OnComplete {
        void queryComplete ();
    }

    /**
     * Returns the shortest distance from queryPoint to the path through latLngBorder, checking
     * each pair of consecutive points as one segment. A closed geoJson ring repeats its first
     * point at the end, so its closing edge is covered too. With fewer than two points no segment
     * exists and Double.MAX_VALUE is returned.
     */
    public static double distanceFromCoordinates (
        List<LatLng>    latLngBorder,
        LatLng          queryPoint) {
        double minimumDistance = Double.MAX_VALUE;

        int i = 0;
        int segments = latLngBorder.size() - 1;

        // With 5 points, segments is 4, giving the pairs (0,1), (1,2), (2,3) and (3,4). i is
        // incremented between the two reads so that segB is always the point right after segA.
        while (i < segments) {
            LatLng segA = latLngBorder.get(i);
            ++i;
            LatLng segB = latLngBorder.get(i);

            double distFromSegment = distanceFromSegment(segA, segB, queryPoint);

            minimumDistance = Math.min(minimumDistance, distFromSegment);
        }

        return minimumDistance;
    }
    /**
     * Projects the query point onto AB in flat degree space and clamps the result to the segment.
     * Only the final step uses LatLng.distanceTo, so the result is in metres, but the nearest
     * point is chosen as if degrees were planar.
     */
    private static double distanceFromSegment (
            LatLng linePointA,
            LatLng linePointB,
            LatLng queryPoint) {
        double nearestLat;
        double nearestLon;

        // Get x/y differentials from point A to point B and to the query point
        double abLatDiff = linePointB.getLatitude() - linePointA.getLatitude();
        double abLonDiff = linePointB.getLongitude() - linePointA.getLongitude();
        double apLatDiff = queryPoint.getLatitude() - linePointA.getLatitude();
        double apLonDiff = queryPoint.getLongitude() - linePointA.getLongitude();

        // Projection of AP onto AB, as a fraction of AB
        double frac =
                (apLonDiff * abLonDiff + apLatDiff * abLatDiff) /
                        (abLonDiff * abLonDiff + abLatDiff * abLatDiff);

        // We don't need the full line morph it into a segment:
        if (frac < 0.0 || // Check if QP is to "left" of AB
                (linePointA.getLatitude() == linePointB.getLatitude() &&
                        linePointA.getLongitude() == linePointB.getLongitude()) // Segment has zero length
                ) {
            // A zero-length segment makes frac 0/0 = NaN, which fails both range tests. This
            // equality check is what keeps NaN out of the interpolation below.
            nearestLat = linePointA.getLatitude();
            nearestLon = linePointA.getLongitude();

        } else if (frac > 1.0) { // Check if QP is to "right" of AB

            nearestLat = linePointB.getLatitude();
            nearestLon = linePointB.getLongitude();
        } else {
            // With A=(0,0), B=(0,2) and P=(1,1), frac = (1*2 + 1*0) / (2*2) = 0.5, so the nearest
            // point is (0,1).
            nearestLat = (linePointA.getLatitude() + frac * abLatDiff);
            nearestLon = (linePointA.getLongitude() + frac * abLonDiff);
        }

        LatLng latLngResult = new LatLng(nearestLat, nearestLon);

        return queryPoint.distanceTo(latLngResult);
    }
    /**
     * Finds the places whose representative geoJson bounds contain the query point
     *
     * @return ids of the containing places
     */
    @NonNull
    public static List<String> findInclusivePlaces (QueryParams params) {

        // Matches against the bounding box of the outer ring, not the polygon itself, so a point
        // in a box corner outside the shape still counts. Ids keep their input order. Ids that do
        // not resolve, or whose geoJson yields no polygon bounds, are skipped.
        List<String> countryPlaces = new ArrayList<>();
        for (String placeId : params.placeIds) {
            SPPlace place = (SPPlace) ModelProvider.modelForId(placeId);

            if (place == null ||
                place.getDocument() == null) continue;
            String geoJson = place.getRepresentativeGeoJson();
            if (!UiHelpers.hasText(geoJson)) continue;
            Feature feature = GeoJsonTransformer.fromGeoJsonGetFeature(geoJson);
            if (feature == null) continue;
            LatLngBounds bounds = GeoJsonTransformer.fromFeatureGetBounds(feature);
            if (bounds == null) continue;
            if (bounds.contains(params.queryCoordinate)) {
                countryPlaces.add(placeId);
            }
        }
        return countryPlaces;
    }

    /**
     * Finds the most deeply nested tree chain to specify a location
     */
    public static String fromPlacesFindMostDeeplyNested (PlaceNavigator navigator, List<String> placeIds) {
        // Returns null for an empty list. Ties keep the earliest id, and if no id has a depth
        // above 0 the first id wins.
        String docId = null;
        final int N = placeIds.size();
        int highestDepth = 0;
        for (int i = 0; i < N; i++) {
            String nextId = placeIds.get(i);
            if (docId == null) docId = nextId;

            final int idDepth = navigator.getPlaceNodeDepth(nextId);
            if (idDepth > highestDepth) {
                highestDepth = idDepth;
                docId = nextId;
            }
        }
        return docId;
    }

    /**
     * Attempts to find the "deepest" location that represented by this coordinate point
     */
    public static String mostDeeplyNestedPlace(QueryParams params, PlaceNavigator navigator) {
        // Returns null when no place's bounds contain the coordinate.
        List<String> candidates = findInclusivePlaces(params);
        return fromPlacesFindMostDeeplyNested(navigator, candidates);
    }
}
