/*
 * Keeps one shared orientation observer that passes its snapped rotation to listeners held by weak
 * references, so a collected listener drops out without being removed. getInstance builds it from
 * a Context, whose constructor creates and enables an OrientationHandler bound to this observer.
 * Every add or remove first prunes cleared references.
 */
package app.media2;

import android.content.Context;

import com.obmevia.sightplanlib.util.OrientationProvider.OrientationProviderListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({"unused", "UnusedAssignment"})
public final class OrientationObserver {

    public static OrientationObserver instance;

    /**
     * @return The OrientationObserver instance
     */
    public static OrientationObserver getInstance(final Context context) {
        // Later calls ignore their Context and return the first instance.
        return instance != null ? instance : (instance = new OrientationObserver(context));
    }

    public final Object listeners;

    public void pruneListeners() {
        final ArrayList<WeakReference<OrientationProviderListener>> list =
                ((ArrayList<WeakReference<OrientationProviderListener>>) listeners);
        // Cleared references are collected first and removed afterwards, so the list is not
        // changed while it is indexed.
        final ArrayList<WeakReference<OrientationProviderListener>> removeMe = new ArrayList<>(list.size());

        for(int i = 0, s = list.size(); i < s; ++i) {
            if(list.get(i).get() == null) {
                removeMe.add(list.get(i));
            }
        }

        for(WeakReference<OrientationProviderListener> item : removeMe) {
            list.remove(item);
        }
    }

    public void removeListener(OrientationProviderListener listener) {
        pruneListeners();

        final ArrayList<WeakReference<OrientationProviderListener>> list =
                ((ArrayList<WeakReference<OrientationProviderListener>>) listeners);

        WeakReference<OrientationProviderListener> removeMe = null;
        for(int i = 0, s = list.size(); i < s; ++i) {
            // Compared by identity; only the first match is removed.
            if(list.get(i).get() == listener) {
                removeMe = list.get(i); break;
            }
        }
        if(removeMe != null) {
            list.remove(removeMe);
        }
    }

    public void addListener(final OrientationProviderListener listener, final boolean notifyImmediately) {
        pruneListeners();

        ((ArrayList<WeakReference<OrientationProviderListener>>) listeners)
                .add(new WeakReference<>(listener));

        if(notifyImmediately) {
            listener.orientationUpdate(snappedRotation, false);
        }
    }

    public int rotation;
    public int snappedRotation;

    public OrientationObserver(final Context context) {
        // Only this constructor stores the ArrayList that the listener methods cast listeners to;
        // the others store an array or null.
        listeners = new ArrayList<WeakReference<OrientationProviderListener>>();
        rotation = 0;
        snappedRotation = 0;
        final OrientationHandler handler = new OrientationHandler(this, context, 0);
        handler.enable();
    }

    public OrientationObserver() {
        listeners = new OrientationObserver[256];
        rotation = 0;
        snappedRotation = 0;
    }

    public OrientationObserver(int value, int bits) {
        listeners = null;
        rotation = value;
        // Low three bits of bits, where 0 stands for 8
        int low = bits & 7;
        // For example bits 13 gives 5 and bits 16 gives 0, stored as 8, so the value is 1 to 8.
        snappedRotation = low == 0 ? 8 : low;
    }
}
