package accessors;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * One share of the photo editor's event accessors: each class whose events are wired maps to its
 * generated accessor. The twelve groups together hold every accessor.
 */
public final class EventAccessorGroupJ {
    public static final Map<Class<?>, EventAccessorInterface> accessors = build();

    private EventAccessorGroupJ() {
    }

    private static Map<Class<?>, EventAccessorInterface> build() {
        Map<Class<?>, EventAccessorInterface> map = new HashMap<>();
        map.put(ly.img.android.pesdk.ui.model.state.UiState.class, new ly.img.android.pesdk.ui.model.state.$UiState_EventAccessor());
        map.put(ly.img.android.pesdk.ui.widgets.buttons.AcceptTextButton.class, new ly.img.android.pesdk.ui.widgets.buttons.$AcceptTextButton_EventAccessor());
        return map;
    }
}
