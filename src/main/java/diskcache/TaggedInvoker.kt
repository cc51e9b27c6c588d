/*
 * Turns a single function object into many different callbacks: the integer tag fixed at
 * construction picks one branch, which casts the stored receiver and the call's argument to that
 * branch's types and then either forwards them to one static helper or builds the result inline.
 * Depending on the branch, the result is the helper's return value, Unit, a formatted string or
 * the receiver itself. Tags 0 to 16 each have their own branch, and every other tag falls to the
 * last one.
 */
package diskcache

import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.contextmenu.ContextMenuGestures_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldCharSequence
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.unit.Density
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator

import app.serialization.descriptors.j

import app.serialization.b0
import app.serialization.g0_2
import app.serialization.s0_2
import app.serialization.t0_2

import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.m5.push.IntercomNotificationHandler
import io.intercom.android.sdk.m5.push.ui.IntercomPushConversation

import kotlin.jvm.internal.Ref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The receiver and tag never change after construction, so the caller must pair each tag with a
 * receiver of the type that branch casts to.
 */
public class TaggedInvoker(@JvmField val _receiver: Any?, @JvmField val data: Int) : (Any?) -> Any? {
    /**
     * Every cast is a plain `as`, so a receiver or argument of the wrong type throws
     * ClassCastException instead of yielding null.
     */
    override fun invoke(value: Any?): Any? = when (data) {
        // Tag 0 ignores the argument and only raises the cache's hasIoError flag.
        0 -> {
            (_receiver as DiskLruCache).hasIoError = true
          Unit
        }
        1 -> {
            val builder = value as c8.a_2
            b8.a_2.e(String.Companion)
            c8.a_2.a(builder, "type", s0_2.b)

            val serializer = _receiver as a8.c
            // The name embeds the serializer's class simple name, so for a class named Shape it
            // reads "kotlinx.serialization.Polymorphic<Shape>", with an empty descriptor array.
            c8.a_2.a(builder, "value",
                k8.b.h("kotlinx.serialization.Polymorphic<${serializer.a.simpleName}>",
                j.c, arrayOf<SerialDescriptor>()))
            builder.b = serializer.b
          Unit
        }
        2 -> ContextMenuGestures_androidKt.a(_receiver as ContextMenuState, value as Offset)
        3 -> LazyStaggeredGridIntervalContent.c(_receiver as StaggeredGridItemSpan, value as Int)
        4 -> LazyStaggeredGridState.c(_receiver as LazyStaggeredGridState, value as Float)
        5 -> TextFieldBuffer.a(_receiver as TextFieldCharSequence, value as Int)
        6 -> SnapshotStateObserver.c(_receiver as SnapshotStateObserver, value)
        7 -> PlatformFontVariationSettings_androidKt.a(_receiver as Density, value as FontVariation.Setting)
        8 -> NavGraphNavigator.c(_receiver as Ref.ObjectRef<*>, value as String)
        9 -> FragmentNavigator.i(_receiver as FragmentNavigator, value as NavBackStackEntry)
        // Tags 10 and 13 return one "name: text" line for the given index, which must be in range
        // for both indexed lookups or the call throws.
        10 -> {
            val index = value as Int
            val descriptor = _receiver as c8.g
            "${descriptor.f[index]}: ${descriptor.g[index].h()}"
        }
        11 -> ReceiveContentNode.a(_receiver as ReceiveContentNode, value as DragAndDropEvent)
        12 -> {
            val builder = value as c8.a_2
           // Only the receiver's b is copied onto the builder, and nothing else is passed.
           builder.b = (_receiver as b0).b
          Unit
        }
        13 -> {
            val index = value as Int
            val descriptor = _receiver as g0_2
            "${descriptor.e[index]}: ${descriptor.g(index).h()}"
        }
        14 -> {
            val builder = value as c8.a_2
            val serializer = _receiver as t0_2
            // Three descriptors are passed under the names "first", "second" and "third", in that
            // order.
            c8.a_2.a(builder,
                "first", serializer.a.descriptor)
            c8.a_2.a(builder,
                "second", serializer.b_2.descriptor)
            c8.a_2.a(builder,
                "third", serializer.c.descriptor)
          Unit
        }
        // Tag 15 ignores the argument and returns the receiver, checked only by the cast.
        15 -> _receiver as KSerializer<*>
        16 -> CardWebView.a(_receiver as CardWebView, value as IntercomEvent)
        else -> {
              // Every tag not matched above ends here, so a stray tag fails with a
              // ClassCastException rather than being reported as unknown.
              IntercomNotificationHandler.b(_receiver as IntercomPushConversation, value as IntercomPushConversation)
        }
     }
}
