/*
 * Loads a roles document and finds the permissions of a named role. Instances come only from
 * getByDoc or getById, which return null when no document is found. getPermissionsForRole reads
 * the "roles" entry of the document's o() map. Each value there is expected to be a map holding
 * "role" and "permissions" keys.
 */
package com.obmevia.sightplanlib.model.user

import com.couchbase.lite.z_2
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.BaseModel

class SPRoles : BaseModel {
    private constructor(documentId: String?) : super(documentId) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    companion object {
        @JvmStatic
        fun getByDoc(doc: z_2?): SPRoles? {
            val result =  SPRoles(doc)
            return if (result.document == null) null else result
        }

        fun getById(id: String?): SPRoles? {
            val result =  SPRoles(id)
            return if (result.document == null) null else result
        }
        const val GLOBAL_ROLES_ID = "roles:global"
        const val TYPE = "roles"
        public const val ROLES_KEY = "roles"
    }

    /**
     * Returns the raw permissions for the  targetRole
     * @return map of permissions
     */
    @Suppress("UNCHECKED_CAST")
    fun getPermissionsForRole(targetRole: String): Map<String, Any?> {
        // The first role entry for which UiHelpers.areEqual(role, targetRole) holds decides the result. Non-map
        // entries are skipped.
        val roles = document?.o()
        // The cast throws if "roles" exists but is not a map; a missing entry gives null and skips
        // the loop.
        val rolesMap = roles?.get(ROLES_KEY) as Map<String, Any?>?
        rolesMap?.let {
            for (roleKey in rolesMap.keys) {
                val value = rolesMap[roleKey]
                if (value is Map<*, *>) {
                    val roleMap = value as Map<String, Any?>
                    val role = roleMap["role"] as String?

                    if (UiHelpers.areEqual(role, targetRole)) {
                        // A matching entry without "permissions" returns an empty map instead of
                        // falling through to later entries.
                        val permissions = roleMap["permissions"] as Map<String, Any?>?
                        return permissions ?: emptyMap()
                    }
                }
            }
        }
        // Also the result when the document or the "roles" entry is missing.
        return emptyMap() // no permissions found

    }
}
