// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventSetInterface;

/** Holds one instance of each state model and hands events between them. */
public class StateHandler implements SettingsHolderInterface, EventSetInterface {

    /** Thrown when no StateHandler is found for a view's context. */
    public static class StateHandlerNotFoundException extends RuntimeException {
        public StateHandlerNotFoundException(String message) {
            super(message);
        }
    }

    /** Implemented by an editor context that carries a StateHandler. */
    public interface StateHandlerContext {
        StateHandler getStateHandler();
    }

    private final Map<Class<?>, StateObservable> models = new HashMap<>();
    private final SettingsHolderInterface settings;

    public StateHandler(SettingsHolderInterface settings) {
        this.settings = settings;
    }

    public StateHandler() {
        this(null);
    }

    /** The StateHandler of the editor that the context belongs to. */
    public static StateHandler findInViewContext(Context context) throws StateHandlerNotFoundException {
        Context current = context;
        while (current != null) {
            if (current instanceof StateHandlerContext) {
                return ((StateHandlerContext) current).getStateHandler();
            }
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        throw new StateHandlerNotFoundException("No editor StateHandler for " + context);
    }

    @Override
    public synchronized <T extends StateObservable> T getSettingsModel(Class<T> type) {
        StateObservable model = models.get(type);
        if (model == null) {
            if (settings != null && ImglySettings.class.isAssignableFrom(type)) {
                model = settings.getSettingsModel(type);
            } else {
                try {
                    model = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            }
            models.put(type, model);
            model.onBind(this);
        }
        return type.cast(model);
    }

    /** The model of that class, as stateHandler[Type::class.java] reads in Kotlin. */
    public <T extends StateObservable> T get(Class<T> type) {
        return getSettingsModel(type);
    }

    public <T extends StateObservable> T get(kotlin.reflect.KClass<T> type) {
        return getSettingsModel(kotlin.jvm.JvmClassMappingKt.getJavaClass(type));
    }

    @Override
    public <T extends StateObservable> T getStateModel(Class<T> type) {
        return getSettingsModel(type);
    }

    /** No editor runs, so events reach no handler. */
    public void dispatch(String event) {
    }

    @Override
    public boolean hasInitCall(String event) {
        return false;
    }

    @Override
    public void setTimeOut(int millis, Object object, TimeOutCallback callback) {
    }

    public void registerSettingsEventListener(ly.img.android.pesdk.ui.widgets.EditorRootView a0) {
    }

    public void unregisterSettingsEventListener(ly.img.android.pesdk.ui.widgets.EditorRootView a0) {
    }
}
