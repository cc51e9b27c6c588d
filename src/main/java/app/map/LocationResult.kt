package app.map

/**
 * What a location request gives: a LocationSuccess with the fix, or DefaultTaskListObservable when
 * no location is available.
 */
abstract class LocationResult
