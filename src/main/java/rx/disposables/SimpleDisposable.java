/*
 * Tracks only a disposed flag while acting as a container. add reports true until disposal but
 * does not keep its argument, and remove and delete always report false.
 */
package rx.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

public final class SimpleDisposable implements Disposable, DisposableContainer  {

    /**
     * Volatile, so the unsynchronized fast checks see a disposal made on another thread.
     */
    public volatile boolean disposed;

    @Override
    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                // Rechecked under the lock because dispose may have run after the first check.
                if (!disposed) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean remove(Disposable disposable) {
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        synchronized (this) {
            if (!disposed) {
                disposed = true;
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
