package app.assets.filter

/** Why the asset list must load again: its location changed (LocationUpdate) or a full refresh. */
abstract class LocationEvent
