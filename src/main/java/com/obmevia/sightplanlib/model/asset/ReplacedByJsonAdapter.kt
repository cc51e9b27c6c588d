/*
 * Converts ReplacedBy to and from a JSON object with Moshi. fromJson walks the object's keys,
 * matches each against a fixed option list, and hands the value to a delegate adapter for its
 * type. Results collect in local variables, and the object is built only after endObject. Name and
 * assetIds must be present and non-null, while make and model may be absent. toJson writes the
 * four keys in a fixed order.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReplacedByJsonAdapter(moshi: Moshi) : JsonAdapter<ReplacedBy>() {
    /**
     * The position of each key here is the index selectName returns, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "make", "model", "assetIds")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "make")
    private val assetIdSetAdapter: JsonAdapter<SPFullAsset.AssetIdSet> = moshi.adapter(SPFullAsset.AssetIdSet::class.java, emptySet(), "assetIds")

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(ReplacedBy)").toString()
    }

    override fun fromJson(reader: JsonReader): ReplacedBy {
        var name: String? = null
        var make: String? = null
        var model: String? = null
        var assetIds: SPFullAsset.AssetIdSet? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options; its name and value are both skipped,
            // so unknown keys are ignored.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // A name that is present but null is rejected here; a missing name is rejected
                    // after the loop instead.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> make = nullableStringAdapter.fromJson(reader)
                2 -> model = nullableStringAdapter.fromJson(reader)
                3 -> {
                    assetIds = assetIdSetAdapter.fromJson(reader)
                    if (assetIds == null) {
                        throw Util.unexpectedNull("assetIds", "assetIds", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only name "Pump" and an assetIds value yields null make and
        // model. Leaving out assetIds throws missingProperty here rather than building a partial
        // object.
        return ReplacedBy(name = name ?: throw Util.missingProperty("name", "name", reader) , make = make, model = model, assetIds = assetIds ?: throw Util.missingProperty("assetIds", "assetIds", reader) )
    }

    override fun toJson(writer: JsonWriter, value_: ReplacedBy?) {
        // Only a null object is refused; callers that need to pass null must wrap this adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("make")
        nullableStringAdapter.toJson(writer, value_.make)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.name("assetIds")
        assetIdSetAdapter.toJson(writer, value_.assetIds)
        writer.endObject()
    }
}
