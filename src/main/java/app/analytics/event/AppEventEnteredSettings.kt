package app.analytics.event

/**
 * Reports "entered-settings-android"; holds only site id and name and adds no params.
 */
class AppEventEnteredSettings(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-settings-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AppEventEnteredSettings) return false
        val that = obj
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // Uses the two fields equals compares; overflow wraps.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredSettings(siteId=$siteId, siteName=$siteName)"
}
