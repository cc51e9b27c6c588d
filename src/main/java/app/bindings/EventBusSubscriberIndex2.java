/*
 * Prebuilt EventBus subscriber index that maps each subscriber class to the names and event types
 * of its subscriber methods, so EventBus can register those classes without a reflective method
 * scan. The map is filled once in the static block and then only read through getSubscriberInfo.
 */
package app.bindings;

import com.obmevia.sightplanlib.multiStores.locationSummaries.PullSyncIdleObservable;
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.network.NetworkChangeObserver;
import app.network.NetworkStatusChangeEvent;

public final class EventBusSubscriberIndex2 implements SubscriberInfoIndex {
    public static final HashMap subscriberInfos = new HashMap<>();

    static {
        SubscriberMethodInfo[] networkChangeObserverSubscriberMethodInfos = {
                new SubscriberMethodInfo("onNetworkStateChanged", NetworkStatusChangeEvent.class),
        };
        // The true argument tells EventBus to also check the class's superclasses for subscriber
        // methods.
        SubscriberInfo subscriberInfo = new SimpleSubscriberInfo(NetworkChangeObserver.class, true, networkChangeObserverSubscriberMethodInfos);
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);

        SubscriberMethodInfo[] pullSyncIdleObservableSubscriberMethodInfos = {
                new SubscriberMethodInfo("onSyncChanged", SyncEvent.CurrentSyncState.class),
        };
        // Registers onSyncChanged on PullSyncIdleObservable.IdleDisposable for
        // SyncEvent.CurrentSyncState events.
        subscriberInfo = new SimpleSubscriberInfo(PullSyncIdleObservable.IdleDisposable.class, true, pullSyncIdleObservableSubscriberMethodInfos);
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class subscriberClass) {
        // Returns null for any class not in the index, which leaves that class to EventBus's other
        // lookup paths.
        SubscriberInfo info = (SubscriberInfo) subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
