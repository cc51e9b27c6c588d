/*
 * Carries one resource request's revisions, category and workspace; only subCategory may be null.
 */
package com.obmevia.sightplanlib.model.resource

data class ResourceRequestPayload(
    val rev: String,
    val category: String,
    val workspace: String,
    val subCategory: String?,
    val resource_rev: String
)
