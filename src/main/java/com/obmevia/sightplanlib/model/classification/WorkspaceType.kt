package com.obmevia.sightplanlib.model.classification

/**
 * WorkspaceType.kt
 *
 * Represents a single workspace type
 */
data class WorkspaceType(val displayIndex: Int?,
                         val allowResidentReportedUrgent: Boolean?,
                         val displayNames: Map<String, String>?,
                         val legacyMapping: String?,
                         val iconId: String?,
                         val id: String?) {

    /**
     * getDisplayNameForWorkspaceType()
     *
     * This function returns the display name for a given workspace type, looked up by the
     * locale code (ex. 'en'). Falls back to 'en', then to an empty string
     */
    fun getDisplayNameForWorkspaceType(locale: String): String {
        val names = displayNames ?: return ""
        // Example: with names {en: "Kitchen"} and locale "fr", this returns "Kitchen"; with no
        // "en" entry either, it returns an empty string.
        return names[locale] ?: names["en"] ?: ""
    }

    /**
     * getLegacyMappingType()
     *
     * This function returns the legacy mapping type, or "work-order" when none is set
     */
    fun getLegacyMappingType(): String {
        return legacyMapping ?: "work-order"
    }

    /**
     * shouldAllowResidentReportedUrgent()
     *
     * Returns true if this workspace type allows resident reported urgent items; false when unset
     */
    @JvmName("shouldAllowResidentReportedUrgent")
    fun shouldAllowResidentReportedUrgent(): Boolean {
        // A null flag means the document omitted it, which is treated the same as false.
        return allowResidentReportedUrgent ?: false
    }
}
