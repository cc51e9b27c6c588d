/*
 * Groups what draws one place on the map: a source id, the GeoJSON source, the feature collection
 * behind it and the bundle of layers. All four are fixed when the node is built; only the link to
 * a parent node can be set later.
 */
package com.obmevia.sightplanlib.useCases.mapping.displayNodes;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.obmevia.sightplanlib.useCases.mapping.cartography.LayerBundle;

public class PlaceDisplayNode {

    private boolean isRootNode = false;

    private final String sourceId;

    private final GeoJsonSource geoJsonSource;

    private final FeatureCollection backingFeatureCollection;

    private final LayerBundle layerBundle;

    private PlaceDisplayNode parentNode;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public PlaceDisplayNode(String sourceId, GeoJsonSource geoJsonSource, FeatureCollection backingFeatureCollection, LayerBundle layerBundle) {
        this.sourceId = sourceId;
        this.geoJsonSource = geoJsonSource;
        this.backingFeatureCollection = backingFeatureCollection;
        this.layerBundle = layerBundle;
    }

    public LayerBundle getLayerBundle() {
        return layerBundle;
    }

    public GeoJsonSource getSource() {
        return geoJsonSource;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setParentNode(PlaceDisplayNode parentNode) {
        this.parentNode = parentNode;
    }
}
