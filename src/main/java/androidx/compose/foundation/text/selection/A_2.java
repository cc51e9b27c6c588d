/*
 * Defers one of three zero-argument calls, each fed the two captured objects. Cases 0 and 1 are
 * magnifier callbacks that pair a selection manager with a MutableState. The default case takes a
 * Function1 and a CoroutineScope.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class A_2 implements Function0 {
    // Selects which body invoke runs.
    public final int a;
    public final Object c;
    public final Object b;

    public A_2(int id, Object first, Object second) {
        this.a = id;
        this.c = first;
        this.b = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SelectionManager_androidKt$selectionMagnifier$1.d((SelectionManager) this.c, (MutableState) this.b);
            case 1:
                return TextFieldSelectionManager_androidKt$textFieldMagnifier$1.d((TextFieldSelectionManager) this.c, (MutableState) this.b);
            default:
                // The argument order is swapped here: b goes first and c second, unlike cases 0
                // and 1.
                return TextFieldSelectionManager_androidKt.a((Function1) this.b, (CoroutineScope) this.c);
        }
    }
}
