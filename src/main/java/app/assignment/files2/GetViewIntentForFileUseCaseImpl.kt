package app.assignment.files2

import app.filetransfer.AnalyticsTracker
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForFileUseCase

import files.FileExtensions
import files.FileProviderConfig

import io.reactivex.rxjava3.core.Single

import java.io.File

class GetViewIntentForFileUseCaseImpl(val fileExtensionHelper: FileExtensions,
    val fileProviderHelper: FileProviderConfig,
    val fileHelper: AnalyticsTracker) : GetViewIntentForFileUseCase {
    override fun getViewIntentForFile(requestValues: GetViewIntentForFileRequestValues): Single<Intent> {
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
            return Single.error<Intent>(IllegalStateException("File with path $filePath does not exist!"))
        }
        // The intent is built on subscription: the file is shared through the app's file provider
        // with its MIME type, for any app that can show it.
        val viewedFile = file
        return Single.fromCallable {
            val uri = FileProvider.getUriForFile(fileProviderHelper.context, fileProviderHelper.authority, viewedFile)
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(FileExtensions.getFileExtension(viewedFile.path)) ?: "*/*"
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
