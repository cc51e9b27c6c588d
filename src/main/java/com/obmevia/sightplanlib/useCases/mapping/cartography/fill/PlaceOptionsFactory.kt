/*
 * Turns a place into the fill and outline options that draw it as a Mapbox annotation.
 * optionsForPlace picks a layer type from the place's flags, then reads the fill color, fill
 * opacity, line opacity and line width for that type from the private lookups. It builds a
 * FillOptions for the polygon and a LineOptions for its outer ring, all sharing one RGBA color
 * string.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography.fill

import android.content.Context
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.plugins.annotation.FillOptions
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions
import com.mapbox.mapboxsdk.utils.ColorUtils
import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.useCases.mapping.LayerType
import app.ui.ContextColorResolver

class PlaceOptionsFactory {

    companion object {
        private fun getFillColor(layerType: LayerType, context: Context): Int {
            // Several amenity names share one color, and any name not listed falls back to color
            // 0.
            return when (layerType.name) {
                "BUILDING_STORAGE_GARAGE_LAYER" -> ContextColorResolver.resolveColor(context, R.color.sp_mapbox_teal)
                "MISC_AMENITIES_LAYER",
                "AMENITIES_DARK_GREEN",
                "AMENITIES_LIGHT_GREEN",
                "AMENITIES_ORANGE",
                "AMENITIES_BLUE",
                "AMENITIES_AQUAMARINE",
                "AMENITIES_GREY" -> ContextColorResolver.resolveColor(context, R.color.sp_mapbox_other_places)
                "PHASE_LAYER" -> ContextColorResolver.resolveColor(context, R.color.sp_phases_color)
                else -> 0
            }
        }

        /**
         * Only INVISIBLE_ALL_PLACES hides the fill, and every other name gets 0.6.
         */
        private fun getFillOpacity(layerType: LayerType): Float {
            return when (layerType.name) {
                "INVISIBLE_ALL_PLACES" -> 0f
                else -> 0.6F
            }
        }

        private fun getLayerType(place: SPPlace): LayerType {
            // Amenity is checked before phase, so a place flagged as both is drawn with the
            // amenity color. A place flagged as neither goes to the building layer.
            return LayerType(when {
                place.isAmenity -> "MISC_AMENITIES_LAYER"
                place.isPhase -> "PHASE_LAYER"
                else -> "BUILDING_STORAGE_GARAGE_LAYER"
            })
        }

        private fun getLineOpacity(layerType: LayerType): Float {
            return when (layerType.name) {
                "INVISIBLE_ALL_PLACES" -> 0f
                else -> 1F
            }
        }

        private fun getLineWidth(layerType: LayerType): Float {
            return when (layerType.name) {
                "INVISIBLE_ALL_PLACES" -> 0f
                else -> 2F
            }
        }

        /**
         * Example: an amenity place gives the other-places color at 0.6 fill opacity, with a fully
         * opaque outline 2 wide.
         */
        fun optionsForPlace(place: SPPlace, geometry: Geometry?, context: Context) : Pair<FillOptions, LineOptions>  {
            val layerType = getLayerType(place)
            val fillColor = getFillColor(layerType, context)
            val fillOpacity = getFillOpacity(layerType)
            val lineOpacity = getLineOpacity(layerType)
            val lineWidth = getLineWidth(layerType)
            // The cast requires a non-null Polygon, and any other geometry or null throws here
            // before any options are built.
            val polygon = geometry as Polygon
            val fillOptions = FillOptions()
                    .withGeometry(polygon)
                    .withFillColor(ColorUtils.colorToRgbaString(fillColor))
                    .withFillOutlineColor(ColorUtils.colorToRgbaString(fillColor))
                    .withFillOpacity(fillOpacity)
            // The line follows only the outer ring, so holes in the polygon get no outline.
            val lineOptions = LineOptions()
                    .withGeometry(polygon.outer())
                    .withLineColor(ColorUtils.colorToRgbaString(fillColor))
                    .withLineWidth(lineWidth)
                    .withLineOpacity(lineOpacity)
            return Pair(fillOptions, lineOptions)
        }
    }
}
