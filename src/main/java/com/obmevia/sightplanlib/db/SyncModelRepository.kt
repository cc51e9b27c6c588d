package com.obmevia.sightplanlib.db

import com.obmevia.sightplanlib.model.BaseModel

/**
 * The return type is non-null, so a missing id cannot be reported as null.
 */
interface SyncModelRepository {
    /**
     * Finds the model with the given [id].
     */
    fun findModelById(id: String): BaseModel
}
