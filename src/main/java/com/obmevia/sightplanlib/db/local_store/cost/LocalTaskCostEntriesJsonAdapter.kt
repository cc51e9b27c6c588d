/*
 * Converts LocalTaskCostEntries to and from a JSON object that must hold two keys, handing the
 * list and the string to adapters taken from the given Moshi instance. Reading matches each name
 * against a fixed options table, skips unknown keys, and throws JsonDataException on an explicit
 * null or a missing key. Writing always emits both keys in a fixed order and refuses a null value.
 */
package com.obmevia.sightplanlib.db.local_store.cost

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalTaskCostEntriesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocalTaskCostEntries>() {
  /**
   * The name order here is the index order selectName returns, so 0 must stay listOfCostEntries
   * and 1 must stay costSheetId in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("listOfCostEntries",
      "costSheetId")

  private val listOfCostEntriesAdapter: JsonAdapter<List<CompletionCostEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompletionCostEntry::class.java),
      emptySet(), "listOfCostEntries")

  private val costSheetIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "costSheetId")

  override fun fromJson(reader: JsonReader): LocalTaskCostEntries {
    var listOfCostEntries: List<CompletionCostEntry>? = null
    var costSheetId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that is not in options yields -1. If a key repeats, the later value overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        0 -> listOfCostEntries =
            listOfCostEntriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listOfCostEntries",
                "listOfCostEntries", reader)
        1 -> costSheetId = costSheetIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("costSheetId",
            "costSheetId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping both the name and its value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null means its key never appeared, because explicit nulls already
    // threw inside the loop.
    return LocalTaskCostEntries(
        listOfCostEntries = listOfCostEntries ?: throw Util.missingProperty("listOfCostEntries",
            "listOfCostEntries", reader),
        costSheetId = costSheetId ?: throw Util.missingProperty("costSheetId", "costSheetId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LocalTaskCostEntries?) {
    if (value == null) {
      // The enclosing code must wrap this adapter with nullSafe() before it can write a null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("listOfCostEntries")
    listOfCostEntriesAdapter.toJson(writer, value.listOfCostEntries)
    writer.name("costSheetId")
    costSheetIdAdapter.toJson(writer, value.costSheetId)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LocalTaskCostEntries").append(')') }
}
