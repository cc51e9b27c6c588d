/*
 * Names seven site class grades, declared from APlusPlus down to C, which sets their ordinals.
 */
package com.obmevia.sightplanmobile.sites.data

enum class SiteClass {
    APlusPlus,
    APlus,
    A,
    BPlus,
    B,
    CPlus,
    C;
}
