package app.status;

import android.app.Activity;

import com.obmevia.sightplanmobile.sharedui.ActivityOrientationSetter;

/**
 * Uses only the interface's default behaviour. Kotlin compiles that default into
 * ActivityOrientationSetter.DefaultImpls, which a Java implementor calls itself.
 */
public final class DefaultOrientationSetter implements ActivityOrientationSetter {
    @Override
    public void setActivityOrientation(Activity activity, boolean shouldCheckIfForcedPortrait) {
        ActivityOrientationSetter.DefaultImpls.setActivityOrientation(this, activity, shouldCheckIfForcedPortrait);
    }
}
