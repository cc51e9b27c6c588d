package app.base

/**
 * Code to check for courier.
 */
data class CodeRequestValues(
        val code: String
) {
    override fun toString(): String {
        // Same "RequestValues(" label as LocationCodeRequest, but without a locationId field.
        return "RequestValues(code=$code)"
    }
}
