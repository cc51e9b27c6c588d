/*
 * Callbacks for a Mapbox MapView: the scroll-touch and center-on-location hooks each return a
 * Boolean, while myLocationTapped returns nothing.
 */
package com.obmevia.sightplanlib.useCases.mapping

import android.location.Location
import android.view.MotionEvent
import com.mapbox.mapboxsdk.maps.MapView

interface MapViewInteractionListener {

    fun onTouchEventScroll(mapView: MapView, motionEvent: MotionEvent):Boolean

    fun onShouldCenterToLocation(location: Location): Boolean;

    fun myLocationTapped();
}
