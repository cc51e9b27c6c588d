package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Looks up the Moshi adapters that the generated model JsonAdapters use per field type. The name
 * is the field the adapter is for; Moshi only uses it in error messages.
 */
object AttachmentJsonConverter {

    /** An adapter for a field that may be null. */
    @JvmStatic
    fun <T> adapter(moshi: Moshi, type: Class<T>, name: String): JsonAdapter<T?> =
        moshi.adapter<T?>(type, emptySet(), name)

    @JvmStatic
    fun <T> asSafeNullable(moshi: Moshi, type: Class<T>, name: String): JsonAdapter<T?> =
        adapter(moshi, type, name)

    /** An adapter for a field that is never null. */
    @JvmStatic
    fun <T> createAdapter(moshi: Moshi, type: Class<T>, name: String): JsonAdapter<T> =
        moshi.adapter<T>(type, emptySet(), name)
}
