/*
 * Runs deferred map work once a Mapbox style is ready, with kind choosing how target and payload
 * are cast and used. Kind 0 sets up a full-screen map: location component, annotation managers,
 * then pins, shapes and camera for the task, project, user or package the activity holds. It
 * queues a kind 2 instance to add project pins. Kinds 1 and 2 add pins, kind 3 clears sources and
 * centers on a location, and any other kind clears sources and observes a list type. A cast throws
 * ClassCastException when target or payload does not match the kind.
 */
package app.map

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.LineManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import app.tasklist.TaskPinFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.task.ProjectSorting
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity
import timber.log.Timber

// kind selects the action to run with target and payload once the style is loaded
class StyleLoadAction(val kind: Int, val target: Any, val payload: Any): Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        when (kind) {
            0 -> {
                val activity = target as FullScreenMapActivity
                val mapController = activity.mapViewModel
                val map = payload as MapboxMap
                mapController.activateLocationComponent(map, style, activity)
                
                // mapViewModel must be a PlaceShapeRenderer or this cast throws; each model branch
                // below casts the same object again.
                val renderer = activity.mapViewModel as PlaceShapeRenderer
                val mapView = activity.binding.toolbar.mapView
                // A fresh SymbolManager, FillManager and LineManager are made for this style and
                // stored on the renderer, so later pin and shape calls go to these managers. The
                // click listener hands pin taps back to the renderer.
                renderer.symbolManager = SymbolManager(mapView, map, style)
                renderer.symbolManager.addClickListener(
                    SymbolClickListener(
                        renderer
                    )
                )
                // Icons may overlap instead of being hidden, are shifted by -4 on x and 5 on y,
                // and keep their rotation aligned to the viewport rather than the map.
                renderer.symbolManager.setIconAllowOverlap(true)
                renderer.symbolManager.setIconTranslate(arrayOf<Float>(-4f, 5f))
                renderer.symbolManager.setIconRotationAlignment("viewport")
                renderer.fillManager = FillManager(mapView, map, style)
                renderer.lineManager = LineManager(mapView, map, style)
                
                val modelType = activity.modelType
                // With no model type, or a type string matching none of the three cases, only the
                // location component and managers are set up.
                if (modelType != null) {
                    when (modelType) {
                        "EXTRAS_MODEL_TYPE_TASK" -> {
                            // A null task model ends the callback with managers in place but no
                            // pins and no camera move.
                            val model = activity.taskModel ?: return
                            // The project path needs both the isProject flag and the SPProject
                            // type; a model with only one of them goes to the single-task path
                            // below.
                            if (model.isProject && model is SPProject) {
                                val projectRenderer = activity.mapViewModel as PlaceShapeRenderer
                                // Null tasks end the callback before any pins or camera move,
                                // while an empty sorted list below is only logged and still
                                // centers on the project.
                                if (model.tasks == null) {
                                    Timber.e("Project has no tasks to display [%s].", model.document?.id)
                                    return
                                }
                                val results = ProjectSorting.getSortedProjectTasks(model)
                                val sortedList = results.sortedList
                                if (sortedList.isEmpty()) {
                                    Timber.v("Project task list is empty.  No markers to draw.")
                                }
                                val symbolOptionsList = ArrayList<SymbolOptions>()
                                for (task in sortedList) {
                                    // Tasks with neither marker nor place get no pin, so
                                    // symbolOptionsList can be shorter than sortedList.
                                    if (!task.hasMarker() && !task.hasPlace()) {
                                        Timber.e("Task found without place or marker : %s", task.document?.id)
                                        continue
                                    }
                                    symbolOptionsList.add(TaskPinFactory.symbolOptionsFor(task))
                                }
                                // The pins are added through getStyle with a kind 2 action, which
                                // passes this list to the renderer's symbol manager in one create
                                // call.
                                map.getStyle(StyleLoadAction(2, projectRenderer, symbolOptionsList))
                                // Center on the first incomplete task, or on the project when all are done
                                val nextTask = if (!results.allAreComplete) {
                                    results.sortedList.firstOrNull { !it.isComplete }
                                } else {
                                    null
                                }
                                // nextTask is also null when allAreComplete is false yet no task
                                // in the list is incomplete, and the camera then falls back to the
                                // project. For example, a sorted list of done, open, open centers
                                // on the second task.
                                if (nextTask != null) {
                                    projectRenderer.pushLatLng(GeoJsonTransformer.fromProgressItemGetCoordinate(nextTask))
                                    return
                                }
                                projectRenderer.pushLatLng(GeoJsonTransformer.fromProgressItemGetCoordinate(model))
                                return
                            }
                            // This path serves a single task and any project model that is not an
                            // SPProject. It needs modelLocation and its site's placeNavigator, and
                            // site!! throws NullPointerException when the location has no site.
                            val taskRenderer = activity.mapViewModel as PlaceShapeRenderer
                            val location = activity.modelLocation
                            if (location == null) {
                                Timber.e("No location found showTaskPlace() in PlaceMapViewModel")
                                return
                            }
                            val placeNavigator = location.site!!.placeNavigator
                            if (placeNavigator == null) {
                                Timber.e("Place navigator is null showTaskPlace() in PlaceMapViewModel")
                                return
                            }
                            val place = model.getPlace()
                            val representativeGeoJson = place?.representativeGeoJson
                            val center: LatLng
                            // Three cases. A place with representative GeoJSON gets its shape
                            // drawn and centers on the place. A model with neither marker nor
                            // place gets no pin and centers on the site region. Anything else,
                            // including a place without GeoJSON, gets one pin and centers on the
                            // model's coordinate.
                            if (place != null && representativeGeoJson != null) {
                                taskRenderer.drawPlaceShape(
                                    place,
                                    representativeGeoJson,
                                    placeNavigator.getParentId(place.document?.id),
                                    activity
                                )
                                center = GeoJsonTransformer.fromPlaceGetCenter(place)
                            } else if (!model.hasMarker() && !model.hasPlace()) {
                                Timber.e("Task found without place or marker : %s.  Center to site location", model.document?.id)
                                // circularRegion!! throws when the location has no circular
                                // region.
                                center = location.circularRegion!!.center()
                            } else {
                                taskRenderer.addSymbol(map, TaskPinFactory.symbolOptionsFor(model))
                                center = GeoJsonTransformer.fromProgressItemGetCoordinate(model)
                            }
                            // Every branch above assigns center, so the camera always moves once
                            // the earlier guards pass.
                            taskRenderer.pushLatLng(center)
                        }
                        "EXTRAS_MODEL_TYPE_USER" -> {
                            val userRenderer = activity.mapViewModel as PlaceShapeRenderer
                            // The place comes from the PLACE_ID intent extra. The as? cast below
                            // turns any model that is not an SPPlace into null, which is logged
                            // and ends the callback.
                            val placeId = activity.intent.extras?.getString("PLACE_ID")
                            val location = activity.modelLocation
                            if (location == null) {
                                Timber.e("No location found in showPackagePlace() @ PlaceMapViewModel. Unable to show package.")
                                return
                            }
                            val placeNavigator = location.site!!.placeNavigator
                            if (placeNavigator == null) {
                                Timber.e("Place navigator is null in showPackagePlace() @ PlaceMapViewModel. Unable to show package.")
                                return
                            }
                            val place = ModelProvider.modelForId(placeId) as? SPPlace
                            if (place == null) {
                                Timber.e("Place is null in showPackagePlace() @ PlaceMapViewModel.  Unable to show package.")
                                return
                            }
                            val representativeGeoJson = place.representativeGeoJson
                            if (representativeGeoJson != null) {
                                userRenderer.drawPlaceShape(
                                    place,
                                    representativeGeoJson,
                                    placeNavigator.getParentId(place.document?.id),
                                    activity
                                )
                            } else {
                                // Without GeoJSON the place is shown as a single open pin at its
                                // center.
                                val options = SymbolOptions()
                                    .withLatLng(GeoJsonTransformer.fromPlaceGetCenter(place))
                                    .withIconImage("pin-open")
                                userRenderer.addSymbol(map, options)
                            }
                            // The camera centers on the place whether a shape or a pin was drawn.
                            userRenderer.pushLatLng(GeoJsonTransformer.fromPlaceGetCenter(place))
                        }
                        "EXTRAS_MODEL_TYPE_PACKAGE" -> {
                            val packageModel = activity.packageModel ?: return
                            val packageRenderer = activity.mapViewModel as PlaceShapeRenderer
                            val location = activity.modelLocation
                            if (location == null) {
                                Timber.e("No location found in showPackagePlace() @ PlaceMapViewModel. Unable to show package.")
                                return
                            }
                            val placeNavigator = location.site!!.placeNavigator
                            if (placeNavigator == null) {
                                Timber.e("Place navigator is null in showPackagePlace() @ PlaceMapViewModel. Unable to show package.")
                                return
                            }
                            // The package's own place is used; without one nothing is drawn and
                            // the camera does not move.
                            val place = packageModel.place
                            if (place == null) {
                                Timber.e("Place is null in showPackagePlace() @ PlaceMapViewModel.  Unable to show package.")
                                return
                            }
                            val representativeGeoJson = place?.representativeGeoJson
                            if (place != null && representativeGeoJson != null) {
                                packageRenderer.drawPlaceShape(
                                    place,
                                    representativeGeoJson,
                                    placeNavigator.getParentId(place.document?.id),
                                    activity
                                )
                            } else {
                                // The pin icon follows completion: a complete package shows
                                // pin-closed, any other shows pin-open.
                                val pinIcon = if (packageModel.isComplete()) "pin-closed" else "pin-open"
                                val options = SymbolOptions()
                                    .withLatLng(GeoJsonTransformer.fromPlaceGetCenter(packageModel.place))
                                    .withIconImage(pinIcon)
                                packageRenderer.addSymbol(map, options)
                            }
                            packageRenderer.pushLatLng(GeoJsonTransformer.fromPlaceGetCenter(place))
                        }
                    }
                }
            }
            1 -> {
                // Kind 1 adds one pin; target must be a LocationMapController whose symbolManager
                // is already set.
                val mapController = target as LocationMapController
                val options = payload as SymbolOptions
                mapController.symbolManager.create(options)
            }
            2 -> {
                // Kind 2 adds a whole list in one create call, as queued by the project path of
                // kind 0.
                val renderer = target as PlaceShapeRenderer
                @Suppress("UNCHECKED_CAST")
                val symbolOptionsList = payload as ArrayList<SymbolOptions>
                renderer.symbolManager.create(symbolOptionsList)
            }
            3 -> {
                val view = target as MapFragment
                val location = payload as SPLocation
                // Map sources are cleared before the camera moves, and circularRegion!! throws
                // when the location has no region.
                view.clearMapSources(style)
                view.viewModel.pushLatLng(location.circularRegion!!.center())
            }
            else -> {
                // Any kind other than 0 to 3 ends here and is treated as a list refresh: sources
                // are cleared, then the view model observes the given list type.
                val view = target as MapFragment
                val listType = payload as ListType
                view.clearMapSources(style)
                view.viewModel.observeSource(listType)
            }
        }
    }
}
