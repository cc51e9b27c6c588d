/*
 * A member-free interface that classes can implement to share one common type.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.js_events

interface JSEvent {

}
