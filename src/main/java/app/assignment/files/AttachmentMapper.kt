/*
 * Maps one value of an Rx stream to a viewModel use-case call chosen by caseIndex. Index 0 turns a
 * File into a view intent by its absolute path, and any other index turns an AttachmentTransfer
 * into an upload-URL request by its id.
 */
package app.assignment.files

import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer

import app.assignment.files2.GetUploadUrlRequestValues
import app.assignment.files2.GetViewIntentForFileRequestValues

import io.reactivex.rxjava3.functions.Function

import java.io.File

class AttachmentMapper(
    private val viewModel: FileListViewModel,
    private val caseIndex: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (caseIndex) {
            0 -> {
                t as File
                viewModel.viewFileIntentUseCase.getViewIntentForFile(
                    GetViewIntentForFileRequestValues(
                        t.absolutePath
                    )
                )
            }
            1 -> {
                t as AttachmentTransfer
                // The id is asserted non-null, so a transfer without an id throws
                // NullPointerException inside the stream.
                viewModel.uploadUrlUseCase.getUploadUrl(GetUploadUrlRequestValues(t.id!!))
            }
            else -> {
                t as AttachmentTransfer
                viewModel.uploadUrlUseCase.getUploadUrl(GetUploadUrlRequestValues(t.id!!))
            }
        }
    }
}
