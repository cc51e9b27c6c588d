package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupK {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupK() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.ui.panels.BrushToolPanel.class, new ly.img.android.pesdk.ui.panels.$BrushToolPanel_EventAccessor());
        map.put(ly.img.android.pesdk.ui.widgets.buttons.CancelButton.class, new ly.img.android.pesdk.ui.widgets.buttons.$CancelButton_EventAccessor());
        return map;
    }
}
