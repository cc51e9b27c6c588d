/*
 * Builds the Epoxy models for an assignment's file list from a list of FileListItem values. Each
 * file becomes one attachment row, keyed by its fileKey, and both its status and highlight come
 * from its transferState. When the list is empty, a single message row shows text chosen by the
 * mutable connectivity status.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy

import android.content.Context
import android.view.View
import app.buildinfo.SwipeAction
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.TypedEpoxyController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.FileUnderSwipeClickListener
import app.assignment.files.FileListItem
import app.filetransfer.ConnectivityState

class EpoxyFileListController(

    val context: Context,
    val modelClickListener: OnModelClickListener<AnnotatedFileAttachmentListItemModel_, AnnotatedFileAttachmentListItem>,
    val underswipeClickListener: FileUnderSwipeClickListener,
    var status: ConnectivityState = ConnectivityState.NOT_READY
) : TypedEpoxyController<List<FileListItem>>() {

    /**
     * Files the user may manage get one red Delete button that passes the file to
     * underswipeClickListener. All other files get an empty list, which removes any buttons from
     * the row.
     */
    private fun addUnderswipeActions(canManageFiles: Boolean, file: FileListItem): List<SwipeAction> {
        return when (canManageFiles) {
            true -> {
                listOf(SwipeAction(AppAccess.getAppContext().getString(R.string.delete), R.color.delete_action,
                        View.OnClickListener {
                            underswipeClickListener.onFileUnderSwipeClicked(file)
                        }
                ))
            }
            false -> listOf()
        }
    }

    override fun buildModels(filesListItems: List<FileListItem>) {

        filesListItems.forEach {
            // fileKey serves as the Epoxy id, so it must be unique within the list for diffing to
            // match rows.
            AnnotatedFileAttachmentListItemModel_()
                    .id(it.fileKey)
                    .backingFileListItem(it)
                    .fileName(it.displayName)
                    .underswipeActions(addUnderswipeActions(it.canEditFiles, it))
                    .attachmentParams(it.iconParams)
                    .fileStatus(it.transferState)
                    .highlightedState(it.transferState)
                    .listener(modelClickListener)
                    .addTo(this)
        }

        // The message row is added only when there are no files, so it never appears beside file
        // rows. Its text follows status at build time, for example NO_INTERNET gives the offline
        // string.
        AnnotatedNoFilesListItemModel_()
                .setNoFilesId()
                .displayedText(when (status) {
                    ConnectivityState.NORMAL -> R.string.file_entity_list_connected
                    ConnectivityState.NOT_READY -> R.string.file_entity_list_initializing
                    ConnectivityState.NO_INTERNET -> R.string.file_entity_list_offline
                    ConnectivityState.CLOSED -> R.string.file_entity_list_closed
                })
                .addIf(filesListItems.isEmpty(), this)

    }

}
