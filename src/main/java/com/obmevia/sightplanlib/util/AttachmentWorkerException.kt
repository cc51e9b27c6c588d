/*
 * Exception subclass whose message may be null; @Keep retains it.
 */
package com.obmevia.sightplanlib.util

import androidx.annotation.Keep

@Keep
class AttachmentWorkerException(errorMessage: String?) : Exception(errorMessage)
