package app.tasklist

import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer
import com.obmevia.sightplanmobile.AppAccess

/**
 * Builds a Mapbox symbol for one progress item, placed at the item's coordinate and drawn with an
 * icon chosen from its status.
 */
object TaskPinFactory {

    fun symbolOptionsFor(progressItem: SPProgressItem): SymbolOptions {
        val point = GeoJsonTransformer.fromProgressItemGetCoordinate(progressItem)
        // The checks run in order, so completion wins over emergency and emergency wins over past
        // due: a complete emergency item gets pin-closed, and the past-due lookup runs only when
        // neither of the first two applies.
        val result = when {
            progressItem.isComplete ->
                "pin-closed"
            progressItem.isEmergency == true ->
                "pin-urgent"
            AppAccess.dataStorageComponent(AppAccess.appContext())
                .createAdvancedOpenScheduleGroupHelper()
                .taskIsPastDue(progressItem.dueDate, progressItem.locationRoot) ->
                "pin-past-due"
            else ->
                "pin-open"
        }
        return SymbolOptions()
            .withLatLng(point)
            .withIconImage(result)
    }
}
