package app.filtering;

import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.ImagePerfState;
import com.facebook.fresco.ui.common.VisibilityState;

import imageutil.ImageUtils;

/**
 * A tab-layout state posted through StateHolder; its type is all it carries.
 */
public final class EventStateA extends ImageUtils {
    // A tab-layout state only tells the screens which constraints to apply: the members that
    // ImageUtils leaves abstract do nothing here.
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void setEnabled(boolean value) {
    }

    @Override
    public void notifyListenersOfVisibilityStateUpdate(ImagePerfState state, VisibilityState visibilityState) {
    }

    @Override
    public void notifyStatusUpdated(ImagePerfState state, ImageLoadStatus imageLoadStatus) {
    }
}
