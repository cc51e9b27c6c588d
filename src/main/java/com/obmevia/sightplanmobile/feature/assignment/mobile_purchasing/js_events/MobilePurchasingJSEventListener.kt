/*
 * Declares a listener type with no methods, so implementing it requires nothing.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.js_events

interface MobilePurchasingJSEventListener {

}
