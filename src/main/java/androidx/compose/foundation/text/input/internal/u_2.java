/*
 * Binds a flag and a TextFieldDecoratorModifierNode to one of three static methods on that node
 * class. Each one is called with the flag, the node and the AnnotatedString given to invoke.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class u_2 implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final boolean b;
    public final TextFieldDecoratorModifierNode c;

    public u_2(boolean flag, TextFieldDecoratorModifierNode node, int id) {
        this.a = id;
        this.b = flag;
        this.c = node;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Both fields are read before the switch because all three cases share the same leading
        // arguments.
        boolean flag = this.b;
        TextFieldDecoratorModifierNode node = this.c;
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.i(flag, node, (AnnotatedString) argument);
            case 1:
                return TextFieldDecoratorModifierNode.f(flag, node, (AnnotatedString) argument);
            // Every id other than 0 and 1 reaches this call.
            default:
                return TextFieldDecoratorModifierNode.b(flag, node, (AnnotatedString) argument);
        }
    }
}
