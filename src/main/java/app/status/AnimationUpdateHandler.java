package app.status;

import android.animation.ValueAnimator;


/**
 * Mode 0 (the only one the app builds) needs a SwipeRowModel target, whose content view takes the
 * animator's values, Integer colors, as its background.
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
         ((SwipeRowModel)target).contentView.setBackgroundColor(((Integer)animator.getAnimatedValue()).intValue());
         break;
      // Other modes were the photo editor's own show-state animation (built only by the editor).
      default:
         break;
      }
   }
}
