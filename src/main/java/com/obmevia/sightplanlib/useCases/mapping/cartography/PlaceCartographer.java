/*
 * Turns places into display nodes and draws and hit-tests them on a MapboxMap.
 * createInvisibleDisplayNode loads each place model by id and parses its GeoJSON into a feature
 * tagged with its place id and parent id. It then packs all features into one source with a
 * zero-opacity fill layer. createSiteDisplayNode does the same for the root place, drawn with a
 * visible outline. drawNode adds a node's source and layers to the style once. The query methods
 * then test the invisible layer by point or box, read the place id back from each feature and use
 * PlaceNavigator depth to pick the most nested place.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.useCases.mapping.LayerType;
import com.obmevia.sightplanlib.useCases.mapping.MapConstants;
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer;
import com.obmevia.sightplanlib.useCases.mapping.displayNodes.PlaceDisplayNode;

import com.obmevia.sightplanmobile.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

public class PlaceCartographer {
  /** Conveys the "parentId" field, for identifying children of other places */
  private static final String FEATURE_PLACE_PARENT_ID = "FEATURE_PLACE_PARENT_ID";

  /** Conveys the "placeId" field.*/
  private static final String FEATURE_PLACE_ID = "FEATURE_PLACE_ID";

  /**
   * The find methods query this id, so it must match the id of the fill layer created in
   * createInvisibleDisplayNode.
   */
  private static final String INVISIBLE_PLACE_LAYER = "INVISIBLE_PLACE_LAYER";
  /**
   * Same value as MapConstants.SITE_LAYER, so a LayerType built from it is treated as the site
   * type by getFillColor.
   */
  private static final String SITE_LAYER = "SITE_LAYER";
  private static final String SITE_ONLY_JSON_SOURCE = "SITE_JSON";
  private static final String ALL_PLACES_JSON_SOURCE = "ALL_PLACES_JSON_SOURCE";

  private final PlaceNavigator placeNavigator;
  private final Context context;
  private final MapboxMap mapboxMap;

  public PlaceCartographer(
    Context context, PlaceNavigator placeNavigator, MapboxMap mapboxMap
  ) {
    this.context = context;
    this.mapboxMap = mapboxMap;
    this.placeNavigator = placeNavigator;
  }

  /**
   * Builds a node with an invisible fill layer holding a feature for every given place that has
   * geometry; returns null when no feature could be created.
   *
   * @param placeIds ids of the places to include
   */
  @Nullable
  public PlaceDisplayNode createInvisibleDisplayNode(List<String> placeIds) {
    PlaceDisplayNode placeDisplayNode = null;
    // Counts the place ids passed in.
    final int tileCount = placeIds.size();
    final ArrayList<Feature> features = new ArrayList<>(tileCount);

    for (int i = 0; i < tileCount; i++) {
      final String placeId = placeIds.get(i);
      final BaseModel baseModel = ModelProvider.modelForId(placeId);

      // An id that gives no SPPlace, a place without geometry and GeoJSON that cannot be parsed
      // are each logged and skipped, never fatal.
      if (!(baseModel instanceof SPPlace)) {
        Timber.e("Emitted row did NOT produce a Place model [%s]", placeId);
      } else {
        final SPPlace sourcePlace = (SPPlace) baseModel;
        final String geoJsonString = sourcePlace.getPlaceGeoJson();
        if (geoJsonString == null) {
          Timber.v("No place geometry for %s", placeId);
        } else {
          final Feature feature = GeoJsonTransformer.fromGeoJsonGetFeature(geoJsonString);
          if (feature == null) {
            Timber.e("No feature created from geoJsonString");
          } else {
            // Tagging stores the place id on the feature, so hit tests can map a rendered feature
            // back to its place.
            addPlaceRelationProperties(feature, sourcePlace, placeNavigator);
            features.add(feature);
          }
        }
      }
    }

    final int featureCount = features.size();
    // Empty input, or input where every place was skipped, gives null, and no source or layer is
    // built.
    if (featureCount == 0) {
      Timber.w("No features found for query enumerator");
      return null;
    }

    final FeatureCollection comboFeatureCollection = FeatureCollection.fromFeatures(features);

    // The source id is fixed, so drawNode will skip a second node built here while the first is
    // still on the style.
    final GeoJsonSource placeSource = new GeoJsonSource(ALL_PLACES_JSON_SOURCE);
    placeSource.setGeoJson(comboFeatureCollection);

    final FillLayer fillLayer = new FillLayer(INVISIBLE_PLACE_LAYER, ALL_PLACES_JSON_SOURCE);
    fillLayer.setProperties(PropertyFactory.fillOpacity(0f));

    // The bundle's main source id equals the source id above, and it holds one layer under
    // INVISIBLE_ALL_PLACES.
    final LayerBundle bundle = new LayerBundle(ALL_PLACES_JSON_SOURCE);
    bundle.addLayerForKey(new LayerType(MapConstants.INVISIBLE_ALL_PLACES), fillLayer);

    placeDisplayNode = new PlaceDisplayNode(
      ALL_PLACES_JSON_SOURCE, placeSource, comboFeatureCollection, bundle
    );

    return placeDisplayNode;
  }

  /**
   * Binds site rendering properties into a feature collection and styled geoJsonSource;
   * returns null when the root place has no geometry
   */
  @Nullable
  public PlaceDisplayNode createSiteDisplayNode() {
    @Nullable PlaceDisplayNode placeDisplayNode;

    final String geoJsonString = placeNavigator.getRootPlace().getPlaceGeoJson();
    final LayerBundle bundle = new LayerBundle(SITE_ONLY_JSON_SOURCE);

    if (geoJsonString != null) {

      final Feature feature = GeoJsonTransformer.fromGeoJsonGetFeature(geoJsonString);
      if (feature == null) {
        Timber.e("No feature created from geoJsonString");
        return null;
      }

      final FeatureCollection featureCollection = FeatureCollection.fromFeatures(
        new Feature[]{feature}
      );

      // The layer reads from bundle.mainSourceId, which is SITE_ONLY_JSON_SOURCE, the same id
      // given to the GeoJsonSource below.
      final LineLayer lineLayer = new LineLayer(SITE_LAYER, bundle.mainSourceId);

      // Resolve the line color from a theme attribute
      final TypedValue typedValue = new TypedValue();
      // If the theme lacks the attribute, resolveAttribute returns false and typedValue.data keeps
      // its default 0, which is used as the color as is.
      context.getTheme().resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, typedValue, true);

      lineLayer
        .setProperties(
          PropertyFactory.lineColor(typedValue.data),
          PropertyFactory.lineWidth(2.0f)
        );

      bundle.addLayerForKey(new LayerType(SITE_LAYER), lineLayer);

      final GeoJsonSource siteSource = new GeoJsonSource(SITE_ONLY_JSON_SOURCE);
      siteSource.setGeoJson(featureCollection);

      placeDisplayNode = new PlaceDisplayNode(
        SITE_ONLY_JSON_SOURCE, siteSource, featureCollection, bundle
      );
    } else placeDisplayNode = null;

    return placeDisplayNode;
  }

  /**
   * Adds the node's source and layers to the map style, unless its source was already added
   *
   * @param placeDisplayNode object containing the source and resolved stack of layers to be added
   *                         for this node
   */
  public void drawNode(PlaceDisplayNode placeDisplayNode) {
    // The work runs in the style callback, so it waits until the map's style is available.
    mapboxMap.getStyle(style -> {
      // The source id serves as the guard against double drawing. The source is added first, then
      // every layer in the bundle.
      if (style.getSource(placeDisplayNode.getSourceId()) == null) {
        style.addSource(placeDisplayNode.getSource());
        final LayerBundle layerBundle = placeDisplayNode.getLayerBundle();
        layerBundle.withLayersDo(layers -> addLayersToStyleInternal(style, layers));
      } else {
        Timber.w("Node is already added to map! Always erase nodes before attempting to add them again.");
      }
    });
  }

  public List<Feature> findAllFeaturesAroundPoint(LatLng latLng) {
    final int size = 75;
    // The margin is 75 / 2 / 100000 = 0.000375 degrees, added to and subtracted from both latitude
    // and longitude around the point.
    final double margin = ((double) size) / 2 / 100000.0d;

    LatLng southLatLng = new LatLng(
      latLng.getLatitude() - margin, latLng.getLongitude() - margin
    );

    LatLng northLatLng = new LatLng(
      latLng.getLatitude() + margin, latLng.getLongitude() + margin
    );

    final PointF southPointF = mapboxMap.getProjection().toScreenLocation(southLatLng);
    final PointF northPointF = mapboxMap.getProjection().toScreenLocation(northLatLng);
    // Screen y grows downward, so the north corner gives the top edge and the south corner the
    // bottom edge of RectF(left, top, right, bottom).
    final RectF rectF = new RectF(
      southPointF.x, northPointF.y, northPointF.x, southPointF.y
    );

    // Only the invisible place layer is queried, so features from other layers never appear in the
    // result.
    final List<Feature> features = mapboxMap.queryRenderedFeatures(rectF, INVISIBLE_PLACE_LAYER);
    final HashSet<String> placeIdSet = new HashSet<>();
    final ArrayList<Feature> uniqueFeatures = new ArrayList<>();

    final int featureCount = features.size();
    for (int i = 0; i < featureCount; i++) {
      final Feature feature = features.get(i);
      final String placeId = fromFeatureGetPlaceId(feature);

      // The first feature for each place id is kept. Features without the id property share the
      // null key, so only the first of them is kept.
      if (!placeIdSet.contains(placeId)) {
        placeIdSet.add(placeId);
        uniqueFeatures.add(feature);
      }
    }

    return uniqueFeatures;
  }

  /**
   * Returns the id of the most deeply nested place whose invisible feature is rendered under
   * the given location
   */
  @Nullable
  public String findMostNestedPlaceUnderPoint(LatLng latLng) {
    final PointF pointF = mapboxMap.getProjection().toScreenLocation(latLng);
    return findMostNestedPlaceUnderPoint(pointF);
  }

  /**
   * Returns the id of the most deeply nested place whose invisible feature is rendered under
   * the given screen point
   */
  @Nullable
  private String findMostNestedPlaceUnderPoint(PointF screenLoc) {
    String mostNestedPlaceId = null;

    final List<Feature> features = mapboxMap.queryRenderedFeatures(screenLoc, INVISIBLE_PLACE_LAYER);
    // The first feature is taken as the default, so a place is returned even when every depth is
    // 0. A later feature replaces it only with a strictly greater depth, so ties keep the earlier
    // one. With no features the result is null.
    int maxNestLevel = 0;

    final int featureCount = features.size();
    for (int i = 0; i < featureCount; i++) {
      final Feature feature = features.get(i);
      final String placeId = fromFeatureGetPlaceId(feature);
      if (mostNestedPlaceId == null) mostNestedPlaceId = placeId;

      final int numberOfParents = placeNavigator.getPlaceNodeDepth(placeId);
      if (numberOfParents > maxNestLevel) {
        mostNestedPlaceId = placeId;
        maxNestLevel = numberOfParents;
      }
    }

    Timber.v("Found nested place %s with nest level %s", mostNestedPlaceId, maxNestLevel);

    return mostNestedPlaceId;
  }

  /**
   * Attempts to extract the flagged "placeId" field of a GeoJsonFeature. This field will be missing
   * if the feature was created by other means than this class
   */
  @Nullable
  public static String fromFeatureGetPlaceId(Feature feature) {
    // Returns null when the property is absent.
    return feature.getStringProperty(FEATURE_PLACE_ID);
  }

