package app.analytics.event

/**
 * Reports "entered-sidebar-android" with only the site's id and name.
 */
class AppEventEnteredSidebar(
    override val siteId: String,
    override val siteName: String
) : AppEventBase("entered-sidebar-android") {
    override fun addParams(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AppEventEnteredSidebar) return false
        val that = obj
        return siteId == that.siteId && siteName == that.siteName
    }

    override fun hashCode(): Int {
        // Same two fields as equals; ids "a" and "b" give 97 * 31 + 98 = 3105.
        return siteId.hashCode() * 31 + siteName.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredSidebar(siteId=$siteId, siteName=$siteName)"
}
