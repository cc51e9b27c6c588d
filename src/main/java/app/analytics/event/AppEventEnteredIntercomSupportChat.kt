/*
 * Models the entered-intercom-support-chat-android analytics event, keyed by site id and name,
 * with no extra parameters.
 */
package app.analytics.event

class AppEventEnteredIntercomSupportChat(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-intercom-support-chat-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredIntercomSupportChat) return false
        val that = other
        // The local that is just other after its smart cast, and both fields must match for
        // equality.
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // Multiplying siteId's hash by 31 means swapping the two values usually gives a different
        // hash.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredIntercomSupportChat(siteId=$siteId, siteName=$siteName)"
}
