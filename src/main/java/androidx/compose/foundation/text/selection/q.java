/*
 * Binds a MouseSelectionObserver to one of two pointer-change callbacks in SelectionGesturesKt.
 * The observer goes first and the PointerInputChange second.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function1;

public final class q implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final MouseSelectionObserver b;

    public q(MouseSelectionObserver observer, int id) {
        this.a = id;
        this.b = observer;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                return SelectionGesturesKt.g(this.b, (PointerInputChange) argument);
            // Every id other than 0 selects this call.
            default:
                return SelectionGesturesKt.a(this.b, (PointerInputChange) argument);
        }
    }
}
