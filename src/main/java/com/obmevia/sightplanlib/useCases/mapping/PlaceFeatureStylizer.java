/*
 * Styles places for the Mapbox map in two ways. setInitialPlaceProperties and the selection
 * methods write styling values into a GeoJSON Feature's properties, and the selection methods
 * overwrite the fill opacity set at first. ensureLayersForPlace maps a place to a layer type, then
 * returns that type's fill and stroke layer pair, building it only once per LayerBundle.
 * getLayerType and getFillColor supply the type and its theme-resolved color, and the instance
 * methods return this so calls can be chained.
 */
package com.obmevia.sightplanlib.useCases.mapping;

import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.AMENITIES_AQUAMARINE;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.AMENITIES_BLUE;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.AMENITIES_DARK_GREEN;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.AMENITIES_GREY;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.AMENITIES_LIGHT_GREEN;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.AMENITIES_ORANGE;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.BUILDING_STORAGE_GARAGE_LAYER;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.INVISIBLE_ALL_PLACES;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.MISC_AMENITIES_LAYER;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.PHASE_LAYER;
import static com.obmevia.sightplanlib.useCases.mapping.MapConstants.SITE_LAYER;

import app.ui.ContextColorResolver;

import android.content.Context;

import androidx.annotation.ColorInt;

import app.text.StringUtils;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.useCases.mapping.cartography.LayerBundle;

import java.util.ArrayList;
import java.util.List;

public class PlaceFeatureStylizer {
  private final Context context;

  public PlaceFeatureStylizer(Context context) {
    this.context = context;
  }

  /*
   Public Interface
   */

  public PlaceFeatureStylizer asSelected(Feature place) {
    // Overwrites the "fill-opacity" property written by setInitialPlaceProperties, giving the
    // selected place full opacity.
    place.addNumberProperty("fill-opacity", 1.0d);
    return this;
  }

  public PlaceFeatureStylizer asDeselectedSibling(Feature place) {
    // At 0.4, siblings stay visible but fainter than the selected place at 1.0.
    place.addNumberProperty("fill-opacity", 0.4d);
    return this;
  }

  public PlaceFeatureStylizer asDeselectedParent(Feature parent) {

    return this;
  }

  public PlaceFeatureStylizer asDeselectedParentBuilding(Feature parentBuilding) {

    return this;
  }

  /** Place type=[(Amenity) || (Phase) || (Building)] */
  public PlaceFeatureStylizer setInitialPlaceProperties(SPPlace place, Feature feature) {
    // Amenity is tested before phase, so a place reporting both gets amenity styling. Any place
    // that is neither gets building styling, the same order getLayerType uses.
    if (place.isAmenity()) amenityProperties(feature);
    else if (place.isPhase()) phaseProperties(feature);
    else buildingProperties(feature);

    return this;
  }

  /**
   Returns the fill and stroke layers for the place's layer type, creating, styling and
   registering them in the bundle when the bundle has none yet
   */
  public List<Layer> ensureLayersForPlace(SPPlace place, LayerBundle bundle, Context context) {
    // A new LayerType is built on every call, so the bundle's HashMap lookup depends on
    // LayerType's equals and hashCode.
    final LayerType type = getLayerType(place);
    // On a cache hit no layers are created. That matters because the layer ids below depend only
    // on the source id and type, so a second pair would repeat existing ids.
    if (bundle.hasLayersForKey(type)) return bundle.layersForKey(type);

    final List<Layer> layerList = new ArrayList<>(2);

    // Layer ids are built from getLayerName plus a "_FILL" or "_STROKE" suffix, and both layers
    // draw from the bundle's main source.
    final FillLayer fillLayer = new FillLayer(
      StringUtils.appendTwoStrings(new StringBuilder(), getLayerName(bundle, type), "_FILL"),
      bundle.mainSourceId
    );

    final LineLayer lineLayer = new LineLayer(
      StringUtils.appendTwoStrings(new StringBuilder(), getLayerName(bundle, type), "_STROKE"),
      bundle.mainSourceId
    );

    layerList.add(fillLayer);
    layerList.add(lineLayer);

    // Resolved before the switch. getFillColor returns 0 for INVISIBLE_ALL_PLACES, and that branch
    // does not use the color.
    final @ColorInt int fillColor = getFillColor(type, context);

    // The types getLayerType produces here are MISC_AMENITIES_LAYER, PHASE_LAYER and
    // BUILDING_STORAGE_GARAGE_LAYER, and all three reach the shared branch below.
    switch (type.name()) {
      /* Invisible click layer */
      case INVISIBLE_ALL_PLACES:
        // Both layers get zero opacity, yet they are still registered in the bundle under the
        // type.
        fillLayer.setProperties(PropertyFactory.fillOpacity(0f));
        lineLayer.setProperties(PropertyFactory.lineOpacity(0f));

        bundle.addLayersForKey(type, fillLayer, lineLayer);
        return layerList;

      /* Main layer categories */
      case SITE_LAYER:
      case PHASE_LAYER:
      case BUILDING_STORAGE_GARAGE_LAYER:

      /* Amenity layer types */
      case MISC_AMENITIES_LAYER:
      case AMENITIES_LIGHT_GREEN:
      case AMENITIES_DARK_GREEN:
      case AMENITIES_ORANGE:
      case AMENITIES_BLUE:
      case AMENITIES_AQUAMARINE:
      case AMENITIES_GREY:
      // Every other name, including any unknown one, gets a 0.6-opacity fill and an opaque, 2-wide
      // stroke, both in the same color. For example, PHASE_LAYER uses the transparent color
      // resource for both fill and line.
      default:
        fillLayer.setProperties(
          PropertyFactory.fillOpacity(0.6f), PropertyFactory.fillColor(fillColor)
        );

        lineLayer.setProperties(
          PropertyFactory.lineOpacity(1.0f), PropertyFactory.lineColor(fillColor),
          PropertyFactory.lineWidth(2.0f)
        );

        bundle.addLayersForKey(type, fillLayer, lineLayer);
        return layerList;
    }
  }

