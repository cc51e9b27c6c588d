package app.buildinfo

/** A looked-up asset, asset type or location model is not in the local database. */
class AssetNotFoundException(message: String?) : Exception(message)
