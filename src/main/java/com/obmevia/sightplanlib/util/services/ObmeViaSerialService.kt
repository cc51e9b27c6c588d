/*
 * Converts an image file named in an incoming Message and replies with the paths of the results.
 * The service hands binding clients the binder of a Messenger built around ServiceMessageHandler.
 * convertImage reads a file path, an image source type name and optional orientation JSON from the
 * message's data bundle. It then runs an RxJava Single pipeline chosen by the message's what and
 * sends a reply Message to the request's replyTo. Bad input is shown as a toast and no reply is
 * sent, while failures inside the pipeline are only logged.
 */
package com.obmevia.sightplanlib.util.services

import app.imageprocessing.ImageProcessor
import app.imageprocessing.ImageResults
import app.imageprocessing.ImageSource2
import app.imageprocessing.ServiceMessageHandler
import app.media2.ImageOrientationParams

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.widget.Toast

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class ObmeViaSerialService : Service() {
  /**
   * Built lazily on first use, so the handler is created only after the service exists and then
   * reused.
   */
  private val messenger by lazy { Messenger(ServiceMessageHandler(this)) }
  private val imageProcessor by lazy { ImageProcessor(this) }
  /**
   * Holds the last error toast so that each new error cancels the one still on screen before
   * showing its own.
   */
  var currentToast: Toast? = null


  /**
   * Every bind returns the binder of the same Messenger.
   */
  override fun onBind(intent: Intent?): IBinder {
    return messenger.binder
  }


  override fun onCreate() {
    super.onCreate()
    Timber.d("SerialService created with process id == ${Process.myPid()}")
  }


  override fun onDestroy() {
    super.onDestroy()
    Timber.d("SerialService destroyed with process id == ${Process.myPid()}")
  }


  /**
   * Checks run in order: file path, then source type, then orientation. Only the first two stop
   * the request, and when they do the replyTo gets no answer.
   */
  fun convertImage(conversionMessage: Message) {
    val conversionListener = conversionMessage.replyTo
    Timber.d("Starting image conversion: $conversionMessage, listener is $conversionListener")
    val imageFilePath = conversionMessage.data?.getString("filePath")
    // A missing path and a path that fails to parse both end as null and take the toast branch
    // below.
    val imageFileUri = try {
      imageFilePath?.let { Uri.parse(it) }
    } catch (e: Exception) {
      Timber.e("Failed to parse uri for path=$imageFilePath")
      null
    }
    if (null == imageFileUri) {
      val errorMessage = "No file path for service message = $conversionMessage"
      Timber.e(errorMessage)
      currentToast?.cancel()
      currentToast = Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_LONG).also { it.show() }
      return
    }

    // The name must equal an ImageSource2 constant name exactly. An unknown, misspelled or absent
    // name gives null.
    val imageSourceType = conversionMessage.data?.getString("imageSourceType")?.let { name -> ImageSource2.values().firstOrNull { it.name == name } }
    if (null == imageSourceType) {
      val errorMessage = "No image source type for service message = $conversionMessage"
      Timber.e(errorMessage)
      currentToast?.cancel()
      currentToast = Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_LONG).also { it.show() }
      return
    }

    // Orientation is optional. A missing key, malformed JSON or any absent field (getInt and
    // getBoolean throw JSONException) leaves it null, and conversion still runs with null
    // orientation.
    val imageOrientation = conversionMessage.data?.let { data ->
      data.getString("imageOrientationParams")?.let {
        try {
          val orientationJson = JSONObject(it)
          ImageOrientationParams(
              orientationJson.getInt("cameraDegrees"),
              orientationJson.getInt("deviceDegrees"),
              orientationJson.getBoolean("isFrontFacing"),
              orientationJson.getInt("activityOrientation"),
              orientationJson.getBoolean("shouldSquareImage")
          )
        } catch (e: JSONException) {
          Timber.e(e, "Failed to parse orientation params")
          null
        }
      }
    }

    // what 2 and 3 run the same three steps: emit a file, the delete-original step, then
    // conversion. They differ only in the emit method and the last flag (false for 2, true for 3).
    // Any other what fails with IllegalStateException, which reaches only the error logger.
    when (conversionMessage.what) {
      2 -> Single.create(imageProcessor::emitOriginalImageFile)
          .flatMap {
            imageProcessor.createDeleteOrigFileSingle(imageFileUri, it)
          }
          .flatMap {
            imageProcessor.createImageConversionSingle(it, imageOrientation, imageSourceType, false)
          }

      3 -> Single.create(imageProcessor::emitBitmapImageFile)
          .flatMap {
            imageProcessor.createDeleteOrigFileSingle(imageFileUri, it)
          }
          .flatMap {
            imageProcessor.createImageConversionSingle(it, imageOrientation, imageSourceType, true)
          }

      else -> Single.error(IllegalStateException(" No image conversion process found for supplied message type"))
    }
        .map { Push(conversionMessage, it) }
        .observeOn(Schedulers.computation())
        .subscribe({ push ->
          Timber.d("Sending reply to imageConversion listener = ${conversionMessage.replyTo}")

          // arg1 echoes the request's what (2 or 3), so the client can tell which pipeline
          // answered. The bundle keys carry the ImageResults fields one by one. The reply is built
          // on the computation scheduler.
          val reply = Message.obtain().apply {
            what = SERVICE_MSG_TYPE_CONVERT_IMAGE_SUCCESSFUL
            arg1 = push.originatingMessage.what
            data = Bundle().also {
              it.putString("filePath", push.result.filePath)
              // The client rebuilds the image results from these keys.
              it.putString("sourceImagePath", push.result.sourceImagePath)
              it.putString("finalImagePath", push.result.fullLocalImagePath)
              it.putString("finalPreviewPath", push.result.previewImagePath)
              it.putString("finalThumbnailPath", push.result.thumbnailLocalImagePath)
              it.putString("naturalOrientationPreviewPath", push.result.naturalOrientationPreviewPath)
              it.putString("imageSourceType", push.result.sourceType.name)
            }
          }
          // The reply goes to the replyTo of the request that started this conversion, so
          // concurrent requests each answer their own sender.
          push.originatingMessage.replyTo.send(reply)
        }, {
          Timber.e(it)
        })
  }


  companion object {
    const val DEFAULT_MSG_TYPE = 0

    /** What of the reply that carries a converted image. */
    const val SERVICE_MSG_TYPE_CONVERT_IMAGE_SUCCESSFUL = 2
  }
}

/** A finished conversion and the request message it answers. */
internal class Push(val originatingMessage: Message, val result: ImageResults)
