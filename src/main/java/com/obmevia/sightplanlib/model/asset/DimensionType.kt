/*
 * Lists measurement units, each with its short abbreviation text; INCH is the only unit.
 */
package com.obmevia.sightplanlib.model.asset

enum class DimensionType(val abbreviation : String){
    INCH("in")
}
