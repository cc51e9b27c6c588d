/*
 * Models the entered-help-android analytics event. Only the event name goes to the AppEventBase
 * constructor, while siteId and siteName reach it as overridden properties.
 */
package app.analytics.event

class AppEventEnteredHelpSection(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-help-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredHelpSection) return false
        val that = other
        // Kotlin classes are final by default, so the is-check admits only this exact type, which
        // keeps equals symmetric.
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredHelpSection(siteId=$siteId, siteName=$siteName)"
}
