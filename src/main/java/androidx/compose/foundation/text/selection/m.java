/*
 * Pairs two captured objects with the invoke argument for four callbacks. Case 0 is an
 * AnnotatedString callback that is given a CoroutineScope and a Clipboard. Case 1 is a
 * SelectionManager step on a Selection, and the last two are context-menu callbacks for a
 * SelectionManager.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class m implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Nothing ties the types of first and second to id; each case casts them, and a mismatch
     * throws only when invoke runs.
     */
    public m(int id, Object first, Object second) {
        this.a = id;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                return SelectionContainerKt.a((CoroutineScope) this.b, (Clipboard) this.c, (AnnotatedString) argument);
            case 1:
                return SelectionManager.j((SelectionManager) this.b, (Function1) this.c, (Selection) argument);
            case 2:
                return SelectionManager_androidKt.d((SelectionManager) this.b, (ContextMenuState) this.c, (ContextMenuScope) argument);
            // Any id from 3 upward, or below 0, reaches this case, which needs c to be a Context.
            default:
                return SelectionManager_androidKt.i((SelectionManager) this.b, (Context) this.c, (TextContextMenuBuilderScope) argument);
        }
    }
}
