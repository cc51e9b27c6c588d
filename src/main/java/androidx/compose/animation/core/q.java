/*
 * Maps one argument to a result by forwarding it to one of thirty functions chosen by the int
 * field a, with kinds 0 to 28 listed explicitly and every other value handled by the default
 * branch. No state is kept beyond the kind, so one instance per kind can be shared and invoked
 * repeatedly. Most branches cast the argument to the type their target takes, so the caller must
 * pass a value matching the kind it constructed.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.selection.SelectableGroupKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class q implements Function1 {
    // Selects which function invoke() forwards to.
    public final int a;

    /**
     * Any int is accepted here; values outside 0 to 28 are not rejected and all resolve to
     * SaversKt.y when invoked.
     */
    public q(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Each listed branch casts before calling, so a mismatched argument throws a
        // ClassCastException, for instance a Long given to kind 9, which expects an Integer; a
        // null argument passes every cast and reaches the target as null.
        switch (this.a) {
            case 0:
                return VectorConvertersKt.m((AnimationVector1D) argument);
            case 1:
                return ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent) argument);
            case 2:
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) argument);
            case 3:
                return LazyListMeasureKt.a((Placeable.PlacementScope) argument);
            case 4:
                // Kinds 4, 9, 10, 16 and 24 take boxed Integer, Long or Float values, so callers
                // holding primitives reach them through autoboxing.
                return LazyListScope.a((Integer) argument);
            case 5:
                return LazyListState.b((List) argument);
            case 6:
                return LazyGridIntervalContent.c((LazyGridItemSpanScope) argument);
            case 7:
                return LazyGridMeasureKt.d((Placeable.PlacementScope) argument);
            case 8:
                return LazyGridState.a((List) argument);
            case 9:
                return LazyGridStateKt.c((Integer) argument);
            case 10:
                return LazyGridStateKt.d((Integer) argument);
            case 11:
                return LazyStaggeredGridMeasureKt.b((Placeable.PlacementScope) argument);
            case 12:
                return LazyStaggeredGridState.b((List) argument);
            case 13:
                return SelectableGroupKt.a((SemanticsPropertyReceiver) argument);
            case 14:
                return SelectionMagnifierKt.a((Offset) argument);
            case 15:
                // Kinds 14 and 15 both target SelectionMagnifierKt but with different argument
                // types, Offset for a and AnimationVector2D for b, so the kind number alone
                // decides which one runs.
                return SelectionMagnifierKt.b((AnimationVector2D) argument);
            case 16:
                return SelectionRegistrarImpl.c((Long) argument);
            case 17:
                return TextFieldSelectionManager.a((TextFieldValue) argument);
            case 18:
                return CarouselKt.h((SemanticsPropertyReceiver) argument);
            case 19:
                return CarouselKt.k((SemanticsPropertyReceiver) argument);
            case 20:
                return CarouselKt.f((Placeable.PlacementScope) argument);
            case 21:
                return CarouselPagerState.g((List) argument);
            case 22:
                return CarouselState.a((List) argument);
            case 23:
                return PullToRefreshDefaults.c((ContentDrawScope) argument);
            case 24:
                return PullToRefreshStateImpl.b((Float) argument);
            // Kind 25 and the default branch pass the argument through without a cast, so they
            // accept an object of any type.
            case 25:
                return GlobalSnapshot.a(argument);
            case 26:
                return SnapshotKt.d((SnapshotIdSet) argument);
            case 27:
                return AnnotatedStringKt.c((AnnotatedString.Annotation) argument);
            case 28:
                return MultiParagraphKt.a((ParagraphInfo) argument);
            // Reached for 29 and every value outside 0 to 28, including negatives; since nothing
            // is cast, an out-of-range kind raises no ClassCastException here.
            default:
                return SaversKt.y(argument);
        }
    }
}
