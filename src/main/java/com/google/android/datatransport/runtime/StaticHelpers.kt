/*
 * Gathers unrelated stateless helpers: protobuf FieldDescriptors tagged through AtProtobuf, varint
 * sizes plus extra byte counts, string joins, Bundle, TypedValue and theme-wrapper construction,
 * Compose group bookkeeping, and reads from Gson, GeoJSON and Intercom objects. The methods share
 * no state and need no call order. The exception is k and r, which close Composer groups and so
 * must match groups the caller already opened. Each member is @JvmStatic, so Java callers reach it
 * as a static method rather than through the object instance.
 */
package com.google.android.datatransport.runtime

import android.content.Context
import android.os.Bundle
import android.util.TypedValue

import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationDetailsRootController

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.survey.SurveyUiColors
import io.intercom.android.sdk.survey.model.SurveyCustomization
import io.intercom.android.sdk.survey.toSurveyUiColors

import kotlin.jvm.internal.Intrinsics

/** Static helpers, called as StaticHelpers.x from Java and Kotlin alike. */
object StaticHelpers {

/**
 * Applies tag to a new AtProtobuf, then attaches the built annotation as the only property of the
 * built descriptor.
 */
@JvmStatic fun A(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    val property = AtProtobuf()
    property.tag(tag)
    return builder.withProperty(property.build()).build()
}

/**
 * Adds three byte counts to the varint size of value, which CodedOutputStream treats as unsigned:
 * B(300, 1, 2, 3) is 2 + 6 = 8, and any negative value counts as 5 bytes.
 */
@JvmStatic fun B(value: Int, first: Int, second: Int, third: Int): Int {
    return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
}

/**
 * Same steps as A: the tag goes on a fresh AtProtobuf, whose built annotation becomes the
 * descriptor's property.
 */
@JvmStatic fun C(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    val property = AtProtobuf()
    property.tag(tag)
    return builder.withProperty(property.build()).build()
}

/**
 * Shifts value by offset, scales it and adds base: a(5.0, 1.0, 2.0, 10.0) is 4 * 2 + 10 = 18.
 */
@JvmStatic fun a(value: Double, offset: Double, scale: Double, base: Double): Double {
    return (value - offset) * scale + base
}

/**
 * Varint size of value plus two counts: b(127, 3, 4) is 1 + 7 = 8, since 127 still fits in one
 * byte.
 */
@JvmStatic fun b(value: Int, first: Int, second: Int): Int {
    return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second
}

/**
 * Same sum as B: c(128, 0, 0, 1) is 2 + 1 = 3.
 */
@JvmStatic fun c(value: Int, first: Int, second: Int, third: Int): Int {
    return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
}

/**
 * Adds base to the text's length: d(2, "abc") is 5.
 */
@JvmStatic fun d(base: Int, text: String?): Int {
    // A null text counts as "null", like String.valueOf
    return text.toString().length + base
}

// Compares two longs as unsigned values
@JvmStatic fun compareUnsigned(first: Long, second: Long): Int {
    // Flipping the sign bit maps 0 to Long.MIN_VALUE and -1 to Long.MAX_VALUE, so compareUnsigned(-1, 0) is
    // positive.
    return java.lang.Long.compare(first xor Long.MIN_VALUE, second xor Long.MIN_VALUE)
}

/**
 * Adds in Int space and converts back, so overflow wraps: f(UInt.MAX_VALUE, 1) is -1 + 1 = 0, and
 * a negative increment subtracts.
 */
@JvmStatic fun f(value: UInt, increment: Int): UInt {
    return (value.toInt() + increment).toUInt()
}

/**
 * Puts both strings into a new Bundle in order, so when the two keys are equal the second value
 * replaces the first.
 */
@JvmStatic fun g(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): Bundle {
    val bundle = Bundle()
    bundle.putString(firstKey, firstValue)
    bundle.putString(secondKey, secondValue)
    return bundle
}

/**
 * Throws if context is null, naming paramName in the message, and otherwise returns a new
 * TypedValue with default fields for the caller to fill.
 */
@JvmStatic fun newTypedValue(context: Context?, paramName: String): TypedValue {
    Intrinsics.checkNotNullParameter(context, paramName)
    return TypedValue()
}

/**
 * Same null check, applied to the theme wrapper instead of a Context.
 */
@JvmStatic fun newTypedValueForWrapper(wrapper: ContextThemeWrapper?, paramName: String): TypedValue {
    Intrinsics.checkNotNullParameter(wrapper, paramName)
    return TypedValue()
}

/**
 * The null check is on context, while the wrapper is built from baseContext, which may be a
 * different object, and carries the theme themeResId.
 */
@JvmStatic fun newContextThemeWrapper(context: Context?, paramName: String, baseContext: Context, themeResId: Int): ContextThemeWrapper {
    Intrinsics.checkNotNullParameter(context, paramName)
    return ContextThemeWrapper(baseContext, themeResId)
}

/**
 * Closes groups innermost first (replace group, then node, then restart group), so the caller must
 * have opened them in the reverse order. A null result means there is no scope to attach a
 * recompose lambda to.
 */
@JvmStatic fun k(composer: Composer): ScopeUpdateScope? {
    composer.endReplaceGroup()
    composer.endNode()
    return composer.endRestartGroup()
}

/**
 * Builds the same descriptor as A, but through the AtProtobuf builder chain in one expression.
 */
@JvmStatic fun l(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
}

/**
 * Reads properties from whichever pending model the controller's creation handler holds at call
 * time.
 */
@JvmStatic fun pendingTaskProperties(controller: TaskCreationDetailsRootController): TaskCreationPendingTaskModel.Properties {
    return controller.creationHandler.currentPendingModel().properties
}

/**
 * Wraps the two color strings in a SurveyCustomization and converts it to the colors the survey UI
 * uses.
 */
@JvmStatic fun n(backgroundColor: String, buttonColor: String): SurveyUiColors {
    return SurveyCustomization(backgroundColor, buttonColor).toSurveyUiColors()
}

/**
 * Throws when key is absent, because get then returns null, or when the value cannot be read as a
 * float.
 */
@JvmStatic fun o(json: JsonObject, key: String): Float {
    return json.get(key).asFloat
}

/**
 * Same float read as o, taken from a GeoJSON feature property.
 */
@JvmStatic fun p(feature: Feature, key: String): Float {
    return feature.getProperty(key).asFloat
}

/**
 * Returns the current value of the app config provider held by Intercom's Injector.
 */
@JvmStatic fun q(): Any? {
    return Injector.get().appConfigProvider.get()
}

/**
 * Ends the open replace group and starts a new one keyed by key, then returns what is remembered
 * in that slot, which is Composer.Empty when nothing is stored yet.
 */
@JvmStatic fun r(composer: Composer, key: Int): Any? {
    composer.endReplaceGroup()
    composer.startReplaceGroup(key)
    return composer.rememberedValue()
}

/**
 * capacity only sizes the buffer: s(16, 7, "id") is "id7", and a null text gives "null7".
 */
@JvmStatic fun s(capacity: Int, number: Int, text: String?): String {
    return StringBuilder(capacity).append(text).append(number).toString()
}

/**
 * Wraps text between prefix and character: t("(", ')', "x") is "(x)".
 */
@JvmStatic fun t(prefix: String, character: Char, text: String?): String {
    return StringBuilder(prefix).append(text).append(character).toString()
}

/**
 * Joins the parts with no separators: u("r", 8, 1, "-", 2) is "r1-2".
 */
@JvmStatic fun u(text: String?, capacity: Int, first: Int, middle: String?, second: Int): String {
    return StringBuilder(capacity).append(text).append(first).append(middle).append(second).toString()
}

/**
 * The list goes in through its toString: v("[", "]", listOf(1, 2)) is "[[1, 2]]", and a null list
 * prints "null".
 */
@JvmStatic fun v(prefix: String, suffix: String?, list: List<*>?): String {
    return StringBuilder(prefix).append(list).append(suffix).toString()
}

/**
 * Emits an empty Spacer whose height is the given number of dp, applied on top of the passed
 * modifier.
 */
@Composable
@JvmStatic fun w(height: Float, modifier: Modifier.Companion) {
    Spacer(modifier.height(Dp(height)))
}

/**
 * Same sum as B: uInt32SizePlus(1, 0, 0, 0) is 1.
 */
@JvmStatic fun uInt32SizePlus(value: Int, first: Int, second: Int, third: Int): Int {
    return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
}

/**
 * Same steps as A, giving a descriptor with one AtProtobuf tag property.
 */
@JvmStatic fun y(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    val property = AtProtobuf()
    property.tag(tag)
    return builder.withProperty(property.build()).build()
}

/**
 * Same sum as B, varint size of value plus three counts.
 */
@JvmStatic fun z(value: Int, first: Int, second: Int, third: Int): Int {
    return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
}
}
