/*
 * Rx Function that saves a downloaded ResponseBody to a temp file, registers that file with
 * MediaCache under cacheKey, and emits the cache Uri looked up by fileName. Case 0 and every other
 * caseIndex run the same steps. The body is closed by use when apply returns. Failures to create,
 * find or write the temp file come back as Single.error, while a missing cache Uri is thrown out
 * of apply.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import app.media2.MediaCache

import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanmobile.AppAccess

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import okio.buffer
import okio.sink

import okhttp3.ResponseBody

import timber.log.Timber

import java.io.IOException

class TempFileDownloadFunction(val fileName: String, val cacheKey: String, val caseIndex: Int) : Function<ResponseBody, SingleSource<Any>> {

    @Throws(Exception::class)
    override fun apply(o: ResponseBody): SingleSource<Any> {
        when (caseIndex) {


            0 -> o.use {
                val response = o
                // A null file from createCacheFile ends the download with an error Single before
                // anything is written.
                val tempFile = SharedHelpers.createCacheFile(
                        AppAccess.getAppContext(),
                        1,
                        "/temp_file_attachments/",
                        fileName
                )
                if (tempFile == null) {
                    return Single.error<Any>(NullPointerException("Failed to create temp download file. Aborting download"))
                }

                // The !! cannot throw here, since a missing temp file has already returned an error.
                if (!tempFile!!.exists()) {
                    Timber.e("temp download file does not exist. Aborting download")
                    return Single.error<Any>(NoSuchFileException(tempFile))
                }

                // The buffered sink is closed by use after writeAll drains the whole body source.
                // An IOException while writing deletes the partial file, logs if that delete
                // fails, and returns the error.
                val out = tempFile.sink().buffer()
                try {
                    out.use { it.writeAll(response.source()) }
                } catch (e: IOException) {
                    if (!tempFile.delete()) {
                        val concat2 = "Failed to delete temp download file: " + tempFile.absolutePath
                        Timber.e(concat2)
                    }
                    return Single.error<Any>(e)
                }

                // Make this file accessible to downstream viewers
                MediaCache.addFile(cacheKey, tempFile.absolutePath, true)

                // The temp file is deleted right after addFile. A failed delete is only logged and
                // does not stop the result.
                if (!tempFile.delete()) {
                    val concat = "Failed to delete temp download file: " + tempFile.absolutePath
                    Timber.e(concat)
                }

                // Create a cache Uri for the caller to launch the download
                val cacheUri = MediaCache.lookupUri(fileName)
                // The lookup uses fileName, not cacheKey. A null Uri throws IllegalStateException
                // rather than returning an error Single.
                if (cacheUri == null) {
                    throw IllegalStateException("Cache Uri is null. Failed to view file from cache")
                }
                return Single.just<Any>(cacheUri)
            }


            else -> o.use {
                // Runs the same steps as case 0: create the file, write the body, register it,
                // delete the temp file, then look up the Uri.
                val response = o

                // Create a temp file for this download
                val tempFile = SharedHelpers.createCacheFile(
                        AppAccess.getAppContext(),
                        1,
                        "/temp_file_attachments/",
                        fileName
                )
                if (tempFile == null) {
                    return Single.error<Any>(NullPointerException("Failed to create temp download file. Aborting download"))
                }

                // An existing file is required before writing; otherwise NoSuchFileException
                // carries the file.
                if (!tempFile!!.exists()) {
                    Timber.e("temp download file does not exist. Aborting download")
                    return Single.error<Any>(NoSuchFileException(tempFile))
                }

                val out = tempFile.sink().buffer()
                try {
                    // On a write failure the partial file is removed and the IOException becomes
                    // the error Single.
                    out.use { it.writeAll(response.source()) }
                } catch (e: IOException) {
                    if (!tempFile.delete()) {
                        val concat2 = "Failed to delete temp download file: " + tempFile.absolutePath
                        Timber.e(concat2)
                    }
                    return Single.error<Any>(e)
                }

                // Make this file accessible to downstream viewers
                MediaCache.addFile(cacheKey, tempFile.absolutePath, true)

                if (!tempFile.delete()) {
                    val concat = "Failed to delete temp download file: " + tempFile.absolutePath
                    Timber.e(concat)
                }

                // Create a cache Uri for the caller to launch the download
                val cacheUri = MediaCache.lookupUri(fileName)
                // As in case 0, a missing Uri is thrown instead of emitted.
                if (cacheUri == null) {
                    throw IllegalStateException("Cache Uri is null. Failed to view file from cache")
                }
                return Single.just<Any>(cacheUri)
            }

        }
    }

}
