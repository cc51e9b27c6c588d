/*
 * Observable of model changes whose watched ids depend on the kind fixed at construction; every
 * subscription registers with the parent first and then pushes current data at once.
 */
package app.views;

import app.customfields.TaskDetailCustomFieldCallback;

import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable;

import io.reactivex.rxjava3.core.Observer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class WatchedModelObservable extends ProvidedModelChangeObservable {
    public final Object source;
    public final int kind;

    public WatchedModelObservable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
    public final List getWatchedModels() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 watch only the single id string in source, returned in an
                // immutable one-element list.
                return Collections.singletonList((String) this.source);
            case 1:
                return Collections.singletonList((String) this.source);
            default:
                // Other kinds watch three docIds from the callback, in the order location root,
                // progress item, user, returned in a fixed-size list.
                TaskDetailCustomFieldCallback taskDetailCustomFieldCallback = (TaskDetailCustomFieldCallback) this.source;
                return Arrays.asList(taskDetailCustomFieldCallback.locationRoot.docId(), taskDetailCustomFieldCallback.progressItem.docId(), taskDetailCustomFieldCallback.user.docId());
        }
    }

    @Override
    public final void subscribeActual(Observer observer) {
        switch (this.kind) {
            case 0:
                // The observer is registered before pushCurrentData(true), so the push comes after
                // subscription; all kinds share this order.
                super.subscribeActual(observer);
                pushCurrentData(true);
                return;
            case 1:
                super.subscribeActual(observer);
                pushCurrentData(true);
                return;
            default:
                super.subscribeActual(observer);
                pushCurrentData(true);
                return;
        }
    }
}
