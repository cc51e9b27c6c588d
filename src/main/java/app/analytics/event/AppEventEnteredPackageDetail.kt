package app.analytics.event

import app.editor.panels.Preconditions

/**
 * Reports "entered-package-detail-android"; it carries identity only, so putExtraProperties is
 * empty.
 */
class AppEventEnteredPackageDetail(
    override val siteId: String,
    override val siteName: String,
    override val packageId: String
) : AppEvent("entered-package-detail-android", siteId, siteName, packageId) {
    override fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AppEventEnteredPackageDetail) return false
        val that = obj
        return siteId == that.siteId && siteName == that.siteName && packageId == that.packageId
    }

    override fun hashCode(): Int {
        // packageId is added after combineHash folds siteName into the siteId seed; all three
        // fields match those in equals.
        return Preconditions.combineHash(
            siteId.hashCode() * 31, siteName
        ) + packageId.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredPackageDetail(siteId=$siteId, siteName=$siteName, packageId=$packageId)"
}
