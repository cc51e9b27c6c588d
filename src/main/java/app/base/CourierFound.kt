package app.base

/**
 * Courier was found from scanned code.
 */
data class CourierFound(
        val courierName: String,
        val code: String
) : PackageScanState() {
    override fun toString(): String {
        // Same "Found(" prefix as PackageFound; the field names tell them apart.
        return "Found(courierName=$courierName, code=$code)"
    }
}
