package app.query;

import app.status.DebouncedClickListener2;

/**
 * A runnable posted to a view. kind 2 (the only one built, by DebouncedClickListener2) ends the
 * listener's busy period, so the next click or long click gets through again.
 */
public final class PostedActionRunnable implements Runnable {
   public final Object target;
   public final int kind;

   public PostedActionRunnable(Object target, int kind) {
      this.target = target;
      this.kind = kind;
   }

   @Override
   public void run() {
      if (this.kind == 2) {
         ((DebouncedClickListener2) this.target).inputBusy.set(false);
      }
   }
}
