/*
 * Stores only a case number and forwards the single invoke argument to one of eight static
 * functions, so eight stateless callbacks share one class. Cases 0 and 1 expect a Long, case 2 a
 * View, case 3 a TextFieldBuffer, case 4 a List and case 5 an ImeAction. Case 6, and every other
 * id, expect a SelectionMovementDeletionContext.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;
import androidx.compose.ui.text.input.ImeAction;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class b implements Function1 {
    // Selects which body invoke runs.
    public final int a;

    public b(int id) {
        this.a = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                return AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.a((Long) argument);
            case 1:
                return AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$2$1.a((Long) argument);
            case 2:
                return ComposeInputMethodManager_androidKt.a((View) argument);
            case 3:
                return ImeEditCommand_androidKt.g((TextFieldBuffer) argument);
            case 4:
                return LegacyTextInputMethodRequest.c((List) argument);
            case 5:
                return LegacyTextInputMethodRequest.b((ImeAction) argument);
            case 6:
                return TextFieldKeyEventHandler.b((SelectionMovementDeletionContext) argument);
            // Covers id 7 and every value outside 0 to 6.
            default:
                return TextFieldKeyEventHandler.a((SelectionMovementDeletionContext) argument);
        }
    }
}
