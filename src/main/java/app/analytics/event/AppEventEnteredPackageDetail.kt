/*
 * Models the entered-package-detail-android analytics event. AppEvent receives the site and
 * package ids, and putExtraProperties adds nothing, so the event carries no data beyond those
 * three strings.
 */
package app.analytics.event

import app.editor.panels.Preconditions

class AppEventEnteredPackageDetail(
    override val siteId: String,
    override val siteName: String,
    override val packageId: String
) : AppEvent("entered-package-detail-android", siteId, siteName, packageId) {
    override fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredPackageDetail) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName && packageId == that.packageId
    }

    override fun hashCode(): Int {
        // siteId and siteName go through combineHash, and packageId's hash, as the last field, is
        // simply added to the result.
        return Preconditions.combineHash(
            siteId.hashCode() * 31, siteName
        ) + packageId.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredPackageDetail(siteId=$siteId, siteName=$siteName, packageId=$packageId)"
}
