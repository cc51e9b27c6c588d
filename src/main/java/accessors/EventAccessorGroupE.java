package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupE {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupE() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.backend.model.state.TransformSettings.class, new ly.img.android.pesdk.backend.model.state.$TransformSettings_EventAccessor());
        map.put(ly.img.android.pesdk.ui.widgets.ImgLyTitleBar.class, new ly.img.android.pesdk.ui.widgets.$ImgLyTitleBar_EventAccessor());
        return map;
    }
}
