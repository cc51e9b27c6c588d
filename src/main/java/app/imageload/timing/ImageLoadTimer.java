package app.imageload.timing;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.debug.DebugControllerOverlayDrawable;
import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Measures the time from submitting an image request until the final image is set and hands it
 * to the attached drawable, which is then redrawn.
 */
public final class ImageLoadTimer extends BaseControllerListener<ImageInfo> {

  public DebugControllerOverlayDrawable drawable;
  public long startTime;

  @Override public final void onSubmit(String id, Object callerContext) {
    startTime = System.currentTimeMillis();
  }

  @Override public final void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
    // If onSubmit never ran, startTime is still 0 and the duration becomes the full wall-clock
    // time; with a null drawable the result is dropped.
    long duration = System.currentTimeMillis() - startTime;
    if (null != drawable) {
      drawable.setFinalImageTimeMs(duration);
      drawable.invalidateSelf();
    }
  }
}
