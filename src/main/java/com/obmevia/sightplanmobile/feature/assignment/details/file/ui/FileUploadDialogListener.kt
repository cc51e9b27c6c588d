/*
 * Callbacks for the three outcomes of the upload dialog: confirm, retry and cancel.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.ui

interface FileUploadDialogListener {
    fun onUploadConfirmed()

    fun onUploadRetry()

    fun onUploadCancelled()
}
