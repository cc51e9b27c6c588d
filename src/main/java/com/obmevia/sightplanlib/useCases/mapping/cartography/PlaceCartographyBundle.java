/*
 * Pairs a place id with its GeoJSON string, both fixed at construction, alongside a Feature field
 * that is not final.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography;

import com.mapbox.geojson.Feature;

public class PlaceCartographyBundle {
    private final String placeId;
    private final String geoJsonString;

    private Feature feature;

    public PlaceCartographyBundle(String placeId, String geoJsonString) {
        this.placeId = placeId;
        this.geoJsonString = geoJsonString;
    }
}
