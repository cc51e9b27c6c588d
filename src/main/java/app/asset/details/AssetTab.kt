package app.asset.details

/** The tabs of the asset detail screen. */
enum class AssetTab {
    DETAILS,
    SPECS,
    RISK,
    WARRANTY,
    ACTIVITY
}
