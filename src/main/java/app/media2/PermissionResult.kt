package app.media2

/**
 * Holds the [mappedResults] of a permission request.
 */
data class PermissionResult constructor(val mappedResults: LinkedHashMap<*, *>)
