package app.asset.details

/** Where a fetched asset came from: the cached slim asset list or the full document in the database. */
enum class AssetFetchResultType {
    CachedItem,
    Database
}
