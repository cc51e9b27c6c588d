/*
 * Each method is a static entry point that passes its argument straight to the aliased top-level
 * function in the attachment factories package and returns that result unchanged, so Java code can
 * call ModelValueUtils.safeCastX. Only safeCastBoolean has a non-null return type; the other five
 * may return null.
 */
package com.obmevia.sightplanlib.model

import com.obmevia.sightplanlib.model.attachment.factories.safeCastBoolean as castBoolean
import com.obmevia.sightplanlib.model.attachment.factories.safeCastDouble as castDouble
import com.obmevia.sightplanlib.model.attachment.factories.safeCastFloat as castFloat
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger as castInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastLong as castLong
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString as castString

/**
 * The lenient document value conversions of SafeCastAttributes, under the name the model classes
 * call them by.
 */
object ModelValueUtils {

    /**
     * The non-null Boolean return means the aliased function yields a value for every input, null
     * included.
     */
    @JvmStatic
    fun safeCastBoolean(attribute: Any?): Boolean = castBoolean(attribute)

    @JvmStatic
    fun safeCastDouble(attribute: Any?): Double? = castDouble(attribute)

    @JvmStatic
    fun safeCastFloat(attribute: Any?): Float? = castFloat(attribute)

    @JvmStatic
    fun safeCastInteger(attribute: Any?): Int? = castInteger(attribute)

    @JvmStatic
    fun safeCastLong(attribute: Any?): Long? = castLong(attribute)

    @JvmStatic
    fun safeCastString(attribute: Any?): String? = castString(attribute)
}
