package app.analytics.event

/**
 * Reports "entered-diagnostics-android" with only site identity; addParams adds nothing.
 */
class AppEventEnteredDiagnosticsSection(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-diagnostics-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AppEventEnteredDiagnosticsSection) return false
        val that = obj
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // With siteId "a" (97) and siteName "b" (98): 97 * 31 + 98 = 3105; overflow wraps.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredDiagnosticsSection(siteId=$siteId, siteName=$siteName)"
}
