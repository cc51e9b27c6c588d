/*
 * Observable whose reset replaces the held value with EventState.INSTANCE.
 */
package app.observable;

public final class ResetValueAction extends ObservableLiveData {

    public void reset() {
        setValue(EventState.INSTANCE);
    }
}
