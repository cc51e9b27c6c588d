/*
 * Models the analytics event recorded when a package gets a comment. It passes the fixed name
 * package-comment-android and the site and package ids up to AppEvent, and carries one extra flag,
 * residentVisible. Equality, hashing and toString all cover the same four fields.
 */
package app.analytics.event

import app.editor.panels.Preconditions

class AppEventCommentedPackage(
    override val siteId: String,
    override val siteName: String,
    override val packageId: String,
    val residentVisible: Boolean
) : AppEvent("package-comment-android", siteId, siteName, packageId) {
    override fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) {
        // The flag is stored as a Boolean under resident_visible, and it replaces any earlier
        // value under that key.
        mapTarget["resident_visible"] = this.residentVisible
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventCommentedPackage) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName && packageId == that.packageId && residentVisible == that.residentVisible
    }

    override fun hashCode(): Int {
        // Folds siteId, siteName and packageId through combineHash, then adds 1 when
        // residentVisible is true, so instances that differ only in that flag hash one apart.
        return Preconditions.combineHash(
            Preconditions.combineHash(
                siteId.hashCode() * 31, siteName
            ), packageId
        ) + if (residentVisible) 1 else 0
    }

    override fun toString(): String =
        "AppEventCommentedPackage(siteId=$siteId, siteName=$siteName, packageId=$packageId, residentVisible=$residentVisible)"
}
