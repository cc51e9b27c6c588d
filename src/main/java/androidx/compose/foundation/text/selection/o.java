/*
 * Ten zero-argument callbacks over one SelectionManager share this class. The field a chooses
 * which static function receives b, and none of them takes any other input.
 */
package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

public final class o implements Function0 {
    // Selects which body invoke runs.
    public final int a;
    public final SelectionManager b;

    public o(SelectionManager manager, int id) {
        this.a = id;
        this.b = manager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SelectionContainerKt$SelectionContainer$4$1$1.a(this.b);
            case 1:
                return SelectionContainerKt$SelectionContainer$4$1$1.b(this.b);
            case 2:
                return SelectionManager.f(this.b);
            case 3:
                return SelectionManager.h(this.b);
            case 4:
                return SelectionManager.a(this.b);
            case 5:
                return SelectionManager_androidKt.g(this.b);
            case 6:
                return SelectionManager_androidKt.e(this.b);
            case 7:
                return SelectionManager_androidKt.h(this.b);
            case 8:
                return SelectionManager_androidKt.c(this.b);
            // Taken by id 9 and by any id outside 0 to 8.
            default:
                return SelectionManager_androidKt.f(this.b);
        }
    }
}
