/*
 * Bundles time-tracking events with the token and url used to upload them.
 */
package app.timetracking

import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents

data class TimeTrackingUploadRequestData(val events:TimeTrackingEvents, val uploadParams: UploadParams)
