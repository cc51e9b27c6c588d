/*
 * Base listener for clicks and long clicks that lets one input through and then blocks further
 * input while the shared inputBusy flag stays set. Subclasses supply onDebouncedClick and may
 * override onLongClickAction. Each accepted input posts resetRunnable on the view after
 * minIntervalMs, which defaults to 100.
 */
package app.status;

import android.view.View;

import app.query.PostedActionRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public abstract class DebouncedClickListener2 implements View.OnClickListener, View.OnLongClickListener {
   public final PostedActionRunnable resetRunnable;
   public final AtomicBoolean inputBusy;
   public long minIntervalMs = 100L;

   public DebouncedClickListener2() {
      this.inputBusy = new AtomicBoolean(false);
      this.resetRunnable = new PostedActionRunnable(this, 2);
   }

   public DebouncedClickListener2(long minIntervalMs) {
      this.inputBusy = new AtomicBoolean(false);
      this.resetRunnable = new PostedActionRunnable(this, 2);
      this.minIntervalMs = minIntervalMs;
   }

   public abstract void onDebouncedClick(View view);

   public void onLongClickAction(View view) {
   }

   @Override
   public final void onClick(View view) {
      // compareAndSet checks and claims the flag in one atomic step, so of two near-simultaneous
      // taps only one reaches onDebouncedClick; clicks and long clicks share the flag, so each
      // blocks the other.
      if (!this.inputBusy.compareAndSet(false, true)) {
         Timber.v("- Blocking mash input on [%s]", new Object[]{view});
      } else {
         this.onDebouncedClick(view);
         view.postDelayed(this.resetRunnable, this.minIntervalMs);
      }
   }

   @Override
   public final boolean onLongClick(View view) {
      boolean abort = !this.inputBusy.compareAndSet(false, true);
      if (abort) {
         Timber.v("- Blocking mash input on [%s]", new Object[]{view});
      }

      if (abort) {
         // A blocked long click still returns true, so the event is consumed either way.
         return true;
      } else {
         this.onLongClickAction(view);
         view.postDelayed(this.resetRunnable, this.minIntervalMs);
         return true;
      }
   }
}
