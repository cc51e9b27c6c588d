// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** A task for the main thread. */
    public abstract static class MainThreadRunnable implements Runnable {
        public void invoke() {
            runOnMainThread(this);
        }
    }

    /** Lets one thread wait until another has done its part. */
    public static class ThreadSync {
        private boolean released;

        public synchronized void block() throws InterruptedException {
            while (!released) {
                wait();
            }
        }

        public synchronized void release() {
            released = true;
            notifyAll();
        }
    }

    /** A ThreadSync whose waiter spins instead of sleeping. */
    public static class HotWaitThreadSync extends ThreadSync {
    }

    public static boolean thisIsUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (thisIsUiThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
