/*
 * Defines the map keys shared by AttachmentTransfer.toMap and fromMap. @file:JvmName fixes the
 * Java-facing class name of these top-level constants.
 */
@file:JvmName("AttachmentTransferKt")

package com.obmevia.sightplanlib.model.file_attachment

const val ATTACHMENT_ID_KEY = "attachmentId"
const val LOCATION_ID_KEY = "locationId"
const val TRANSFER_STATE_KEY = "transferState"
const val FILE_NAME_KEY = "filename"
const val TASK_ID_KEY = "taskId"
const val TRANSFER_TYPE_KEY = "transferType"
const val DOWNLOAD_URL_KEY = "downloadUrl"
const val FULL_ATTACHMENT_ID_KEY = "fullAttachmentId"
const val TYPE_KEY = "type"
const val IS_FILE_UPLOAD_KEY = "isFileUpload"
const val S3_UPLOAD_URL = "s3UploadUrl"
const val RETRY_COUNT = "retryCount"
const val PURPOSE = "purpose"
const val FILE_LENGTH = "fileLength"
const val FORM_FIELD_ID = "formFieldId"
const val MIME_TYPE = "mimeType"
const val REVISION_ID = "revisionId"
/**
 * This is a value, not a key: it is written under TYPE_KEY to tag each transfer map.
 */
const val TYPE = "localdoc-fileattachment-transfer"
const val TARGET_DOC_TYPE = "docType"
const val ID = "doc_id"
