package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupA {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupA() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.backend.model.state.EditorShowState.class, new ly.img.android.pesdk.backend.model.state.$EditorShowState_EventAccessor());
        map.put(ly.img.android.pesdk.ui.panels.MenuToolPanel.class, new ly.img.android.pesdk.ui.panels.$MenuToolPanel_EventAccessor());
        map.put(ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel.class, new ly.img.android.pesdk_mobile_ui_sprite_duration.panels.$SpriteDurationToolPanel_EventAccessor());
        return map;
    }
}
