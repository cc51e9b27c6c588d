/*
 * Adapts a TextFieldSelectionManager and a CoroutineScope into a two-argument callback that
 * forwards to a static context-menu function.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class E_2 implements Function2 {
    public final TextFieldSelectionManager a;
    public final CoroutineScope b;

    public E_2(TextFieldSelectionManager manager, CoroutineScope scope) {
        this.a = manager;
        this.b = scope;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object builderScope, Object context) {
        // The invoke arguments are reversed when forwarded: the second one is cast to Context and
        // the first to the builder scope, and both come after the two captured fields.
        return TextFieldSelectionManager_androidKt.f(this.a, this.b, (Context) context, (TextContextMenuBuilderScope) builderScope);
    }
}
