/*
 * Holds one integer selector and, on each call, runs the lambda body that the selector picks. Most
 * cases cast the single argument to the type that case expects and return whatever the named
 * static helper returns. Cases 25 and 26 only cast a descriptor builder and return Unit. Case 28
 * registers five named elements on a descriptor builder. Every other selector value formats a map
 * entry as a key-colon-value string. An argument of the wrong type for the chosen case fails its
 * cast with ClassCastException.
 */
package androidx.navigation

import android.content.Context
import android.view.View
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavBackStackEntryImpl
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.internal.NavGraphImpl
import androidx.savedstate.serialization.SavedStateConfig_androidKt
import app.serialization.descriptors.ClassSerialDescriptorBuilder
import json.DeferredDescriptor
import json.JsonNode
import jsonformat.JsonStrings
import lambdas.IndexedLambda

/**
 * Shared function object; [a] selects which lambda body runs.
 */
class a_2(@JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(lambdaArg: Any?): Any? {
        // The selector is fixed at construction, so a given instance takes the same branch on
        // every call; there is no default result for a bad argument, only the failed cast.
        return when (this.a) {
            0 -> NavController.d(lambdaArg as PopUpToBuilder)
            1 -> NavController.a(lambdaArg as Context)
            2 -> NavControllerViewModelKt.a(lambdaArg as CreationExtras)
            3 -> NavDeepLinkBuilder.b(lambdaArg as Context)
            4 -> NavDeepLinkBuilder.a(lambdaArg as Context)
            5 -> NavDestination.Companion.a(lambdaArg as NavDestination)
            6 -> NavGraph.Companion.a(lambdaArg as NavDestination)
            7 -> NavGraphBuilder.a(lambdaArg as NavDestination)
            8 -> NavOptionsBuilder.c(lambdaArg as PopUpToBuilder)
            9 -> NavOptionsBuilder.b(lambdaArg as PopUpToBuilder)
            10 -> NavOptionsBuilder.a(lambdaArg as PopUpToBuilder)
            11 -> Navigation.a(lambdaArg as View)
            12 -> Navigation.b(lambdaArg as View)
            13 -> Navigator.a(lambdaArg as NavOptionsBuilder)
            14 -> FragmentNavigator.f(lambdaArg as Pair<*, *>)
            15 -> FragmentNavigator.k(lambdaArg as CreationExtras)
            16 -> NavBackStackEntryImpl.a(lambdaArg as CreationExtras)
            17 -> NavControllerImpl.d(lambdaArg as NavBackStackEntry)
            18 -> NavControllerImpl.j(lambdaArg as NavDestination)
            19 -> NavControllerImpl.k(lambdaArg as NavDestination)
            20 -> NavControllerImpl.m(lambdaArg as NavDestination)
            21 -> NavControllerImpl.e(lambdaArg as NavBackStackEntry)
            22 -> NavControllerImpl.l(lambdaArg as NavOptionsBuilder)
            23 -> NavGraphImpl.a(lambdaArg as NavDestination)
            24 -> SavedStateConfig_androidKt.a(lambdaArg as List<*>)
            25 -> {
                // The cast is the only work done here, so a non-builder argument still throws even
                // though the result is always Unit.
                lambdaArg as ClassSerialDescriptorBuilder
                Unit
            }
            26 -> {
                lambdaArg as ClassSerialDescriptorBuilder
                Unit
            }
            27 -> ProcessTextApi23Impl.a(lambdaArg as Context)
            28 -> {
                val builder = lambdaArg as ClassSerialDescriptorBuilder
                // Five elements are registered in this order, each paired with a
                // DeferredDescriptor built from an IndexedLambda whose index runs 23, 24, 25, 26,
                // 27.
                ClassSerialDescriptorBuilder.a(builder, "JsonPrimitive", DeferredDescriptor(IndexedLambda(23)))
                ClassSerialDescriptorBuilder.a(builder, "JsonNull", DeferredDescriptor(IndexedLambda(24)))
                ClassSerialDescriptorBuilder.a(builder, "JsonLiteral", DeferredDescriptor(IndexedLambda(25)))
                ClassSerialDescriptorBuilder.a(builder, "JsonObject", DeferredDescriptor(IndexedLambda(26)))
                ClassSerialDescriptorBuilder.a(builder, "JsonArray", DeferredDescriptor(IndexedLambda(27)))
                Unit
            }
            else -> {
                // Any selector outside 0 to 28 lands here; the argument must be a map entry with a
                // String key and a JsonNode value, or one of these casts throws.
                val entry = lambdaArg as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonNode
                val builder = StringBuilder()
                // The key is written through JsonStrings.appendKey rather than appended raw, then
                // a colon, then the node's own string form, so a single entry becomes one
                // key:value fragment.
                JsonStrings.appendKey(builder, key)
                builder.append(':').append(value).toString()
            }
        }
    }
}
