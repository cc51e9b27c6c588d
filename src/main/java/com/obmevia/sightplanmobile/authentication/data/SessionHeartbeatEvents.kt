/*
 * Groups two object markers, one to start and one to stop the session heartbeat.
 */
package com.obmevia.sightplanmobile.authentication.data

class SessionHeartbeatEvents {
    object StartHeartbeatEvent
    object StopHeartbeatEvent
}
