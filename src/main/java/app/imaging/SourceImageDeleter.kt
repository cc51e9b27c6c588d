/*
 * Maps a source file to a Single built from EmitterDispatcher with the processor's context,
 * sourceUri and that file. It then deletes the file, logs whether the delete succeeded and returns
 * the Single.
 */
package app.imaging

import android.net.Uri

import app.emitters.EmitterDispatcher
import app.imageprocessing.ImageProcessor

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

import java.io.File

internal class SourceImageDeleter(
        private val provider: ImageProcessor,
        private val sourceUri: Uri,
        private val index: Int) : Function<File, Single<*>> {
    // Every index runs the same conversion.
    override fun apply(sourceFile: File): Single<*> {
        val result = Single.create(EmitterDispatcher(provider.context, 13, sourceUri, sourceFile))
        val deleted = sourceFile.delete()
        ImageProcessor.log("Deleted source image file = $sourceFile | $deleted")
        return result
    }
}
