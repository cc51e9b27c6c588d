/*
 * Models the package-created-android analytics event. AppEvent gets the site and package ids, and
 * putExtraProperties adds two Booleans recording whether the package scanner was used and whether
 * a photo is attached.
 */
package app.analytics.event

import app.editor.panels.Preconditions

class AppEventPackageCreated(
    override val siteId: String,
    override val siteName: String,
    override val packageId: String,
    val usedPackageScanner: Boolean,
    val hasPhoto: Boolean
) : AppEvent("package-created-android", siteId, siteName, packageId) {
    override fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) {
        // The keys used_package_scanner and has_photo are written in that order, and a
        // LinkedHashMap keeps that order when iterated.
        mapTarget["used_package_scanner"] = this.usedPackageScanner
        mapTarget["has_photo"] = this.hasPhoto
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventPackageCreated) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName && packageId == that.packageId && usedPackageScanner == that.usedPackageScanner && hasPhoto == that.hasPhoto
    }

    override fun hashCode(): Int {
        // Each flag adds 1 or 0, with a multiply by 31 between them so the flags land apart. For
        // example, a combined hash of 10 with scanner true and photo false gives (10 + 1) * 31 + 0
        // = 341.
        return ((Preconditions.combineHash(
            Preconditions.combineHash(
                siteId.hashCode() * 31, siteName
            ), packageId
        ) + if (usedPackageScanner) 1 else 0) * 31) + if (hasPhoto) 1 else 0
    }

    override fun toString(): String =
        "AppEventPackageCreated(siteId=$siteId, siteName=$siteName, packageId=$packageId, usedPackageScanner=$usedPackageScanner, hasPhoto=$hasPhoto)"
}
