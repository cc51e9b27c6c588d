package com.obmevia.sightplanlib.model.asset

data class SPAssetType(
    val type: String,
    val parentId: String?,
    val id: String,
    private val enabled: String?,
    val iconId: String?,
    private val displayNames: Map<String, String>?,
    val categoryMappings: Map<String, String>?
) {

    enum class SPAssetTypeGroup(val type: String) {
        TYPE("type"),
        SUBTYPE("subtype")
    }

    /**
     * Matches the enum's type value (e.g. "type"), then the constant name (e.g. "TYPE").
     * Any other value throws.
     */
    val assetTypeGroup: SPAssetTypeGroup get() = SPAssetTypeGroup.values().firstOrNull { it.type == type } ?: SPAssetTypeGroup.valueOf(type)

    /**
     * Returns the display name for the given locale if available,
     * otherwise the "en" variant as a fallback, or an empty string.
     */
    fun getDisplayName(locale: String): String {
        val displayNames = this.displayNames ?: return ""

        // For example, a missing "fr" name falls back to "en", then to "".
        return displayNames[locale] ?: displayNames["en"] ?: ""

    }

    val isEnabled: Boolean
        get() {
            // "undefined" and missing values count as disabled
            val enabledKey = if (this.enabled == "undefined" || this.enabled == null) "disabled" else this.enabled
            // Only the exact value "enabled" counts as enabled.
            return enabledKey == "enabled"
        }
}
