package app.asset.details

/** What the asset list shows: a fixed status, the standard list or search results. */
abstract class AssetListState
