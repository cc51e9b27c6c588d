/*
 * Reads and writes ReplacedUpdates as a JSON object through Moshi, using one string adapter for
 * all three fields. Every field is optional, so fromJson never fails on a missing key: unknown
 * keys are skipped and absent ones stay null. toJson writes the keys in the order place, tagId,
 * tableId.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ReplacedUpdatesJsonAdapter(moshi: Moshi) : JsonAdapter<ReplacedUpdates>() {
    /**
     * The index of each key here maps to branches 0, 1 and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("place", "tagId", "tableId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "place")

    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(ReplacedUpdates)").toString()
    }

    override fun fromJson(reader: JsonReader): ReplacedUpdates {
        var place: String? = null
        var tagId: String? = null
        var tableId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: an object holding tagId "T1" and an extra key gives tagId "T1", leaves
                // place and tableId null, and skips the extra key.
                0 -> place = nullableStringAdapter.fromJson(reader)
                1 -> tagId = nullableStringAdapter.fromJson(reader)
                2 -> tableId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReplacedUpdates(place = place, tagId = tagId, tableId = tableId)
    }

    override fun toJson(writer: JsonWriter, value_: ReplacedUpdates?) {
        // A null object is refused; wrap the adapter with nullSafe to handle null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("place")
        nullableStringAdapter.toJson(writer, value_.place)
        writer.name("tagId")
        nullableStringAdapter.toJson(writer, value_.tagId)
        writer.name("tableId")
        nullableStringAdapter.toJson(writer, value_.tableId)
        writer.endObject()
    }
}
