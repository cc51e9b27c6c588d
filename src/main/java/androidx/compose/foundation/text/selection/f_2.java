/*
 * Captures three objects for three callbacks. Case 0 is a MultiSelectionLayout step called once
 * per SelectableInfo, case 1 builds a text context menu for a TextFieldSelectionManager, and the
 * default case builds a ContextMenuScope menu from a State. The constructor takes id second,
 * between first and second, so argument order at call sites differs from field order.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.collection.MutableLongObjectMap;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class f_2 implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public f_2(Object first, int id, Object second, Object third) {
        this.a = id;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                // b, c and d are passed as layout, MutableLongObjectMap and Selection, in field
                // order.
                return MultiSelectionLayout.a((MultiSelectionLayout) this.b, (MutableLongObjectMap) this.c, (Selection) this.d, (SelectableInfo) argument);
            case 1:
                return TextFieldSelectionManager_androidKt.h((TextFieldSelectionManager) this.b, (CoroutineScope) this.c, (Context) this.d, (TextContextMenuBuilderScope) argument);
            default:
                // Here the manager is in c rather than b as in case 1, and b must be a State.
                return TextFieldSelectionManager_androidKt.l((State) this.b, (TextFieldSelectionManager) this.c, (ContextMenuState) this.d, (ContextMenuScope) argument);
        }
    }
}
