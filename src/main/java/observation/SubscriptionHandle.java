/*
 * A token returned on subscribe that removes one subscriber from its registry's subscriber list.
 */
package observation;

import com.obmevia.sightplanlib.util.observation.Subscriber;

import timber.log.Timber;

public final class SubscriptionHandle {
    public final Subscriber subscriber;
    public final SubscriberRegistry registry;

    public SubscriptionHandle(Subscriber subscriber, SubscriberRegistry registry) {
        this.subscriber = subscriber;
        this.registry = registry;
    }

    public final void unsubscribe() {
        boolean removed = registry.subscribers.remove(subscriber);
        
        // Calling unsubscribe twice, or for a subscriber never added, only logs an error naming
        // the observable and the subscriber; no exception is thrown.
        if (!removed) {
            Timber.e("---------------------------\n"
                + "Subscriber was NOT subscribed to ObmeViaObservable! : %s -!> %s\n"
                + "---------------------------",
                registry.observable, subscriber
            );
        }
    }
}
