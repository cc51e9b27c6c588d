/*
 * Exception subclass that carries only its message; @Keep retains it.
 */
package com.obmevia.sightplanlib.util

import androidx.annotation.Keep

@Keep
class AttachmentStorageException(errorMessage: String) : Exception(errorMessage)
