/*
 * Tracks, per target URI, the listeners waiting on a fetch, and notifies them once the fetch
 * succeeds or fails. queueListenerForUri adds a listener but ignores one already queued for that
 * URI, compared by identity. alertListenersOfFetch or alertListenersOfFailure then calls each
 * listener in queue order and drops the URI's entry. One ReentrantLock guards the shared map, and
 * because the lock is reentrant, the helper methods can take it again while a caller already holds
 * it.
 */
package com.obmevia.sightplanlib.model.attachment;

import android.net.Uri;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

class FetchAlertHelper {
    private final HashMap<String, ArrayList<FetchListener>> alertMapping;
    private final ReentrantLock lock;
    /**
     * Shared instance created lazily by getInstance. The constructor is public, so other instances
     * with their own maps can exist.
     */
    private static FetchAlertHelper INSTANCE;

    public static synchronized FetchAlertHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FetchAlertHelper();
        }
        return INSTANCE;
    }

    public FetchAlertHelper() {
        this.lock = new ReentrantLock();
        this.alertMapping = new HashMap<>();
    }

    private boolean listenerAlreadyQueued(String targetUri, FetchListener listener) {
        lock.lock();
        ArrayList<FetchListener> listeners = ensureListForTarget(targetUri);
        long listenerCount = listeners.size();
        for (int i = 0; i < listenerCount; i++) {
            FetchListener queuedListener = listeners.get(i);
            if (queuedListener == listener) {
                lock.unlock();
                return true;
            }
        }
        lock.unlock();
        return false;

    }

    private ArrayList<FetchListener> ensureListForTarget(String targetUri) {
        lock.lock();
        ArrayList<FetchListener> listeners = alertMapping.get(targetUri);
        if (listeners == null) {
            listeners = new ArrayList<>();
            alertMapping.put(targetUri, listeners);
        }
        lock.unlock();
        return listeners;
    }

    public void alertListenersOfFetch(String targetUri, SPAttachment attachment, Uri localUri) {
        lock.lock();
        try {
            ArrayList<FetchListener> listeners = ensureListForTarget(targetUri);
            int listenerCount = listeners.size();
            for (int i = 0; i < listenerCount; i++) {
                FetchListener listener = listeners.get(i);
                listener.onAttachmentFetched(attachment, localUri);
            }
        } finally {
            // Removal runs in finally, so the entry is dropped even if a listener throws, and a
            // later fetch of that URI starts with an empty queue.
            alertMapping.remove(targetUri);
            lock.unlock();
        }
    }

    public void alertListenersOfFailure(String targetUri, SPAttachment attachment) {
        lock.lock();
        try {
            ArrayList<FetchListener> listeners = ensureListForTarget(targetUri);
            int listenerCount = listeners.size();
            for (int i = 0; i < listenerCount; i++) {
                FetchListener listener = listeners.get(i);
                listener.onAttachmentFetchFailed(attachment);
            }
        } finally {
            alertMapping.remove(targetUri);
            lock.unlock();
        }
    }

    public void queueListenerForUri(String targetUri, FetchListener listener) {
        if (listenerAlreadyQueued(targetUri, listener)) {
            Timber.v("Listener [%s] already awaiting callback from [%s].", listener, targetUri);
            return;
        }
        lock.lock();
        ArrayList<FetchListener> listeners = ensureListForTarget(targetUri);
        listeners.add(listener);
        lock.unlock();
    }

    /**
     * True when at least one listener waits on url. The call leaves an empty list behind for an
     * unknown url, which still reads as not in flight.
     */
    public boolean targetIsInFlight(String url) {
        ArrayList<FetchListener> listeners = ensureListForTarget(url);
        long listenerCount = listeners.size();
        return listenerCount > 0;
    }
}
