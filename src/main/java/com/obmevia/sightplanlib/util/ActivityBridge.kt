package com.obmevia.sightplanlib.util

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Provides the shared flows for Apple OAuth2 permission requests and user completion results.
 */
interface ActivityBridge {
    fun permissionAndResult():
            Pair<MutableSharedFlow<AppleOAuth2.PermissionRequest>, MutableSharedFlow<AppleOAuth2.UserCompletedResult>>
}
