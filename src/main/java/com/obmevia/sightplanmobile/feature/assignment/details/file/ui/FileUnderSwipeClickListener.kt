/*
 * Receives the FileListItem whose under-swipe control was clicked.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.ui

import app.assignment.files.FileListItem

interface FileUnderSwipeClickListener {
    fun onFileUnderSwipeClicked(fileListItem: FileListItem)
}
