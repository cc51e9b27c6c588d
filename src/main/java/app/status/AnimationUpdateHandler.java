package app.status;

import android.animation.ValueAnimator;

import ly.img.android.pesdk.backend.model.state.EditorShowState;

/**
 * Mode 0 needs an animator whose values are Integer colors. Every other mode forwards to
 * EditorShowState.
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
      default:
         EditorShowState.a((EditorShowState)target, animator);
         break;
      }
   }
}
