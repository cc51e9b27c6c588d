package observation;

import com.obmevia.sightplanlib.util.observation.ObmeViaObservable;
import com.obmevia.sightplanlib.util.observation.Subscriber;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public final class SubscriberRegistry {
    public final ObmeViaObservable observable;
    /**
     * Copy-on-write lets a subscriber unsubscribe inside onChanged. The running loop keeps the
     * snapshot taken when it started.
     */
    public final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public SubscriberRegistry(ObmeViaObservable observable) {
        this.observable = observable;
    }

    public final void notifySubscribers(Object changeResult) {
        Timber.v("onNextChange() called with: changeResult = [" + changeResult + "]");
    
        for (Subscriber subscriber : subscribers) {
            // A subscriber that throws stops delivery to the ones after it.
            subscriber.onChanged(changeResult);
        }
    }

    /** {@link #notifySubscribers} under the name the task editor uses to push its pending model. */
    public final void sendUpdate(Object changeResult) {
        notifySubscribers(changeResult);
    }

    /**
     * @param callback (runs on the same thread the source {@link ObmeViaObservable} was notified)
     * @return object used to unsubscribe purposefully at your leisure.
     */
    public final SubscriptionHandle subscribe(Subscriber callback) {
    
        // A duplicate subscribe throws, so each subscriber is notified at most once per change.
        if (subscribers.contains(callback)) {
            throw new IllegalStateException(String.format(Locale.ENGLISH,
                "Subscriber already subscribed: %s -> %s", observable, callback));
        }
    
        subscribers.add(callback);
    
        return new SubscriptionHandle(callback, this);
    }
}
