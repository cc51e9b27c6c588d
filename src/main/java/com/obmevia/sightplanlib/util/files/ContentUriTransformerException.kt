package com.obmevia.sightplanlib.util.files

import androidx.annotation.Keep

/**
 * An exception generated when the content URI transformer fails.
 *
 *
 * Keep this annotation to avoid obfuscation.
 *
 * @param msg The error message.
 */
@Keep
class ContentUriTransformerException(msg: String) : Exception(msg)
