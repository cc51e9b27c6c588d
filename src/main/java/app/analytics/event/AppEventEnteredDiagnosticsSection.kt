/*
 * Models the entered-diagnostics-android analytics event, identified only by site id and name. The
 * constructor passes just the event name to AppEventBase, while the ids are overridden properties.
 */
package app.analytics.event

class AppEventEnteredDiagnosticsSection(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-diagnostics-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredDiagnosticsSection) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // For example, a siteId hash of 2 and a siteName hash of 5 give 2 * 31 + 5 = 67; larger
        // values wrap in Int arithmetic.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredDiagnosticsSection(siteId=$siteId, siteName=$siteName)"
}
