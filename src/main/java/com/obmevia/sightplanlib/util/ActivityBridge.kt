package com.obmevia.sightplanlib.util

import app.media2.ActivityResultBridge
import app.media2.PermissionResultDispatcher

/**
 * Provides the activity's permission-request dispatcher and its activity-result bridge.
 */
interface ActivityBridge {
    fun permissionAndResult(): Pair<PermissionResultDispatcher, ActivityResultBridge>
}
