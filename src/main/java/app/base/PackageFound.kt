package app.base

/**
 * Package was successfully found from the code.
 */
data class PackageFound(
        val packageId: String
) : PackageScanEvent() {
    /**
     * Output begins with "Found(" just like CourierFound's, so logs can't tell them apart.
     */
    override fun toString(): String {
        return "Found(packageId=$packageId)"
    }
}
