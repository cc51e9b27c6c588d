/*
 * Exception holding only a message, kept through code shrinking by @Keep.
 */
package com.obmevia.sightplanlib.data.credentials

import androidx.annotation.Keep

@Keep
class SharedPreferenceMigrationException(msg: String) : Exception(msg)
