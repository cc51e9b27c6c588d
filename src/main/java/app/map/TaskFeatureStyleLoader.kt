/*
 * Loads task features into the map style in one of two modes chosen by kind. Kind 0 writes
 * featureList into the taskGeoJsonSourceId source. Any other kind first clears the owner's map
 * sources. Then, if the list has items, it asks for the style again with a kind-0 loader to fill
 * the source, and it selects the first feature's marker id when nothing is selected yet.
 */
package app.map

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.obmevia.sightplanlib.useCases.taskListMap.getMarkerId

class TaskFeatureStyleLoader(
    private val owner: MapFragment,
    private val featureList: List<Feature>?,
    private val kind: Int,
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        when (kind) {
            0 -> {
                // apply the feature list to the task source
                val owner = owner
                // Kind 0 needs a non-null list, and a null one throws here.
                val featureList = featureList!!
                owner.viewModel
                val fc = FeatureCollection.fromFeatures(featureList)
                val source = style.getSourceAs<GeoJsonSource>("taskGeoJsonSourceId")
                source?.setGeoJson(fc)
            }
            else -> {
                val owner = owner
                owner.clearMapSources(style)

                val featureList = featureList
                if (featureList.isNullOrEmpty().not()) {
                    owner.mapboxMap.getStyle(
                        TaskFeatureStyleLoader(
                            owner = owner,
                            featureList = featureList,
                            kind = 0
                        )
                    )

                    // select the first marker if none is selected yet
                    if (owner.selectedSymbolId == null) {
                        // The list was checked to be non-empty, so index 0 exists.
                        owner.selectedSymbolId = featureList!![0].getMarkerId()
                    }
                }
            }
        }
    }
}
