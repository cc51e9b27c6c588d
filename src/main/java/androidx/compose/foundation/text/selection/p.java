/*
 * Binds a TextDragObserver to one of three pointer-change callbacks in SelectionGesturesKt. invoke
 * passes the observer first and the PointerInputChange second.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function1;

public final class p implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final TextDragObserver b;

    public p(TextDragObserver observer, int id) {
        this.a = id;
        this.b = observer;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                return SelectionGesturesKt.c(this.b, (PointerInputChange) argument);
            case 1:
                return SelectionGesturesKt.d(this.b, (PointerInputChange) argument);
            // Ids 2 and above, and negatives, reach this call.
            default:
                return SelectionGesturesKt.e(this.b, (PointerInputChange) argument);
        }
    }
}
