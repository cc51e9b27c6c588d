package app.media2

/**
 * Data class to manage all the required / desired permissions for a particular request.
 *
 * @param requestCode An int code identifying the permission request.
 */
data class PermissionRequest constructor(val requestCode: Int, val permissions: Set<String>)
