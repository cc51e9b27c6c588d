package app.status;

import com.obmevia.sightplanmobile.sharedui.BottomActionButton;
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment;
import com.obmevia.sightplanmobile.shared.filtering.AdapterTaskRunnable;

import timber.log.Timber;

/**
 * value is a color in mode 0 (the row's content view background) and a View visibility constant
 * in the default mode.
 */
public final class DeferredActionRunnable implements Runnable {
   public final Object target;
   public final int value;
   public final int mode;

   public DeferredActionRunnable(Object target, int value, int mode) {
      this.mode = mode;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void run() {
      switch(mode) {
      case 0:
         ((SwipeRowModel)target).contentView.setBackgroundColor(value);
         break;
      // 1 (the sticky-headers library's own header positioning) was a library role the app never
      // builds; it is left out.
      default:
         AdapterTaskRunnable task = (AdapterTaskRunnable)target;
         // Visibility changes for a detached fragment are dropped.
         if (((AbstractFilterFragment)task.primary).fragmentIsDetached()) {
            Timber.v("Dropping event; ui is detached", new Object[0]);
         } else {
            ((BottomActionButton)task.secondary).setVisibility(value);
         }
      }
   }
}
