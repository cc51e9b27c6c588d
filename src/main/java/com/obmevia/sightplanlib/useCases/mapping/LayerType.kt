package com.obmevia.sightplanlib.useCases.mapping

/**
 * The styling layer a place belongs to, keyed by one of the layer names in [MapConstants].
 */
data class LayerType(val name: String) {

    /** The layer name, for Java callers that switch on it. */
    fun name(): String = name
}
