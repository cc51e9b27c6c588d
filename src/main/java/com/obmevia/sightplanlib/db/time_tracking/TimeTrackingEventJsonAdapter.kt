/*
 * Converts TimeTrackingEvent to and from a JSON object whose fourteen keys all hold strings, using
 * one shared String adapter for every field. Reading matches each key by index against the options
 * table and builds the event only after the whole object is consumed; writing emits the same keys
 * in the same fixed order.
 */
package com.obmevia.sightplanlib.db.time_tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TimeTrackingEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeTrackingEvent>() {
    /**
     * Indices here are the ones selectName returns, so this order must match the when branches in
     * fromJson, with "id" at 0 and "note" at 13; a new key must be appended here and given a
     * branch with the next index.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "sessionId", "type", "subType", "createdAt", "createdById", "eventUserId", "locationId", "docId", "docParentId", "docType", "startTime", "endTime", "note")

    /**
     * One adapter serves all fourteen fields, even though the lookup is labelled with "id".
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): TimeTrackingEvent {
        reader.beginObject()
        // Every field starts null, so a key missing from the input leaves that property null in
        // the result.
        var id: String? = null
        var sessionId: String? = null
        var type: String? = null
        var subType: String? = null
        var createdAt: String? = null
        var createdById: String? = null
        var eventUserId: String? = null
        var locationId: String? = null
        var docId: String? = null
        var docParentId: String? = null
        var docType: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var note: String? = null
        // Keys can arrive in any order; if a key repeats, the later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> sessionId = stringAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                3 -> subType = stringAdapter.fromJson(reader)
                4 -> createdAt = stringAdapter.fromJson(reader)
                5 -> createdById = stringAdapter.fromJson(reader)
                6 -> eventUserId = stringAdapter.fromJson(reader)
                7 -> locationId = stringAdapter.fromJson(reader)
                8 -> docId = stringAdapter.fromJson(reader)
                9 -> docParentId = stringAdapter.fromJson(reader)
                10 -> docType = stringAdapter.fromJson(reader)
                11 -> startTime = stringAdapter.fromJson(reader)
                12 -> endTime = stringAdapter.fromJson(reader)
                13 -> note = stringAdapter.fromJson(reader)
            }
        }
        // The object is closed before the event is built, leaving the reader positioned after this
        // object for any enclosing parser.
        reader.endObject()
        return TimeTrackingEvent(
            id = id,
            sessionId = sessionId,
            type = type,
            subType = subType,
            createdAt = createdAt,
            createdById = createdById,
            eventUserId = eventUserId,
            locationId = locationId,
            docId = docId,
            docParentId = docParentId,
            docType = docType,
            startTime = startTime,
            endTime = endTime,
            note = note
        )
    }

    /**
     * A null event is refused rather than written as JSON null; callers that need null output must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TimeTrackingEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A name is written for every field regardless of its value, in the same order as the
        // options table.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("sessionId")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("subType")
        stringAdapter.toJson(writer, value_.subType)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("createdById")
        stringAdapter.toJson(writer, value_.createdById)
        writer.name("eventUserId")
        stringAdapter.toJson(writer, value_.eventUserId)
        writer.name("locationId")
        stringAdapter.toJson(writer, value_.locationId)
        writer.name("docId")
        stringAdapter.toJson(writer, value_.docId)
        writer.name("docParentId")
        stringAdapter.toJson(writer, value_.docParentId)
        writer.name("docType")
        stringAdapter.toJson(writer, value_.docType)
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value_.endTime)
        writer.name("note")
        stringAdapter.toJson(writer, value_.note)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 39 is exactly the length of the fixed text: 20 for
        // "GeneratedJsonAdapter", 17 for "TimeTrackingEvent" and 1 for each parenthesis.
        return StringBuilder(39).let { sb ->
            sb.append("GeneratedJsonAdapter(TimeTrackingEvent)")
            sb.toString()
        }
    }
}
