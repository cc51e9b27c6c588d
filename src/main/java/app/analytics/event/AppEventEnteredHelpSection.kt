package app.analytics.event

/**
 * Reports "entered-help-android"; site id and name are its only fields, and addParams adds none.
 */
class AppEventEnteredHelpSection(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-help-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AppEventEnteredHelpSection) return false
        val that = obj
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // Uses the fields equals compares; Int overflow wraps silently.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredHelpSection(siteId=$siteId, siteName=$siteName)"
}
