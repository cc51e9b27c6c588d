/*
 * Weight units with their display abbreviation; only pounds exist.
 */
package com.obmevia.sightplanlib.model.asset

enum class  WeightUnit (val abbreviation : String) {
     LB("lbs")
}
