package app.status;

import android.animation.ValueAnimator;


/**
 * Mode 0 (the only one the app builds) needs an animator whose values are Integer colors.
 */
public final class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
   public final Object target;
   public final int mode;

   public AnimationUpdateHandler(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch(mode) {
      case 0:
         ((AssetRequestValues)target).backgroundView.setBackgroundColor(((Integer)animator.getAnimatedValue()).intValue());
         break;
      // Other modes were the photo editor's own show-state animation (built only by the editor).
      default:
         break;
      }
   }
}
