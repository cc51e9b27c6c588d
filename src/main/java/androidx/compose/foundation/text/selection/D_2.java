/*
 * Gives a TextFieldSelectionManager thirteen zero-argument entry points through one class. The
 * field a picks which static function runs, and every case passes the same manager b as its only
 * argument. Ids 0 to 4 reach functions on the showSelectionToolbarViaTextToolbar lambda class,
 * while ids 5 to 11 and the default case reach TextFieldSelectionManager_androidKt.
 */
package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

public final class D_2 implements Function0 {
    // Selects which body invoke runs.
    public final int a;
    public final TextFieldSelectionManager b;

    /**
     * Nothing checks id, so a caller must pass the number of the call it wants; an unknown id runs
     * the default case.
     */
    public D_2(TextFieldSelectionManager manager, int id) {
        this.a = id;
        this.b = manager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.b(this.b);
            case 1:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.d(this.b);
            case 2:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.c(this.b);
            case 3:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.a(this.b);
            case 4:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.e(this.b);
            case 5:
                return TextFieldSelectionManager_androidKt.e(this.b);
            case 6:
                return TextFieldSelectionManager_androidKt.d(this.b);
            case 7:
                return TextFieldSelectionManager_androidKt.g(this.b);
            case 8:
                return TextFieldSelectionManager_androidKt.i(this.b);
            case 9:
                return TextFieldSelectionManager_androidKt.k(this.b);
            case 10:
                return TextFieldSelectionManager_androidKt.m(this.b);
            case 11:
                return TextFieldSelectionManager_androidKt.c(this.b);
            // Reached by id 12 and by any id above 12 or below 0.
            default:
                return TextFieldSelectionManager_androidKt.b(this.b);
        }
    }
}
