/*
 * Holds per-location channel lists, shared system channels and a source user id, compared by
 * value.
 */
package com.obmevia.sightplanlib.multiStores

data class ChannelSet(
    val perLocationChannelMapping: Map<String?, List<String?>>,
    val sharedSystemChannels: List<String?>,
    val channelsSourceUserId: String
)
