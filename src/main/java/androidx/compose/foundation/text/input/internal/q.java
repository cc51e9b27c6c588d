/*
 * Carries an int and three objects for three callbacks. Two of them are placement callbacks on a
 * TextFieldCoreModifierNode; the third is a NavArgumentBuilder callback built from a KSerializer,
 * a Map and a String. In every case the int is passed second, and the objects keep the order b, d,
 * e.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

public final class q implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object b;
    public final int c;
    public final Object d;
    public final Object e;

    /**
     * value comes first but is stored in c, and id comes second but is stored in a.
     */
    public q(int value, int id, Object first, Object second, Object third) {
        this.a = id;
        this.b = first;
        this.c = value;
        this.d = second;
        this.e = third;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                // Cases 0 and 1 pass identical arguments and differ only in which node method
                // receives them.
                return TextFieldCoreModifierNode.b((TextFieldCoreModifierNode) this.b, this.c, (Placeable) this.d, (MeasureScope) this.e, (Placeable.PlacementScope) argument);
            case 1:
                return TextFieldCoreModifierNode.a((TextFieldCoreModifierNode) this.b, this.c, (Placeable) this.d, (MeasureScope) this.e, (Placeable.PlacementScope) argument);
            // Any id other than 0 or 1 reaches this call, so b must then be a KSerializer and e a
            // String.
            default:
                return RouteSerializerKt.c((KSerializer) this.b, this.c, (Map) this.d, (String) this.e, (NavArgumentBuilder) argument);
        }
    }
}