  /*
   Private Helpers
   */

  private void phaseProperties(Feature feature) {
    // Zero fill opacity leaves only the grey outline drawn for phases.
    feature.addStringProperty("fill-color", "#000000");
    feature.addStringProperty("stroke-color", "#B2BAC0");
    feature.addNumberProperty("fill-opacity", 0d);
    feature.addNumberProperty("stroke-width", 2);
  }

  private void amenityProperties(Feature feature) {
    // Amenities get a light fill at 0.4 opacity, the same value asDeselectedSibling uses.
    feature.addStringProperty("fill-color", "#EDE8F6");
    feature.addStringProperty("stroke-color", "#D3D3D9");
    feature.addNumberProperty("fill-opacity", 0.4d);
    feature.addNumberProperty("stroke-width", 2);
  }

  private void buildingProperties(Feature feature) {
    feature.addStringProperty("fill-color", "#D2D7DA");
    feature.addStringProperty("stroke-color", "#D0DADF");
    // Buildings start fully opaque, unlike phases (0) and amenities (0.4).
    feature.addNumberProperty("fill-opacity", 1);
    feature.addNumberProperty("stroke-width", 2);
  }

  /*
   Static Helpers
   */

  public static LayerType getLayerType(SPPlace sourcePlace) {
    // Only three types can come from here; site, invisible and the colored amenity types are never
    // returned.
    if (sourcePlace.isAmenity()) return new LayerType(MISC_AMENITIES_LAYER);     //Place type=(Amenity)
    else if (sourcePlace.isPhase()) return new LayerType(PHASE_LAYER);           //Place type=(Phase)
    else return new LayerType(BUILDING_STORAGE_GARAGE_LAYER);                    //Place type=(Bldg || Str || Grg)
  }

  @ColorInt
  public static int getFillColor(LayerType type, Context context) {
    // Returns an ARGB color int. The invisible, site and unknown names give 0, which as a color
    // int is fully transparent.
    switch (type.name()) {
      /* Main layer categories */
      case PHASE_LAYER: return ContextColorResolver.getColor(context, R.color._transparent);
      case BUILDING_STORAGE_GARAGE_LAYER: return ContextColorResolver.getColor(context, R.color.spnLightGray);

      /* Amenity layer types */
      case MISC_AMENITIES_LAYER:
      case AMENITIES_LIGHT_GREEN:
      case AMENITIES_DARK_GREEN:
      case AMENITIES_ORANGE:
      case AMENITIES_BLUE:
      case AMENITIES_AQUAMARINE:
      case AMENITIES_GREY: return ContextColorResolver.getColor(context, R.color.spnWhiteSmoke);

      /* Invisible click layer and site layer have no fill color */
      case INVISIBLE_ALL_PLACES:
      case SITE_LAYER:
      default:
        return 0;
    }
  }

  private static String getLayerName(LayerBundle bundle, LayerType type) {
    // For example, source "ALL_PLACES_JSON_SOURCE" and type PHASE_LAYER give
    // "ALL_PLACES_JSON_SOURCE_PHASE_LAYER".
    return bundle.mainSourceId + "_" + type.name();
  }
}
