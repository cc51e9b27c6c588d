package app.base

/**
 * Code to check for package.
 */
data class LocationCodeRequest(
        val locationId: String,
        val code: String
) {
    override fun toString(): String {
        // Same "RequestValues(" label as CodeRequestValues; only the locationId field differs.
        return "RequestValues(locationId=$locationId, code=$code)"
    }
}
