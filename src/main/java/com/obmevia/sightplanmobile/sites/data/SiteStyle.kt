/*
 * Style categories that the saved site filter settings collect in a set.
 */
package com.obmevia.sightplanmobile.sites.data

enum class SiteStyle {
    Garden, Lowrise, Midrise, Highrise, Townhome, ManufacturedHome
}
