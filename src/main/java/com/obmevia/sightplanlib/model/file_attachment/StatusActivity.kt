/*
 * Pairs a state string with its creation time, both nullable.
 */
package com.obmevia.sightplanlib.model.file_attachment

data class StatusActivity(val createdAt: String?, val state: String?)
