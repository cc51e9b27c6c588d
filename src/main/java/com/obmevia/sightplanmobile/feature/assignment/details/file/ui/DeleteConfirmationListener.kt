/*
 * Receives a confirmed delete by id, with separate methods for local and remote files.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.ui

interface DeleteConfirmationListener {
    fun onLocalFileDeleteConfirmed(id: String)
    fun onRemoteFileDeleteConfirmed(id: String)
}
