package app.status;

import com.obmevia.sightplanmobile.sharedui.BottomActionButton;
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment;
import com.obmevia.sightplanmobile.shared.filtering.AdapterTaskRunnable;

import timber.log.Timber;

/**
 * value is a color in mode 0, the argument to b in mode 1, and a View visibility constant in the
 * default mode.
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
         ((AssetRequestValues)target).backgroundView.setBackgroundColor(value);
         break;
      case 1:
         com.brandongogetap.stickyheaders.c stickyHeader = (com.brandongogetap.stickyheaders.c)target;
         if (stickyHeader.h) {
            stickyHeader.b(value);
         }
         break;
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
