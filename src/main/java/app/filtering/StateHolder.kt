package app.filtering

import imageutil.ImageUtils

/**
 * Wraps a single state value.
 */
class StateHolder(val state: ImageUtils)
