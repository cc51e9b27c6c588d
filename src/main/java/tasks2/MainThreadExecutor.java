/*
 * Runs each task later on the Android main thread.
 */
package tasks2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final void execute(Runnable runnable) {
        // Creates a new main-looper Handler on every call. The runnable is queued, never run
        // inline, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
