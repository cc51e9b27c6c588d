package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupH {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupH() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.backend.views.GlGround.class, new ly.img.android.pesdk.backend.views.$GlGround_EventAccessor());
        map.put(ly.img.android.pesdk.ui.widgets.TrimSlider.class, new ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor());
        return map;
    }
}
