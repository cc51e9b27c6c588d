// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state.manager;

/** A state model: bound to a StateHandler, it reaches the other models and dispatches events. */
public abstract class StateObservable {

    /** Thrown when a model that is bound to no StateHandler is asked for another model. */
    public static class StateUnboundedException extends RuntimeException {
        public StateUnboundedException(String message) {
            super(message);
        }
    }

    private StateHandler stateHandler;
    private SettingsHolderInterface settingsHolder;

    public void onBind(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        this.settingsHolder = stateHandler;
    }

    public void onBind(SettingsHolderInterface settingsHolder) {
        this.settingsHolder = settingsHolder;
    }

    public boolean hasStateHandler() {
        return stateHandler != null;
    }

    public StateHandler getStateHandler() {
        if (stateHandler == null) {
            throw new StateUnboundedException(getClass().getName() + " is not bound to a StateHandler");
        }
        return stateHandler;
    }

    public <T extends StateObservable> T getStateModel(Class<T> type) {
        if (settingsHolder == null) {
            throw new StateUnboundedException(getClass().getName() + " is not bound");
        }
        return settingsHolder.getSettingsModel(type);
    }

    public <T extends StateObservable> T getSettingsModel(Class<T> type) {
        return getStateModel(type);
    }

    public void dispatchEvent(String event) {
        if (stateHandler != null) {
            stateHandler.dispatch(event);
        }
    }
}
