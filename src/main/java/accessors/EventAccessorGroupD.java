package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupD {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupD() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.backend.model.state.LoadState.class, new ly.img.android.pesdk.backend.model.state.$LoadState_EventAccessor());
        map.put(ly.img.android.pesdk.ui.widgets.EditorRootView.class, new ly.img.android.pesdk.ui.widgets.$EditorRootView_EventAccessor());
        map.put(ly.img.android.pesdk.ui.panels.TransformToolPanel.class, new ly.img.android.pesdk.ui.panels.$TransformToolPanel_EventAccessor());
        return map;
    }
}
