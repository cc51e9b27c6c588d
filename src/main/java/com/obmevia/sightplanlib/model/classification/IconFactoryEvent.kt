/*
 * Results reported by IconFactory, each tagged with the request id it answers.
 */
package com.obmevia.sightplanlib.model.classification

sealed class IconFactoryEvent(val requestIdentifier: String) {
    class Fetched(identifier: String) : IconFactoryEvent(identifier)
    class Failed(identifier: String) : IconFactoryEvent(identifier)
}
