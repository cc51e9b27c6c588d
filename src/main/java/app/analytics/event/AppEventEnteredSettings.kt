/*
 * Models the entered-settings-android analytics event, identified by site id and name with no
 * extra parameters. Equality and hashing cover exactly those two strings.
 */
package app.analytics.event

class AppEventEnteredSettings(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-settings-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredSettings) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // Reads the same two fields equals compares, so equal events give equal hashes, for
        // example as keys in a HashMap.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredSettings(siteId=$siteId, siteName=$siteName)"
}
