package app.asset.details

/** How much of an asset is at hand: the slim list entry or the full asset. */
enum class AssetType {
    SLIM,
    FULL
}
