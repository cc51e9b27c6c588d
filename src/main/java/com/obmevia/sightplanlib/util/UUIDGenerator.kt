/*
 * Contract for producing UUID strings; implementations choose their format.
 */
package com.obmevia.sightplanlib.util

interface UUIDGenerator {
    fun generateUuid(): String
}
