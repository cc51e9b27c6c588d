/*
 * Bundles the attachment uploader, attachment API service, file cache repository and cache key
 * builder into one immutable holder with no behavior of its own.
 */
package asset.media

import com.obmevia.sightplanlib.network.service.AttachmentApiService
import app.network2.ResponseParser
import app.filetransfer.store.FileCacheRepository
import attachment.upload.AttachmentUploader

class AttachmentDependencies(
        val attachmentUploadManager: AttachmentUploader,
        val attachmentApiService: AttachmentApiService,
        val fileCacheRepository: FileCacheRepository,
        val assetCacheKeyBuilder: ResponseParser
)
