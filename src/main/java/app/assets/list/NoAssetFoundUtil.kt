package app.assets.list

import app.di2.AppSession
import com.obmevia.sightplanlib.model.user.Permission

object NoAssetFoundUtil {

    /**
     * Combines the state with the user's create and modify permissions for the location.
     * NO_SUGGESTED and NO_LOCATION_PERMISSIONS give ADD exactly when the user can create, ignoring
     * modify. ROOT_SUGGESTED and INNER_SUGGESTED give ADD_AND_LINK for both, ADD for create only,
     * LINK for modify only and NONE for neither. SEARCH and SEARCH_NO_ITEMS give ADD_AND_LINK for
     * both and LINK for modify only; create alone gives NONE. LOADING gives NONE for every
     * combination.
     */
    @JvmStatic
    fun resolveAvailableAction(
        noAssetsFoundUpdateType: SuggestionState,
        locationId: String
    ): AttachMode = when (noAssetsFoundUpdateType) {
        SuggestionState.NO_SUGGESTED -> {
            // Every branch, LOADING included, throws if no permission exists for the location.
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets

            if (canCreateAssets && canModifyAssets) {
                AttachMode.ADD
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.ADD
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can modify
                AttachMode.NONE
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }

        SuggestionState.ROOT_SUGGESTED -> {
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets

            if (canCreateAssets && canModifyAssets) {
                AttachMode.ADD_AND_LINK
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.ADD
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can link
                AttachMode.LINK
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }

        SuggestionState.INNER_SUGGESTED -> {
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets

            if (canCreateAssets && canModifyAssets) {
                AttachMode.ADD_AND_LINK
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.ADD
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can link
                AttachMode.LINK
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }

        SuggestionState.SEARCH -> {
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets
            if (canCreateAssets && canModifyAssets) {
                AttachMode.ADD_AND_LINK
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.NONE
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can link
                AttachMode.LINK
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }
        SuggestionState.SEARCH_NO_ITEMS -> {
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets
            if (canCreateAssets && canModifyAssets) {
                AttachMode.ADD_AND_LINK
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.NONE
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can link
                AttachMode.LINK
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }
        SuggestionState.LOADING -> {
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets
            if (canCreateAssets && canModifyAssets) {
                AttachMode.NONE
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.NONE
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can modify
                AttachMode.NONE
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }
        SuggestionState.NO_LOCATION_PERMISSIONS -> {
            val permissionForLocation = getPermissionForLocation(locationId)!!
            val canCreateAssets = permissionForLocation.createAssets
            val canModifyAssets = permissionForLocation.modifyAssets
            if (canCreateAssets && canModifyAssets) {
                AttachMode.ADD
            } else if (canCreateAssets && !canModifyAssets) { // can create but cannot modify
                AttachMode.ADD
            } else if (!canCreateAssets && canModifyAssets) {  // cannot create assets but can modify
                AttachMode.NONE
            } else { // can't create & can't modify
                AttachMode.NONE
            }
        }
    }

    /**
     * Throws if the session has no user. A null permission is passed through, and callers above
     * then throw on it.
     */
    @JvmStatic
    fun getPermissionForLocation(locationId: String): Permission? {
        return AppSession.getInstance().user!!.getCurrentPermissions(locationId)
    }

}