/*
 Internal
 */

  /** The name the shared layer callback (SwitchingCallback) uses. */
  public static void addLayersToStyle(Style style, Collection<List<Layer>> collectedLayers) {
    // A public entry point that only delegates to the private method.
    addLayersToStyleInternal(style, collectedLayers);
  }

  private static void addLayersToStyleInternal(Style style, Collection<List<Layer>> collectedLayers) {
    for (List<Layer> layers : collectedLayers) {
      for (Layer layer : layers) {
        // Layers whose id already exists in the style are skipped one by one, while the rest are
        // still added.
        final Layer matchedLayer = style.getLayer(layer.getId());

        if (matchedLayer != null) {
          Timber.w("Layer already added to map! Always erase nodes before attempting to add them again!");
          continue;
        }

        style.addLayer(layer);
      }
    }
  }

  /**
   * Takes the id from the place's document and delegates; if any argument is null, it logs and
   * leaves the feature unchanged.
   */
  public static void addPlaceRelationProperties(Feature feature, SPPlace sourcePlace, PlaceNavigator placeNavigator) {
    /* VALIDATION */
    if (feature == null || sourcePlace == null || placeNavigator == null) {
      Timber.e("No feature or source place to add base properties!");
      return;
    }

    final String placeId = sourcePlace.getDocument().getId();
    addPlaceRelationProperties(feature, placeId, placeNavigator);
  }

  /** Adds the place id and parent id properties to a newly created feature */
  public static void addPlaceRelationProperties(Feature feature, String placeId, PlaceNavigator placeNavigator) {
    /* VALIDATION */
    if (feature == null || placeId == null || placeNavigator == null) {
      Timber.e("No feature or source place to add base properties!");
      return;
    }

    // This is the property read back by fromFeatureGetPlaceId.
    feature.addStringProperty(FEATURE_PLACE_ID, placeId);

    // The parent id comes from the navigator and is stored as returned.
    final String parentId = placeNavigator.getParentId(placeId);
    feature.addStringProperty(FEATURE_PLACE_PARENT_ID, parentId);
  }
}
