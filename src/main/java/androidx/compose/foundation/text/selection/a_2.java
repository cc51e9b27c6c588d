/*
 * Captures one object and two flags for two callbacks. Case 0 sets semantics for a selection
 * handle through an OffsetProvider, and any other id is a DraggableAnchorsConfig callback for
 * SwipeToDismissBox.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.foundation.gestures.DraggableAnchorsConfig;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object d;
    public final boolean b;
    public final boolean c;

    /**
     * target is stored in d. It must be an OffsetProvider for id 0 and an IntSize for any other
     * id.
     */
    public a_2(int id, Object target, boolean first, boolean second) {
        this.a = id;
        this.d = target;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                // The two flags keep constructor order, first then second.
                return AndroidSelectionHandles_androidKt.d((OffsetProvider) this.d, this.b, this.c, (SemanticsPropertyReceiver) argument);
            default:
                return SwipeToDismissBoxKt.b((IntSize) this.d, this.b, this.c, (DraggableAnchorsConfig) argument);
        }
    }
}
