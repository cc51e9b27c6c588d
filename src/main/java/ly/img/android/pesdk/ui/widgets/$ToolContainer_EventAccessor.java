/*
 * Lets a ToolContainer follow changes to the tool stack. The static block registers the single key
 * TOOL_STACK_CHANGED in the main-thread table and creates the init call. applyToolStack forwards
 * the UiStateMenu model to onToolStackChanged. applyToolStackThreaded posts a main-thread task
 * when the event set has that key as an init call.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ToolContainer_EventAccessor implements EventAccessorInterface {

    private static final TreeMap<String, Call> synchronyCalls;
    private static final TreeMap<String, Call> mainThreadCalls;
    private static final TreeMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        synchronyCalls = new TreeMap<>();
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new WidgetEventCall(13));
        initCall = new WidgetEventCall(14);
    }

    public static void dispatchToolStackThreaded(EventSetInterface eventSet, Object obj,
            boolean z) {
        applyToolStackThreaded(eventSet, obj, z);
    }

    public static void dispatchToolStack(EventSetInterface eventSet, Object obj, boolean z) {
        applyToolStack(eventSet, obj, z);
    }

    private static void applyToolStack(EventSetInterface eventSet, Object obj, boolean z) {
        ToolContainer toolContainer = (ToolContainer) obj;
        // When the flag is true, the container is left untouched and the UiStateMenu model is
        // never fetched; only a false flag reaches onToolStackChanged. This is the only dispatcher
        // in these accessors that reads the boolean.
        if (z) {
            return;
        }
        toolContainer.onToolStackChanged(
                eventSet.getStateModel(UiStateMenu.class));
    }

    private static void applyToolStackThreaded(EventSetInterface eventSet, Object obj,
            boolean z) {
        ToolContainer toolContainer = (ToolContainer) obj;
        // One key means one check, so each call posts at most one task.
        if (eventSet.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new $ToolContainer_EventAccessor$1(toolContainer, eventSet));
        }
    }

    @Override
    @NonNull
    public Call getInitCall() {
        // Static init call shared by all instances.
        return initCall;
    }

    @Override
    @NonNull
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
