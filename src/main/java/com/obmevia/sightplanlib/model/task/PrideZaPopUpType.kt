/*
 * Three pop-up answers whose toString gives the lowercase name, for example MULTIPLE as
 * "multiple".
 */
package com.obmevia.sightplanlib.model.task

import java.util.Locale

enum class PrideZaPopUpType {
    YES,
    MULTIPLE,
    NO;

    override fun toString(): String {
        return name.lowercase(Locale.ROOT)
    }
}
