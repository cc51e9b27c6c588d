package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupC {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupC() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.backend.model.state.LayerListSettings.class, new ly.img.android.pesdk.backend.model.state.$LayerListSettings_EventAccessor());
        map.put(ly.img.android.pesdk.ui.viewholder.ColorViewHolder.class, new ly.img.android.pesdk.ui.viewholder.$ColorViewHolder_EventAccessor());
        map.put(ly.img.android.pesdk.ui.panels.TextOptionToolPanel.class, new ly.img.android.pesdk.ui.panels.$TextOptionToolPanel_EventAccessor());
        return map;
    }
}
