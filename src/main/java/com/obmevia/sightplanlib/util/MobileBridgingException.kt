/*
 * Unchecked RuntimeException that carries only a message; @Keep retains it.
 */
package com.obmevia.sightplanlib.util

import androidx.annotation.Keep

@Keep
class MobileBridgingException(msg: String) : RuntimeException(msg)
