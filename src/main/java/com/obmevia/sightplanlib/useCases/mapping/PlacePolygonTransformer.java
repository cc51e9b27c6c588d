/*
 * Converts a place's coordinate list into Mapbox PolygonOptions, filled with the color resource
 * the place reports and resolved against the context theme. asSelected and asDeselected then set
 * the polygon's alpha in place of any earlier value.
 */
package com.obmevia.sightplanlib.useCases.mapping;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.util.Device;

import java.util.List;

import timber.log.Timber;

public class PlacePolygonTransformer {
  /**
   * Passed to Device.simpleDpToPx as a dp value in the constructor.
   */
  private static final int POLYGON_STROKE_WIDTH_PX = 2;
  /**
   * With alpha 0 a deselected polygon is fully hidden, while a selected one shows at 0.6.
   */
  private static final float DESELECTED_ALPHA = 0.0f;
  private static final float SELECTED_ALPHA = 0.6f;

  private final Resources.Theme theme;
  private final Context context;
  private final Resources resources;
  private final float polygonStrokeWidth;

  public PlacePolygonTransformer(Context context) {
    this.context = context;
    this.resources = context.getResources();
    this.theme = context.getTheme();
    this.polygonStrokeWidth = Device.simpleDpToPx(context, POLYGON_STROKE_WIDTH_PX);
  }

  public PolygonOptions asDeselected(PolygonOptions options) {
    return options.alpha(DESELECTED_ALPHA);
  }

  public PolygonOptions asSelected(PolygonOptions options) {
    return options.alpha(SELECTED_ALPHA);
  }

  /** @implNote The coordinate list provided by the model is in the format [longitude, latitude] */
  @SuppressWarnings("unchecked")
  @Nullable
  public PolygonOptions polygonOptionsForPlace(SPPlace place) {
    // Each element is expected to be a list of two Doubles in the form [longitude, latitude].
    List placeCoordinateList = place.getPlaceCoordinateList();
    if (placeCoordinateList == null) {
      Timber.e("No coordinates found for place! Cannot create polygon options.");
      return null;
    }

    PolygonOptions polygonOptions = new PolygonOptions();

    int colorRes = place.getPlaceFilterColor();
    // Resolves the color resource against the context's theme, so themed colors follow the current
    // theme.
    @ColorInt int colorInt = ResourcesCompat.getColor(resources, colorRes, theme);

    polygonOptions.fillColor(colorInt);

    int coordinateCount = placeCoordinateList.size();
    for (int i = 0; i < coordinateCount; i++) {
      Object currentCoordinate = placeCoordinateList.get(i);

      // A single malformed element discards the whole polygon, including points already added, and
      // the method returns null.
      if (!(currentCoordinate instanceof List)) {
        String msg = "Error parsing place [%s] coordinates; coordinate pair was not list";
        Timber.e(msg, place.getDocument().getId());
        return null;
      }

      List latLng = (List) currentCoordinate;
      // The pair's order is swapped for LatLng: for example, [-122.4, 37.8] becomes latitude 37.8
      // and longitude -122.4. A pair shorter than two throws IndexOutOfBoundsException, and a
      // number stored as another type, such as Long, makes the cast throw ClassCastException.
      double latitude = (Double) latLng.get(1);
      double longitude = (Double) latLng.get(0);

      polygonOptions.add(new LatLng(latitude, longitude));
    }

    return polygonOptions;
  }
}
