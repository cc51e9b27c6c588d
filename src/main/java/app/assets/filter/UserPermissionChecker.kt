/*
 * Holds the active user session that AssetFilterer reads for permissions.
 */
package app.assets.filter

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession

class UserPermissionChecker(val activeUserSession: ActiveUserSession)
