/*
 * Turns a State into one of two zero-argument callbacks from the selection magnifier lambda
 * classes. Each callback passes b as its only argument.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class t implements Function0 {
    // Selects which body invoke runs.
    public final int a;
    public final State b;

    public t(State state, int id) {
        this.a = id;
        this.b = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SelectionMagnifierKt$animatedSelectionMagnifier$1.a(this.b);
            // Any id other than 0 selects the rememberAnimatedMagnifierPosition callback.
            default:
                return SelectionMagnifierKt$rememberAnimatedMagnifierPosition$1$1.a(this.b);
        }
    }
}
