/*
 * Shares the source, layer and icon names for a Mapbox layer of task markers, and adds extensions
 * that tag GeoJSON features with a marker id and set icon opacity from that id.
 * setDefaultIconProperties takes each feature's icon from its "marker" property and clears any
 * selection. setMarkerSelection then dims every marker except the chosen one. Matching only works
 * on features that were given an id through setMarkerId.
 */
package com.obmevia.sightplanlib.useCases.taskListMap

import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.match
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOpacity
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

const val mainSymbolLayerMarkerType = "marker"

const val mainSymbolLayerMarkerId = "marker-id"

const val geoJsonSourceId = "task-markers"

const val standardLayerId = "task-markers-standard-layer"

const val mainSymbolLayerOpenIcon = "pin-open"
const val mainSymbolLayerClosedIcon = "pin-closed"
const val mainSymbolLayerPastDueIcon = "pin-past-due"
const val mainSymbolLayerUrgentIcon = "pin-urgent"


fun SymbolLayer.setDefaultIconProperties(): SymbolLayer {
    withProperties(
        iconImage(
            get(
                mainSymbolLayerMarkerType
            )
        ),
        iconAllowOverlap(true)
    ).apply {
        // Starting with no selection gives every marker full opacity.
        setMarkerSelection(null)
    }
    return this
}

fun Feature.getMarkerId(): String? {
    // Returns null instead of reading a property that isn't there.
    return if(hasProperty(mainSymbolLayerMarkerId)) {
        getStringProperty(mainSymbolLayerMarkerId)
    } else {
        null
    }
}


fun Feature.setMarkerId(id: String) {
    addStringProperty(mainSymbolLayerMarkerId, id)
}

/**
 * With selectedId "a", the feature whose id is "a" gets opacity 1 and the others get 0.5. With
 * null, the sentinel literal matches no id, so every marker falls back to 1.
 */
fun SymbolLayer.setMarkerSelection(selectedId: String?) {
    val selectedMarkerExpressionLiteral = selectedId?.let {
        literal(
            it
        )
    } ?: literal("no-match-no-selection") // no-match-no-selection = string match that should never occur

    val defaultOpacityLiteral = selectedId?.let {
        literal(
            0.5f
        )
    } ?: literal(
        1f
    )

    setProperties(
        iconOpacity(
            match(
                get(
                    mainSymbolLayerMarkerId
                ),
                selectedMarkerExpressionLiteral,
                literal(1f),
                defaultOpacityLiteral
            )
        )
    )

}
