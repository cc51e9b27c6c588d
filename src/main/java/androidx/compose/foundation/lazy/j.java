/*
 * Packs three objects, a flag and a case number into one Function1, so one class serves three
 * callbacks. invoke casts b, c and d to the types the chosen case expects and forwards them, with
 * the flag and then the call argument, to a static method. Cases 0 and 1 are placement callbacks
 * that take a Placeable.PlacementScope. Any other id selects the GraphicsLayerScope callback.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class j implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    /**
     * Passed as the fourth argument in every case.
     */
    public final boolean e;

    /**
     * Argument order differs from field order: id, which comes last, is stored in a, and flag is
     * stored in e.
     */
    public j(Object first, Object second, Object third, boolean flag, int id) {
        this.a = id;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        boolean flag = this.e;
        switch (this.a) {
            case 0:
                return LazyListMeasureKt.d((MutableState) this.b, (List) this.c, (List) this.d, flag, (Placeable.PlacementScope) argument);
            case 1:
                return LazyGridMeasureKt.c((MutableState) this.b, (List) this.c, (List) this.d, flag, (Placeable.PlacementScope) argument);
            // Any id other than 0 or 1, negatives included, reaches this case, so b must then be
            // an Animatable or the cast throws on the first call.
            default:
                return WideNavigationRailKt.i((Animatable) this.b, (ModalWideNavigationRailState) this.c, (RailPredictiveBackState) this.d, flag, (GraphicsLayerScope) argument);
        }
    }
}
