package com.obmevia.sightplanlib.model

interface LocalModel {
    /**
     * The Map type allows no null values, so absent fields must be left out.
     */
    fun toMap(): Map<String, Any>
}
