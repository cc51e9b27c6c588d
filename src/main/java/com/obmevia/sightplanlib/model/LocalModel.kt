package com.obmevia.sightplanlib.model

interface LocalModel {
    /**
     * Absent fields map to null.
     */
    fun toMap(): Map<String, Any?>
}
