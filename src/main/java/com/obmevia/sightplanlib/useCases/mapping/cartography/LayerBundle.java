/*
 * Groups Mapbox layers by LayerType for one GeoJSON source, using a HashMap from type to a list
 * that keeps insertion order. Callers add layers one at a time or several at once, check or fetch
 * them by key, or pass a functor that receives either the map itself or a read-only view of its
 * lists. clear only empties the map and leaves the style untouched.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.obmevia.sightplanlib.useCases.mapping.LayerType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class LayerBundle {
  private final Map<LayerType, List<Layer>> layerMap;

  /**
   * PlaceFeatureStylizer uses this id both as the source of the layers it creates and as the
   * prefix of their names.
   */
  public final String mainSourceId;

  public LayerBundle(String mainSourceId) {
    this.layerMap = new HashMap<>();
    this.mainSourceId = mainSourceId;
  }

  /** returns a list of the LayerType keys held by this layer bundle */
  private List<LayerType> getLayerTypes() {
    return new ArrayList<>(layerMap.keySet());
  }

  /**
   * The list for a key is created on first use, and duplicates are not checked, so adding the same
   * layer twice stores it twice.
   */
  public void addLayerForKey(LayerType type, Layer layer) {
    Timber.v("Adding layer [%s] for key [%s]", layer, type);
    List<Layer> layerList = layerMap.get(type);
    if (layerList == null) {
      layerList = new ArrayList<>();
      layerMap.put(type, layerList);
    }

    layerList.add(layer);
  }

  public void addLayersForKey(LayerType type, Layer... layers) {
    Timber.v("Adding layers [%s] for key [%s]", layers, type);
    List<Layer> layerList = layerMap.get(type);
    if (layerList == null) {
      layerList = new ArrayList<>();
      layerMap.put(type, layerList);
    }

    int layersCount = layers.length;
    for (int i = 0; i < layersCount; i++) {
      Layer currentLayer = layers[i];
      layerList.add(currentLayer);
    }
  }

  /** Does NOT remove the layers that have been added to the map */
  public void clear() {
    Timber.v("LayerMap with mainSourceId=[%s] cleared", mainSourceId);
    layerMap.clear();
  }

  public boolean hasLayersForKey(LayerType type) {
    List<Layer> layers = layerMap.get(type);
    // An empty list counts as absent. Calling addLayersForKey with no layers can create one, and
    // this still returns false afterwards.
    return layers != null && layers.size() > 0;
  }

  public List<Layer> layersForKey(LayerType type) {
    final List<Layer> layers = layerMap.get(type);
    // For an unknown key this logs and returns null, so callers should check hasLayersForKey
    // first, as ensureLayersForPlace does.
    if (layers == null) Timber.e("LayerType [%s] has no associated layers.", type);

    return layers;
  }

  @Override
  public String toString() {
    return "LayerBundle{" +
      "layerMap=" + layerMap +
      '}';
  }

  public void withBundleDo(BundleFunctor functor) {
    Timber.v("Executing BundleFunctor...");
    // The functor receives the live map, so any change it makes alters this bundle.
    functor.withBundle(layerMap);
    Timber.v("Complete");
  }

  public void withLayersDo(LayerFunctor functor) {
    Timber.v("Executing BundleFunctor...");
    // Only the outer collection is read-only; the inner lists are the bundle's own lists and can
    // still be modified.
    functor.withLayersDo(Collections.unmodifiableCollection(layerMap.values()));
    Timber.v("Complete");
  }

  public interface LayerFunctor {
    void withLayersDo(Collection<List<Layer>> layers);
  }

  public interface BundleFunctor {
    void withBundle(Map<LayerType, List<Layer>> layerMap);
  }
}
