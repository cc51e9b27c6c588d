package com.obmevia.sightplanmobile.sharedui.sharedDetails;

/**
 * Final class with no members, so it holds no state and offers no methods.
 */
public final class SharedDetailsUtils {
}
