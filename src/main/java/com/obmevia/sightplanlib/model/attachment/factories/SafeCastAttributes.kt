/*
 * Lenient converters that turn document property values of mixed numeric or string types into a
 * requested Kotlin type. When a value can't be converted they return null, or false for booleans,
 * and a string that fails to parse is logged. Each top-level function has a receiver twin that
 * forwards to it.
 */
package com.obmevia.sightplanlib.model.attachment.factories

import timber.log.Timber

/*
    Lenient conversions of document attribute values. Values that can't be
    converted yield null (false for booleans).
 */

fun safeCastBoolean(attribute: Any?): Boolean {
    // Ints, Longs and Doubles are true when nonzero. Strings are true only for "true" in any
    // letter case, so "1" or "yes" give false. Floats and every other type give false.
    if (attribute is Boolean)
        return attribute
    when (attribute) {
        is Int ->
            if (attribute != 0)
                return true
        is Double ->
            if (attribute != 0.0)
                return true
        is Long ->
            if (attribute != 0L)
                return true
        is String -> {
            try {
                return attribute.toBoolean()
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "Failed to safe cast as boolean")
            }
        }
    }
    return false
}

fun safeCastDouble(attribute: Any?): Double? {
    when (attribute) {
        is Double -> return attribute
        is Int -> return attribute.toDouble()
        is Long -> return attribute.toDouble()
        is Float -> return attribute.toDouble()
        is String -> {
            try {
                return attribute.toDouble()
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "Failed to safe cast as double")
            }
        }
    }
    return null
}

fun safeCastFloat(attribute: Any?): Float? {
    // Double to Float rounds to the nearest float, and values beyond the Float range become
    // infinity.
    when (attribute) {
        is Float -> return attribute
        is Int -> return attribute.toFloat()
        is Long -> return attribute.toFloat()
        is Double -> return attribute.toFloat()
        is String -> {
            try {
                return attribute.toFloat()
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "Failed to safe cast as float")
            }
        }
    }
    return null
}

fun safeCastInteger(attribute: Any?): Int? {
    // Fractions truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2. A Long keeps only its
    // low 32 bits, so 4294967297L becomes 1. A string like "2.5" fails to parse and yields null.
    when (attribute) {
        is Int -> return attribute
        is Double -> return attribute.toInt()
        is Long -> return attribute.toInt()
        is Float -> return attribute.toInt()
        is String -> {
            try {
                return attribute.toInt()
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "Failed to safe cast as int")
            }
        }
    }
    return null
}

fun safeCastLong(attribute: Any?): Long? {
    // Float and Double truncate toward zero and clamp at the Long range; NaN becomes 0.
    when (attribute) {
        is Long -> return attribute
        is Int -> return attribute.toLong()
        is Float -> return attribute.toLong()
        is Double -> return attribute.toLong()
        is String -> {
            try {
                return attribute.toLong()
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "Failed to safe cast as long")
            }
        }
    }
    return null
}

fun safeCastString(attribute: Any?): String? {
    // No conversion is done: numbers and other types give null, so 5 yields null, not "5".
    return if (attribute is String)
        attribute
    else null
}

/*
    Receiver forms of the conversions above, for call sites that write value.safeCastX().
 */

@JvmName("safeCastBooleanReceiver")
fun Any?.safeCastBoolean(): Boolean = safeCastBoolean(this)

/**
 * JvmName is needed because each receiver function and its top-level twin would otherwise both
 * compile to a static method taking one Object in the same file class.
 */
@JvmName("safeCastDoubleReceiver")
fun Any?.safeCastDouble(): Double? = safeCastDouble(this)

@JvmName("safeCastFloatReceiver")
fun Any?.safeCastFloat(): Float? = safeCastFloat(this)

@JvmName("safeCastIntegerReceiver")
fun Any?.safeCastInteger(): Int? = safeCastInteger(this)

@JvmName("safeCastLongReceiver")
fun Any?.safeCastLong(): Long? = safeCastLong(this)

@JvmName("safeCastStringReceiver")
fun Any?.safeCastString(): String? = safeCastString(this)
