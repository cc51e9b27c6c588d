package factories

import app.filetransfer.store.FileCacheRepository
import app.support.FileOperations
import dagger.internal.Factory
import files.FileExtensions
import files.FileUtilWrapper
import files.TempFileDeleter

/**
 * The utility module's file helpers, one per kind: 0 the downloaded file cache, 1 the file util
 * wrapper, 2 the temp file deleter, anything else the file extension helper.
 */
class DataStoreFactory(
    @JvmField val module: FileOperations,
    @JvmField val kind: Int
) : Factory<Any> {
    override fun get(): Any {
        return when (kind) {
            0 -> FileCacheRepository()
            1 -> FileUtilWrapper()
            2 -> TempFileDeleter()
            else -> FileExtensions()
        }
    }
}
