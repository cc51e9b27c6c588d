/*
 * Reads and writes CompletionCostEntry as a JSON object through Moshi. fromJson matches each name
 * against the options table and hands the value to one of three delegate adapters, which are
 * fetched once from the Moshi instance. It gathers fields into nullable locals and builds the
 * entry only after endObject, so a missing required name fails after the whole object is read. An
 * explicit null in a required field fails at once. toJson writes the eight names in the class's
 * declaration order.
 */
package com.obmevia.sightplanlib.db.local_store.cost

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompletionCostEntryJsonAdapter(moshi: Moshi) : JsonAdapter<CompletionCostEntry>() {

    /**
     * Index order here must match the branches 0 to 7 in fromJson; reordering would send values to
     * the wrong fields.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
        "journalId",
        "costId",
        "qty",
        "currency",
        "unitCents",
        "entryCents",
        "recordedBy",
        "note"
    )

    /**
     * Both string adapters come from the same String type; the required fields are enforced by the
     * unexpectedNull checks in fromJson, not by the adapter.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "journalId")
    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "costId")
    /**
     * A JSON null read here becomes a failure for qty, unitCents and entryCents alike.
     */
    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "qty")
    /**
     * 41 is only the initial capacity; the result is "GeneratedJsonAdapter(CompletionCostEntry)".
     */
    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("CompletionCostEntry")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CompletionCostEntry {
        // Each local stays null until its name is seen, and a repeated name overwrites the earlier
        // value, so the last one wins.
        var journalId0: String? = null
        var costId: String? = null
        var qty: Int? = null
        var currency: String? = null
        var unitCents: Int? = null
        var entryCents: Int? = null
        var recordedBy: String? = null
        var note: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a required field throws here, before the rest of the object
                // is read.
                0 -> journalId0 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("journalId", "journalId", reader)
                // costId and note treat absence and explicit null the same, and both end up null.
                1 -> costId = nullableStringAdapter.fromJson(reader)
                2 -> qty = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("qty", "qty", reader)
                3 -> currency = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currency", "currency", reader)
                4 -> unitCents = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unitCents", "unitCents", reader)
                5 -> entryCents = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("entryCents", "entryCents", reader)
                6 -> recordedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recordedBy", "recordedBy", reader)
                7 -> note = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names are dropped together with their whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so {"journalId":"j"} is reported as missing qty first.
        return CompletionCostEntry(
            journalId = journalId0 ?: throw Util.missingProperty("journalId", "journalId", reader),
            costId = costId,
            qty = qty ?: throw Util.missingProperty("qty", "qty", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            unitCents = unitCents ?: throw Util.missingProperty("unitCents", "unitCents", reader),
            entryCents = entryCents ?: throw Util.missingProperty("entryCents", "entryCents", reader),
            recordedBy = recordedBy ?: throw Util.missingProperty("recordedBy", "recordedBy", reader),
            note = note
        )
    }

    /**
     * A null entry throws rather than writing null; callers needing null output must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CompletionCostEntry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when costId or note is null, and the JsonWriter decides
        // whether those nulls appear.
        writer.beginObject()
        writer.name("journalId")
        stringAdapter.toJson(writer, value_.journalId)
        writer.name("costId")
        nullableStringAdapter.toJson(writer, value_.costId)
        writer.name("qty")
        intAdapter.toJson(writer, value_.qty)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("unitCents")
        intAdapter.toJson(writer, value_.unitCents)
        writer.name("entryCents")
        intAdapter.toJson(writer, value_.entryCents)
        writer.name("recordedBy")
        stringAdapter.toJson(writer, value_.recordedBy)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value_.note)
        writer.endObject()
    }
}
