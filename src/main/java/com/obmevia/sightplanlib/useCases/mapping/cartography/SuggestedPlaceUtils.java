/*
 * Builds short lists of place ids to suggest, either for a map coordinate or for a selected place.
 * For a coordinate, polygon features are ranked by their distance to it, turned into place ids
 * through PlaceCartographer and deduplicated, and the navigator's full place hierarchy is used
 * when nothing is found. For a selected place, the place and its immediate children come first,
 * and siblings ordered by closeness to the place's center fill the remaining slots.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SuggestedPlaceUtils {

    /**
     * Cap for the coordinate-based and no-query lists; a longer list comes back as a subList view
     * of its first six entries.
     */
    private static final int maxSuggestedPlaces = 6;
    /**
     * Cap when a place is selected: one more than maxSuggestedPlaces, which leaves room for the
     * selected place itself ahead of its children and siblings.
     */
    private static final int maxSuggestedPlacesWithSelected = 7;

    /**
     * Return geoJson features ordered by distance to the coordinate, closest first
     */
    private static List<Feature> closestFeaturesToCoordinate(
            List<Feature> features, LatLng queryCoordinate) {
        // Tags each feature in the caller's list with its distance, so the same Feature objects
        // still carry the property afterwards; null entries are skipped here.
        for (int i = 0, N = features.size(); i < N; i++) {
            Feature f = features.get(i);
            if (f == null) continue;

            // TODO: this only works with polygons
            double dist = distanceFromFeature(f, queryCoordinate);
            // Stored as a feature property so the comparator below can read it back without
            // measuring the geometry again.
            f.addNumberProperty("distance_from_coord", dist);
        }

        // Sorts the given list in place, in ascending order; a non-polygon feature gets -1 from
        // distanceFromFeature, so it sorts ahead of every polygon.
        Collections.sort(features, new Comparator<Feature>() {
            @Override
            public int compare(Feature feature, Feature feature2) {
                double distNext1 = feature.getNumberProperty("distance_from_coord").doubleValue();
                double distNext2 = feature2.getNumberProperty("distance_from_coord").doubleValue();
                if (distNext1 < distNext2) return -1;
                if (distNext1 > distNext2) return 1;
                return 0;
            }
        });

        return features;
    }

    public static List<String> closestPlacesToCoordinate(List<Feature> features, LatLng coordinate, PlaceNavigator navigator) {
        List<Feature> ordered = closestFeaturesToCoordinate(features, coordinate);
        // Dedup keeps the first occurrence of each id, which after sorting comes from its closest
        // feature; for example, ids [a, b, a, c] become [a, b, c].
        List<String> places = dedup(fromFeaturesGetPlaces(ordered));
        if (places.size() == 0) {
            // If there are no features, suggestions fall back to the navigator's full place
            // hierarchy, which is still cut to the cap below.
            places = navigator.getFullPlaceIdHierarchy();
        }
        if (places.size() > maxSuggestedPlaces) {
            places = places.subList(0, maxSuggestedPlaces);
        }
        return places;
    }

    public static List<String> closestPlacesWithSelectedPlace(String placeId, PlaceNavigator navigator) {
        // Copied into a new ArrayList so that inserting the selected place at index 0 does not
        // change the navigator's list.
        List<String> immediateChildrenIds = new ArrayList<>(navigator.getImmediateChildIds(placeId));
        immediateChildrenIds.add(0, placeId);
        // We go first place, child, then siblings
        if (immediateChildrenIds.size() == maxSuggestedPlacesWithSelected) {
            return immediateChildrenIds;
        }
        // A place with seven or more children returns only itself and its first six children, with
        // no siblings.
        if (immediateChildrenIds.size() > maxSuggestedPlacesWithSelected) {
            return immediateChildrenIds.subList(0, maxSuggestedPlacesWithSelected);
        }
        // Siblings are ranked only when the selected place has a parseable place geoJson to
        // measure from; otherwise the result is just the place and its children.
        Feature rootFeature = getFeatureFromPlaceId(placeId, navigator);
        if (rootFeature == null) {
            return immediateChildrenIds;
        }

        List<String> parentSiblings = navigator.getSiblingIds(placeId, false);
        List<Feature> siblingFeatures = new ArrayList<>();
        // A sibling with no place geoJson is dropped, because it can't be ranked by distance.
        for (int i = 0, N = parentSiblings.size(); i < N; i++) {
            Feature siblingFeature = getFeatureFromPlaceId(parentSiblings.get(i), navigator);
            if (siblingFeature == null) continue;

            siblingFeatures.add(siblingFeature);
        }

        // The reference point is the average of the outer ring's vertices, with the closing vertex
        // left out, or the point itself for a Point feature.
        LatLng rootPlaceCoordinate = GeoJsonTransformer.fromFeatureGetCenter(rootFeature);
        List<Feature> orderedSiblingFeatures = closestFeaturesToCoordinate(siblingFeatures, rootPlaceCoordinate);

        Iterator<Feature> iterator = orderedSiblingFeatures.iterator();
        // We'll add siblings, one by one until we have X places to display
        //  or until we have no more places to display
        while (immediateChildrenIds.size() < maxSuggestedPlacesWithSelected && iterator.hasNext()) {
            Feature nextSibling = iterator.next();
            // For example, a place with three children gives a list of four, so the three closest
            // siblings are added to reach seven.
            immediateChildrenIds.add(PlaceCartographer.fromFeatureGetPlaceId(nextSibling));
        }
        return immediateChildrenIds;
    }

    /**
     * Returns unique entries of a list
     */
    private static List<String> dedup (List<String> list) {
        List<String> unique = new ArrayList<>();

        // Keeps the input order, with each id at the position where it first appears.
        for (int i = 0, N = list.size(); i < N; i++) {
            String nextItem = list.get(i);
            if (unique.contains(nextItem)) continue;
            unique.add(nextItem);
        }
        return unique;
    }


    private static LatLng toLatLng (Point point) {
        return new LatLng(point.latitude(), point.longitude());
    }

    private static double distanceFromFeature(Feature feature, LatLng coordinate) {
        if (feature == null) return -1;

        Geometry geo = feature.geometry();

        if (geo instanceof Polygon) {
            Polygon polygon = (Polygon) geo;

            // Only the outer ring (index 0) is measured, so holes are ignored, and a coordinate
            // inside the polygon still gets its distance to the border rather than zero.
            List<Point> polygonList = polygon.coordinates().get(0);
            List<LatLng> latLngList = new ArrayList<>();
            for (Point p : polygonList) { latLngList.add(toLatLng(p)); }

            return PlaceGeofenceQueryUtils.distanceFromCoordinates(latLngList, coordinate);
        } else {
            return -1;
        }
    }

    private static List<String> fromFeaturesGetPlaces (List<Feature> features) {
        final int N = features.size();
        // The empty list returned here is immutable, but dedup copies the entries into a new
        // ArrayList before anything changes them.
        if (N == 0) return Collections.emptyList();

        List<String> placeIds = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            Feature feature = features.get(i);
            placeIds.add(PlaceCartographer.fromFeatureGetPlaceId(feature));
        }
        return placeIds;
    }

    @Nullable
    public static Feature getFeatureFromPlaceId(String placeId, PlaceNavigator navigator) {
        SPPlace place = (SPPlace) ModelProvider.modelForId(placeId);
        // Reads the place's own geoJson rather than its representative geoJson, which is what
        // PlaceGeofenceQueryUtils.findInclusivePlaces uses.
        String geoJson = place.getPlaceGeoJson();

        if (geoJson == null) {
            return null;
        }
        Feature feature = GeoJsonTransformer.fromGeoJsonGetFeature(geoJson);
        // Attaches the navigator's relation properties for this place id to the feature before it
        // is returned.
        PlaceCartographer.addPlaceRelationProperties(feature, placeId, navigator);

        return feature;
    }

    @NonNull
    public static List<String> getNoQuerySuggestedList (PlaceNavigator navigator) {
       List<String> places = navigator.getFullPlaceIdHierarchy();

        if (places.size() == 0) return places;
        // Returns at most the first six entries of the hierarchy, as a subList view.
        return places.subList(0, Math.min(maxSuggestedPlaces, places.size()));
    }
}
