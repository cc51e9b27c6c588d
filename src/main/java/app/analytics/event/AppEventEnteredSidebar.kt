/*
 * Models the entered-sidebar-android analytics event, naming only the site. The constructor passes
 * just the event name to AppEventBase.
 */
package app.analytics.event

class AppEventEnteredSidebar(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-sidebar-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredSidebar) return false
        val that = other
        // Both ids must match, and the is-check above rejects null and every other event type.
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredSidebar(siteId=$siteId, siteName=$siteName)"
}
