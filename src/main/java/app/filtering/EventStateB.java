package app.filtering;

import imageutil.ImageUtils;

/**
 * Adds nothing, so all its behaviour comes from ImageUtils.
 */
public final class EventStateB extends ImageUtils {
}
