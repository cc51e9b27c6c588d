package app.assets.filter

/** Reload the asset list for the current location (after a pull to refresh or a filter change). */
object FullRefresh : LocationEvent()
