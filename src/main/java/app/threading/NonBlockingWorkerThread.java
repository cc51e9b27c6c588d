/*
 * A plain Thread that also carries RxJava's NonBlockingThread marker interface and adds no
 * behavior.
 */
package app.threading;

import io.reactivex.internal.schedulers.NonBlockingThread;

public final class NonBlockingWorkerThread extends Thread implements NonBlockingThread {
    public NonBlockingWorkerThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
