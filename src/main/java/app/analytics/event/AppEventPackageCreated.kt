package app.analytics.event

import app.editor.panels.Preconditions

/**
 * Reports "package-created-android" with two flags beyond the package identity: usedPackageScanner
 * and hasPhoto.
 */
class AppEventPackageCreated(
    override val siteId: String,
    override val siteName: String,
    override val packageId: String,
    val usedPackageScanner: Boolean,
    val hasPhoto: Boolean
) : AppEvent("package-created-android", siteId, siteName, packageId) {
    override fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) {
        mapTarget["used_package_scanner"] = this.usedPackageScanner
        mapTarget["has_photo"] = this.hasPhoto
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AppEventPackageCreated) return false
        val that = obj
        return siteId == that.siteId && siteName == that.siteName && packageId == that.packageId && usedPackageScanner == that.usedPackageScanner && hasPhoto == that.hasPhoto
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0; with a base of 10, scanner true and photo false give (10 +
        // 1) * 31 + 0 = 341.
        return ((Preconditions.combineHash(
            Preconditions.combineHash(
                siteId.hashCode() * 31, siteName
            ), packageId
        ) + if (usedPackageScanner) 1 else 0) * 31) + if (hasPhoto) 1 else 0
    }

    override fun toString(): String =
        "AppEventPackageCreated(siteId=$siteId, siteName=$siteName, packageId=$packageId, usedPackageScanner=$usedPackageScanner, hasPhoto=$hasPhoto)"
}
