package app.http.request

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Makes a request body from text of the given content type (UTF-8 unless the type names a charset). */
object MelteLixFieldFactoryCompanion {
    @JvmStatic
    fun create(contentType: MediaType?, content: String): RequestBody = content.toRequestBody(contentType)
}
