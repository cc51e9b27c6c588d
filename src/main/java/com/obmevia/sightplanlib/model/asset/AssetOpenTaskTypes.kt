/*
 * Three open-task choices, each tied to a fixed integer from 0 to 2.
 */
package com.obmevia.sightplanlib.model.asset

enum class AssetOpenTaskTypes(val value: Int) {
    ANY(0),
    NONE(1),
    BOTH(2),
}
