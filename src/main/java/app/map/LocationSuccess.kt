/*
 * Observer item that carries the Location from a successful engine result.
 */
package app.map

import android.location.Location

class LocationSuccess(val location: Location) : LocationResult() {
}
