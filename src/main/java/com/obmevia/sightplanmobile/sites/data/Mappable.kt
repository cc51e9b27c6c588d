/*
 * Lets data classes expose their fields as string-keyed maps through toMap.
 */
package com.obmevia.sightplanmobile.sites.data

abstract class Mappable {
    abstract fun toMap(): Map<String, Any?>
}
