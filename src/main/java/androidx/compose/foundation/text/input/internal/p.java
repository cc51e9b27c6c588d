/*
 * Binds one captured object to one of four static callbacks chosen by a. invoke casts b to the
 * type that case needs and passes it first, with the argument second. The cases handle an
 * EditCommand, LayoutCoordinates, a DragAndDropEvent that goes with a Function0, and a Placeable
 * with a placement scope.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.input.EditCommand;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class p implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object b;

    public p(Object target, int id) {
        this.a = id;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Read once before the switch because every case passes it as the first argument.
        Object target = this.b;
        switch (this.a) {
            case 0:
                return RecordingInputConnection.a((RecordingInputConnection) target, (EditCommand) argument);
            case 1:
                return TextFieldCoreModifierNode.c((TextFieldCoreModifierNode) target, (LayoutCoordinates) argument);
            case 2:
                return TextFieldDragAndDropNode_androidKt.a((Function0) target, (DragAndDropEvent) argument);
            // Ids 3 and above, and negatives, all reach this placement case.
            default:
                return TextFieldTextLayoutModifierNode.a((Placeable) target, (Placeable.PlacementScope) argument);
        }
    }
}
