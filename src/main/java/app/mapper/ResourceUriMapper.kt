/*
 * Converts image request data into forms a Coil loader can fetch. Each instance applies one
 * conversion, chosen by kind. Each branch casts data to the type it expects, so an instance must
 * only receive that type, or a ClassCastException is thrown. Returning null tells Coil this mapper
 * does not apply and leaves the data unchanged.
 */
package app.mapper

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import coil.request.Options as LoaderOptions
import okhttp3.HttpUrl
import app.support2.isAndroidAssetUri
import app.text.StringUtils
import coil.map.Mapper
import java.io.File
import java.nio.ByteBuffer

/**
 * A [Mapper] whose [kind] selects what it maps: byte arrays to buffers, file URIs to files,
 * [HttpUrl] values to their URL, resource IDs and `android.resource` URIs to resource URIs,
 * and strings to URIs.
 */
class ResourceUriMapper(val kind: Int) : Mapper<Any, Any> {

    override fun map(data: Any, options: LoaderOptions): Any? = when (kind) {
        // Wraps the array without copying it, so later writes to the array show through the
        // buffer.
        0 ->
            ByteBuffer.wrap(data as ByteArray)
        1 -> {
            val uri = data as Uri
            if (uri.isAndroidAssetUri()) {
                null
            } else {
                if (uri.scheme == null || uri.scheme == "file") {
                    // A bare name such as photo.jpg has no slash and is rejected. A schemeless
                    // /sdcard/a.jpg becomes File("/sdcard/a.jpg").
                    if (uri.path.orEmpty().contains('/') && uri.pathSegments.firstOrNull() != null) {
                        if (uri.scheme == "file") {
                            uri.path?.let { File(it) }
                        } else {
                            File(uri.toString())
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
        2 ->
            (data as HttpUrl).toString()
        3 -> {
            val context = options.context
            val resId = (data as Number).toInt()
            try {
                context.resources.getResourceEntryName(resId)?.let {
                    Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
                }
            } catch (_: Resources.NotFoundException) {
                null
            }
        }
        4 -> {
            val uri = data as Uri
            if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE || uri.authority?.isNotBlank() != true || uri.pathSegments.size != 2) {
                null
            } else {
                val authority = uri.authority ?: ""
                val resources = options.context.packageManager.getResourcesForApplication(authority)
                val segments = uri.pathSegments
                val resId = resources.getIdentifier(segments[1], segments[0], authority)
                if (resId == 0) {
                    error(StringUtils.appendUri(uri, "Invalid android.resource URI: "))
                } else {
                    Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resId")
                }
            }
        }
        else ->
            Uri.parse(data as String)
    }
}
