package app.assets.filter

/**
 * One of the per-setting checkers (asset id, status mode, status ids, conditions, types, places,
 * open tasks) that the asset filterer is built with; the filterer applies the checks itself.
 */
class FilterChecker
