/*
 * Models the entered-sync-status-details-android analytics event for a site, with no extra
 * parameters. equals and hashCode both cover only siteId and siteName.
 */
package app.analytics.event

class AppEventEnteredSyncStatusDetails(override val siteId: String, override val siteName: String) :
    AppEventBase("entered-sync-status-details-android") {

    /**
     * Empty, so the event adds no parameters to the map.
     */
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) {}

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppEventEnteredSyncStatusDetails) {
            return false
        }
        // The smart cast after the is-check lets other's fields be read without an explicit cast.
        return siteId == other.siteId && siteName == other.siteName
    }

    /**
     * Uses the same 31-multiplier scheme as the other site-only events, so two different event
     * classes with the same site share a hash; equals still tells them apart by type.
     */
    override fun hashCode(): Int = siteId.hashCode() * 31 + siteName.hashCode()

    override fun toString(): String =
        "AppEventEnteredSyncStatusDetails(siteId=$siteId, siteName=$siteName)"
}
