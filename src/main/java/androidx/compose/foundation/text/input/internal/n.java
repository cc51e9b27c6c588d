/*
 * Captures one object and two ints and passes them, with the invoke argument last, to one of three
 * static functions. Case 0 is an edit on a TextFieldBuffer through an ImeEditCommandScope, case 1
 * is a KeylineList call, and any other id is a MultiParagraph call that takes a Path.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import kotlin.jvm.functions.Function1;

public final class n implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object d;
    public final int b;
    public final int c;

    /**
     * id is the third parameter. target is stored in d and must have the type that the chosen case
     * casts it to.
     */
    public n(int first, int second, int id, Object target) {
        this.a = id;
        this.d = target;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Read once before the switch because every case passes c as its third argument.
        int second = this.c;
        switch (this.a) {
            case 0:
                return ImeEditCommand_androidKt.b((ImeEditCommandScope) this.d, this.b, second, (TextFieldBuffer) argument);
            case 1:
                return StrategyKt.a((KeylineList) this.d, this.b, second, (KeylineListScope) argument);
            default:
                return MultiParagraph.b((Path) this.d, this.b, second, (ParagraphInfo) argument);
        }
    }
}
