/*
 * An update wrapping a connection state so that network changes travel alongside the other
 * access-control updates.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlsUpdate
import app.network.ConnectionState

data class NetworkUpdate(val state: ConnectionState) :
    TaskDetailAccessControlsUpdate
