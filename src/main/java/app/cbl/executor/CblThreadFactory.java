/*
 * Creates worker threads named with a prefix and a number from an atomic counter, starting at 1,
 * so concurrent calls still get distinct names. Each thread gets a kind-0 handler that logs
 * uncaught exceptions to the database log domain.
 */
package app.cbl.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CblThreadFactory implements ThreadFactory {
   public final String namePrefix = "CBL Worker #";
   public final AtomicInteger threadCounter = new AtomicInteger(0);

   @Override
   public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, this.namePrefix + this.threadCounter.incrementAndGet());
      thread.setUncaughtExceptionHandler(new DispatchingUncaughtHandler(thread, 0));
      return thread;
   }
}
