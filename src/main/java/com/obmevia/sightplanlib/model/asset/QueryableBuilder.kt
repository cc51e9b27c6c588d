/*
 * Declares one method that turns a value of type T into a String, with the format left to each
 * implementation.
 */
package com.obmevia.sightplanlib.model.asset

interface QueryableBuilder<T> {

    fun buildQueryable(projectObject:T) : String
}
