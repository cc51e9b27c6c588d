/*
 * Wraps an OffsetProvider as a zero-argument callback for one of two static functions on the
 * SelectionHandle lambda class, chosen by a.
 */
package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

public final class c implements Function0 {
    // Selects which body invoke runs.
    public final int a;
    public final OffsetProvider b;

    public c(OffsetProvider provider, int id) {
        this.a = id;
        this.b = provider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return AndroidSelectionHandles_androidKt$SelectionHandle$1$1.b(this.b);
            // Any id other than 0 selects this call.
            default:
                return AndroidSelectionHandles_androidKt$SelectionHandle$1$1.a(this.b);
        }
    }
}
