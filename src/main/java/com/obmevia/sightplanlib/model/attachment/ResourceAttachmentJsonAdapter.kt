/*
 * Converts ResourceAttachment to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each name against a prebuilt options table, decodes its value with a String, Boolean or
 * nullable String adapter, and builds the object only after the whole JSON object is consumed, so
 * missing fields can be reported by name. toJson writes the seven fields back under the same keys
 * in a fixed order.
 */
package com.obmevia.sightplanlib.model.attachment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResourceAttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceAttachment>() {

    /**
     * Index order here must match the when branches in fromJson, from title at 0 to desc at 6.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "attachmentId", "content_type", "baseId", "url", "isLink", "desc")

    /**
     * One adapter serves all five required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isLink")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "desc")

    override fun fromJson(reader: JsonReader): ResourceAttachment {
        var title: String? = null
        var attachmentId: String? = null
        var content_type: String? = null
        var baseId: String? = null
        var url: String? = null
        var isLink: Boolean? = null
        var desc: String? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index or -1, e.g. {"url":"x","extra":1} yields 4 and
            // then -1.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here at once, which is reported
                // differently from the field being absent.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> attachmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentId", "attachmentId", reader)
                2 -> content_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content_type", "content_type", reader)
                3 -> baseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseId", "baseId", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                5 -> isLink = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLink", "isLink", reader)
                // desc accepts null; for any field, a repeated key simply overwrites the earlier
                // value.
                6 -> desc = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too, including nested objects or arrays, leaves the
                    // reader on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field still null here never appeared in the input, and the first one
        // checked in this order is named in the thrown error.
        return ResourceAttachment(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            attachmentId = attachmentId ?: throw Util.missingProperty("attachmentId", "attachmentId", reader),
            content_type = content_type ?: throw Util.missingProperty("content_type", "content_type", reader),
            baseId = baseId ?: throw Util.missingProperty("baseId", "baseId", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            isLink = isLink ?: throw Util.missingProperty("isLink", "isLink", reader),
            desc = desc
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResourceAttachment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        // Keys are always written in this order, whatever order they were read in.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("attachmentId")
        stringAdapter.toJson(writer, value_.attachmentId)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.content_type)
        writer.name("baseId")
        stringAdapter.toJson(writer, value_.baseId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("isLink")
        booleanAdapter.toJson(writer, value_.isLink)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResourceAttachment)"
}
