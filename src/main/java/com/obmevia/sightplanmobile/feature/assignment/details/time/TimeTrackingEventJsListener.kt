/*
 * Declares a member-free interface, so implementing it adds no behaviour.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.time

interface TimeTrackingEventJsListener {

}
