/*
 * Computes a user's effective Permission at a location and memoizes it per location id. Role
 * permissions come from the first roles document found at location scope, then organization scope,
 * then the global scope. The user's own per-location permissions are then laid over them. Callers
 * must use clearPermissionCache when users or roles change, because cached results are never
 * refreshed otherwise.
 */
package com.obmevia.sightplanlib.model.user

import com.obmevia.sightplanlib.model.ModelProvider

class UserPermissionHelper {

    /**
     * The cache key is the location id alone. A later call with a different user map or
     * organization still gets the cached result.
     */
    private val permissionsCache = HashMap<String, Permission>()
    private val SCOPED_ROLES_FORMAT = "roles:%s"

    fun clearPermissionCache() {
        permissionsCache.clear()
    }

    fun getCurrentPermissions(userLocations: Map<*, *>?, locationId: String, organizationId: String?): Permission? {
        // Only non-null results are stored, so lookups that return null are recomputed on every
        // call.
        if (permissionsCache.containsKey(locationId)) {
            return permissionsCache[locationId]
        }

        val userPermissions: Map<*, *>?
        val userRole: String?
        val rolePermissions = HashMap<Any?, Any?>()

        val permissionHash = userLocations?.get(locationId) as? Map<*, *>
        if (permissionHash != null) {
            // A permissions value that is not a Map throws ClassCastException here.
            userPermissions = permissionHash["permissions"] as Map<*, *>?
            userRole = Permission.roleForPermissionHash(permissionHash)
        } else {
            userPermissions = null
            userRole = null
        }

        // A user needs both a role and a non-empty permissions map. Otherwise there is no
        // Permission at all.
        if (userRole == null || userPermissions == null || userPermissions.isEmpty()) {
            return null
        }

        // Populate the role permissions based on the hierarchy [location role -> account role -> default global role]
        val locationScopedRoles = ModelProvider.modelForId(
            String.format(SCOPED_ROLES_FORMAT, locationId)
        ) as SPRoles?

        if (locationScopedRoles != null) {
            // Only the first roles document found is used. Levels are never merged with each
            // other.
            rolePermissions.putAll(locationScopedRoles.getPermissionsForRole(userRole))
        } else {
            // A null organizationId formats to the key "roles:null".
            val accountScopedRoles = ModelProvider.modelForId(
                String.format(SCOPED_ROLES_FORMAT, organizationId)
            ) as SPRoles?

            if (accountScopedRoles != null) {
                rolePermissions.putAll(accountScopedRoles.getPermissionsForRole(userRole))
            } else {
                val globalScopedRoles = ModelProvider.modelForId("roles:global") as SPRoles?
                if (globalScopedRoles != null) {
                    rolePermissions.putAll(globalScopedRoles.getPermissionsForRole(userRole))
                }
            }
        }

        // Override the role permissions to allow user level overrides
        rolePermissions.putAll(userPermissions)
        // User permissions were merged last, so they win on equal keys. Example: the role gives
        // edit=false and the user gives edit=true, so the result is true.
        permissionsCache[locationId] = Permission(rolePermissions)
        // Later calls for this location return this same Permission instance.
        return permissionsCache[locationId]
    }
}
