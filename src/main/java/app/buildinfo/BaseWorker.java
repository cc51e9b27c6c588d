/*
 * Each worker owns one HandlerThread, named by the given name, which starts in the constructor and
 * runs all work posted through postWork and postWorkDelayed. Once teardown is pending or done,
 * those methods drop new work. Teardown can happen at once through destroyBase, which calls
 * releaseWorker on the caller's thread. It can also be deferred through postDestroyBase, which
 * marks the worker as awaiting destroy and queues a DeferredActionRunnable behind work already
 * posted. releaseWorker clears the queue, stops and drops the thread and handler, then calls the
 * subclass's destroy.
 */
package app.buildinfo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.query.DeferredActionRunnable;

import timber.log.Timber;

public abstract class BaseWorker {

  private Context workerContext;
  private String UNIQUE_WORKER_NAME;
  private HandlerThread workerThread;
  private Handler workerHandler;
  /**
   * The flag is volatile so that a teardown started on one thread is seen at once by posting calls
   * on others.
   */
  private volatile boolean isDestroyed = false;

  private volatile boolean isAwaitingDestroy = false;

  /**
   * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
   * handler is usable as soon as the constructor returns.
   */
  public BaseWorker(Context context, String uniqueWorkerName) {
    setWorkerContext(context);
    this.UNIQUE_WORKER_NAME = uniqueWorkerName;
    workerThread = new HandlerThread(uniqueWorkerName);
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  public static String workerNameOf(BaseWorker baseWorker) {
    return baseWorker.UNIQUE_WORKER_NAME;
  }

  public final boolean isPendingOrDestroyed() {
    return isAwaitingDestroy || isDestroyed;
  }

  /**
   * The destroyed flag is set first so that concurrent posts are refused before the queue is
   * cleared. The handler and thread must still be set on entry, because both are null afterwards.
   * destroy() runs last, on the calling thread, after the looper has been told to quit.
   */
  public final void releaseWorker() {
    isDestroyed = true;
    workerHandler.removeCallbacksAndMessages(null);

    boolean didStopThread = workerThread.quit();
    if (!didStopThread) {
      Timber.e("DID NOT STOP THREAD %s", workerThread.getName());
    }
    workerThread.interrupt();
    workerHandler = null;
    workerThread = null;
    //call abstract method destroy() in sub-classes
    destroy();
  }

  /**
   * This path skips any runnables still queued, because releaseWorker removes them before stopping
   * the thread.
   */
  public void destroyBase() {
    if (isPendingOrDestroyed()) {
      Timber.e("%s is already destroyed", this);
      return;
    }
    Timber.v("Running immediate tear down of worker = %s", UNIQUE_WORKER_NAME);

    releaseWorker();
  }

  public Context getWorkerContext() {
    return workerContext;
  }

  public boolean isDestroyed() {
    return isPendingOrDestroyed();
  }

  /**
   * Setting the flag first refuses new posts. Runnables already queued still run before the
   * deferred action, since a Handler runs plain posts in the order they were posted.
   */
  public void postDestroyBase() {
    if (isPendingOrDestroyed()) {
      Timber.e("%s is already destroyed", this);
      return;
    }
    isAwaitingDestroy = true;
    workerHandler.post(new DeferredActionRunnable(this, 18));
  }

  public void postWork(Runnable runnable) {
    if (isPendingOrDestroyed()) {
      return;
    }

    // The handler is read into a local so that releaseWorker nulling the field between the check
    // and the post cannot cause a NullPointerException here.
    Handler handler = workerHandler;
    if (handler != null) {
      handler.post(runnable);
    }
  }

  public void postWorkDelayed(Runnable runnable, long delay) {
    if (isPendingOrDestroyed()) {
      return;
    }
    Handler handler = workerHandler;
    if (handler != null) {
      handler.postDelayed(runnable, delay);
    }
  }

  /**
   * Discards all pending work and swaps in a fresh thread and handler under the same name. The
   * destroyed and awaiting flags are left unchanged.
   */
  public void recreateHandler() {
    workerHandler.removeCallbacksAndMessages(null);

    boolean didStopThread = workerThread.quit();
    if (!didStopThread) {
      Timber.e("DID NOT STOP THREAD %s", workerThread.getName());
    }
    workerThread.interrupt();
    workerHandler = null;
    workerThread = null;
    workerThread = new HandlerThread(UNIQUE_WORKER_NAME);
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  /**
   * This takes a java.lang.Thread priority from 1 to 10; values outside that range throw. It
   * applies only to the current thread, so recreateHandler loses it.
   */
  public void setThreadPriority(int priority) {
    workerThread.setPriority(priority);
  }

  public void setWorkerContext(Context context) {
    this.workerContext = context;
  }

  @Override
  public String toString() {
    String sb = "BaseWorker{" + "isDestroyed=" + isDestroyed + ", isAwaitingDestroy="
      + isAwaitingDestroy + ", UNIQUE_WORKER_NAME='" + UNIQUE_WORKER_NAME + '\'' +
      '}';
    return sb;
  }

  public abstract void beginWork();

  public abstract void destroy();
}
