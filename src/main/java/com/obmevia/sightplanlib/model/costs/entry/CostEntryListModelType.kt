/*
 * Names the three entry kinds; each subclass fixes its own in the constructor.
 */
package com.obmevia.sightplanlib.model.costs.entry

enum class CostEntryListModelType {
    CUSTOM, QUANTIFIABLE, FIXED
}
