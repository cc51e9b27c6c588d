/*
 * Holds the string constants shared by the mapping code: two Mapbox style URLs, the names given to
 * LayerType for each kind of place layer, and a map key. The layer names are compile-time
 * constants, which lets PlaceFeatureStylizer use them as case labels when it switches on a
 * LayerType name.
 */
package com.obmevia.sightplanlib.useCases.mapping;

public class MapConstants {
  /**
   * Mapbox style URLs: one for a satellite-only style and one for an overlays style.
   */
  public static final String SP_STYLE_URL_SATELLITE_ONLY = "mapbox://styles/example-account/SATELLITE_STYLE_ID";
  public static final String SP_STYLE_URL_OVERLAYS = "mapbox://styles/example-account/OVERLAYS_STYLE_ID";

    /* Main layer categories */
    public static final String SITE_LAYER                           = "SITE_LAYER";
    public static final String PHASE_LAYER                          = "PHASE_LAYER";
    public static final String BUILDING_STORAGE_GARAGE_LAYER        = "BUILDING_STORAGE_GARAGE_LAYER";
    public static final String MISC_AMENITIES_LAYER                 = "MISC_AMENITIES_LAYER";

    /* Amenity layer types */
    public static final String AMENITIES_LIGHT_GREEN   = "AMENITIES_LIGHT_GREEN";
    public static final String AMENITIES_DARK_GREEN    = "AMENITIES_DARK_GREEN";
    public static final String AMENITIES_ORANGE        = "AMENITIES_ORANGE";
    public static final String AMENITIES_BLUE          = "AMENITIES_BLUE";
    public static final String AMENITIES_AQUAMARINE    = "AMENITIES_AQUAMARINE";
    public static final String AMENITIES_GREY          = "AMENITIES_GREY";

    /* Invisible click layer type */
    public static final String MAP_KEY = "LAYER_TYPE_KEY";
    public static final String INVISIBLE_ALL_PLACES = "INVISIBLE_ALL_PLACES";
}
