package app.http.request

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** Reads a content type such as "application/json"; okhttp does the parsing. */
object MediaTypeParser {
    @JvmStatic
    fun parse(value: String): MediaType? = value.toMediaTypeOrNull()
}
