/*
 * Converts AssetDuplicateRequest to and from a JSON object with the keys includeChildren and
 * place. Reading walks every name in the object and skips keys it does not know. It fails if
 * either key is missing or holds JSON null. Writing always emits both keys, in that order.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssetDuplicateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AssetDuplicateRequest>() {
    /**
     * selectName returns a name's position in this list, so this order must match branches 0x0 and
     * 0x1 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("includeChildren", "place")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "includeChildren")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "place")

    override fun toString(): String = "GeneratedJsonAdapter(AssetDuplicateRequest)"

    override fun fromJson(reader: JsonReader): AssetDuplicateRequest {
        var includeChildren: Boolean? = null
        var place: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 marks an unknown key, and its name and value are skipped; for
            // example, the extra key in {"includeChildren":true,"extra":1,"place":"x"} is ignored.
            when (reader.selectName(options)) {
                0x0 -> includeChildren = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("includeChildren", "includeChildren", reader)
                0x1 -> place = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("place", "place", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Missing keys are only checked after the whole object is read, so if a key repeats, its
        // last value wins.
        return AssetDuplicateRequest(
            includeChildren = includeChildren
                ?: throw Util.missingProperty("includeChildren", "includeChildren", reader),
            place = place ?: throw Util.missingProperty("place", "place", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AssetDuplicateRequest?) {
        // Null values are rejected here; callers that need null must use the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("includeChildren")
        booleanAdapter.toJson(writer, value_.includeChildren)
        writer.name("place")
        stringAdapter.toJson(writer, value_.place)
        writer.endObject()
    }
}
