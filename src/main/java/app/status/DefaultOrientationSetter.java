package app.status;

import com.obmevia.sightplanmobile.sharedui.ActivityOrientationSetter;

/**
 * Declares no members, so it uses only the interface's default behaviour.
 */
public final class DefaultOrientationSetter implements ActivityOrientationSetter {
}
