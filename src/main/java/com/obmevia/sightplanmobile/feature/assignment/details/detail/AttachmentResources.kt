/*
 * Helpers for an assignment's detail screen that read the shared ModelProvider model to give a
 * task resource's title, an attachment's icon drawable, and the resource fields of a
 * ResourceViewModel. updateResourceView looks up the task's category data and passes the chosen
 * category type to applyResourceSelection, which writes the filename and attachment ID and resets
 * review and fetch state only when the resource changes.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.SPFileAttachment
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import app.assignment.state.FetchState
import app.assignment.state.ResourceViewState as ResourceViewModel
import app.assignment.state.ResourceReviewState as ReviewTrigger

/**
 * Finds the resource block whose attachmentId matches, then reads its title from the category
 * string table using the block's desc.
 */
fun getResourceTitle(id: String?, attachmentId: String?): String? {
    val progressItem = ModelProvider.modelForId(id) as SPProgressItem
    val categories = progressItem.locationRoot?.categories!!
    val resourceAttachment = categories.allTaskResourceAttachmentBlocks.first { attachmentBlock ->
        attachmentBlock.attachmentId == attachmentId
    }
    // An IllegalStateException from the string table lookup becomes a null title.
    return try {
        categories.getStringTblAt(resourceAttachment.desc)
    } catch (_: IllegalStateException) {
        null
    }
}

fun getAttachmentIconRes(id: String?): Int {
    // The type string derived from the ID picks which factory loads the original variant; a null,
    // empty or unknown type gives no attachment.
    val attachment: SPAttachment? = when (AttachmentFactory.getAttachmentTypeFromId(id)) {
        null, "" -> null
        AttachmentType.IMAGE.modelValue -> ImageAttachmentFactory.getBestAttachment(id, ImageAttachmentType.ORIGINAL)
        AttachmentType.AUDIO.modelValue -> AudioAttachmentFactory.getOriginalVariantForBaseId(id)
        AttachmentType.VIDEO.modelValue -> SPVideoAttachment.getOriginalVariantForBaseId(id)
        AttachmentType.FILE.modelValue -> SPFileAttachment.getOriginalVariantForBaseId(id)
        AttachmentType.LINK.modelValue -> SPLinkAttachment.getOriginalVariantForBaseId(id!!)
        else -> null
    }

    // With no attachment or no content type, the general icon is used.
    return when (val contentType = attachment?.contentType) {
        null -> R.drawable.ic_file_type_general
        "text/csv" -> R.drawable.ic_file_type_csv
        "application/pdf" -> R.drawable.ic_file_type_pdf
        "application/zip" -> R.drawable.ic_file_type_zip
        else -> when {
            // HTML or binary content only counts as a link when the attachment itself is a link
            (contentType == "text/html" || contentType == "application/binary") &&
                AttachmentFactory.getAttachmentTypeFromId(id) == "splinkattachment" -> R.drawable.ic_file_type_link
            // Prefix matching sends any content type beginning with the legacy Excel type to the
            // spreadsheet icon.
            contentType.startsWith("application/vnd.ms-excel") ||
                contentType == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> R.drawable.ic_file_type_excel
            contentType == "application/msword" ||
                contentType.startsWith("application/vnd.ms-word") ||
                contentType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> R.drawable.ic_file_type_word
            // Any content type containing "image", such as "image/png", gets the image icon.
            contentType.contains("image") -> R.drawable.ic_file_type_image
            else -> R.drawable.ic_file_type_general
        }
    }
}

/**
 * If the task or its categories can't be found, the view model is left unchanged.
 */
internal fun updateResourceView(resourceViewModel: ResourceViewModel, taskId: String?) {
    val task = ModelProvider.modelForId(taskId) as? SPProgressItem
    val categories = task?.locationRoot?.categories
    if (task == null || categories == null) {
        return
    }

    val subcategoryId = task.getSubCategoryId()
    val categoryId = task.getCategoryId()

    // Only the first non-null ID is tried: a task with a subcategory ID whose subcategory has no
    // resources skips its category and falls through to clearing the fields.
    when {
        subcategoryId != null -> {
            val subcategory = categories.getSubCategoryWithId(subcategoryId)
            if (subcategory?.resources?.isNotEmpty() == true) {
                resourceViewModel.applyResourceSelection(subcategory, categories)
                return
            }
        }

        categoryId != null -> {
            val category = categories.getCategoryWithId(categoryId)
            if (category?.resources?.isNotEmpty() == true) {
                resourceViewModel.applyResourceSelection(category, categories)
                return
            }
        }
    }

    // Reached when no category type with resources was found, so the resource fields are cleared.
    resourceViewModel.filename = null
    resourceViewModel.resourceAttachmentId = null
    resourceViewModel.verificationUrl = null
}

private fun ResourceViewModel.applyResourceSelection(
    type: CategoryType,
    categories: SPCategory,
) {
    // Only the first resource of the category type is shown.
    val resourceId = type.resourceList[0]

    // If no block matches, the previous filename stays.
    categories.allTaskResourceAttachmentBlocks
        .firstOrNull { resourceId == it.attachmentId }
        ?.let { filename = it.title }

    // Review and fetch state reset only when the resource differs from the stored one, so a repeat
    // call for the same resource keeps its progress.
    if (resourceAttachmentId != resourceId) {
        viewState = ReviewTrigger.PENDING
        fetchState = FetchState.NOT_FETCHED
        verificationUrl = null
    }

    // Stored last because the comparison above needs the previous ID.
    resourceAttachmentId = resourceId
}
