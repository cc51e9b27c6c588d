package app.assignment.files2

import app.filetransfer.AnalyticsTracker
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForFileUseCase

import files.FileExtensions
import files.FileProviderConfig

import io.reactivex.rxjava3.core.Single

import java.io.File

class GetViewIntentForFileUseCaseImpl(val fileExtensionHelper: FileExtensions,
    val fileProviderHelper: FileProviderConfig,
    val fileHelper: AnalyticsTracker) : GetViewIntentForFileUseCase {
    override fun getViewIntentForFile(requestValues: GetViewIntentForFileRequestValues): Single<*> {
        // Null or empty paths, and paths to files that do not exist, all fall through to the error
        // below.
        val filePath = requestValues.filepath
        // only an existing file at a non-empty path is used
        var file: File? = null
        if (!filePath.isNullOrEmpty()) {
            val candidate = File(filePath)
            if (candidate.exists()) {
                file = candidate
            }
        }
        if (file == null) {
            // The failure is returned as an error Single, not thrown, so callers handle it in the
            // stream.
            return Single.error<Any>(IllegalStateException("File with path $filePath does not exist!"))
        }
        // Single.create defers the dispatcher's work until subscription.
        return Single.create(EmitterDispatcher(this, file))
    }
}
