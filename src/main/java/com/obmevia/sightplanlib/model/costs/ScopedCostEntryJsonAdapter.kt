/*
 * Converts ScopedCostEntry to and from JSON objects using Moshi. Reading collects each recognized
 * key into a local variable, skips unknown keys along with their values, and builds the entry once
 * the object closes, so absent keys stay null. Writing names all fifteen keys in a fixed order and
 * hands each field, null or not, to its delegate. Four delegate adapters, fetched from the Moshi
 * instance at construction, handle strings, booleans, string maps and ints.
 */
package com.obmevia.sightplanlib.model.costs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ScopedCostEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScopedCostEntry>() {
  /**
   * The position of each name here is the case number matched in fromJson, so reordering or
   * inserting names requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("costId", "modifiedDate",
      "enabled", "title", "description", "units", "workspace", "category", "subCategory",
      "preselect", "qtyMin", "qtyMax", "qtyDefault", "costCurrency", "costCents")

  /**
   * Shared by all six String properties, not only costId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "costId")

  /**
   * javaObjectType requests the boxed Boolean so a JSON null can be read; shared by enabled and
   * preselect.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

  /**
   * Builds the Map<String, String> type at runtime because generic arguments are erased; used for
   * title, description and units.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "title")

  /**
   * Boxed Int adapter shared by qtyMin, qtyMax, qtyDefault and costCents.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "qtyMin")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ScopedCostEntry").append(')')
  }

  /**
   * No key is required, so an empty object yields an entry with every property null; a duplicate
   * key keeps the last value read.
   */
  public override fun fromJson(reader: JsonReader): ScopedCostEntry {
    var costId: String? = null
    var modifiedDate: String? = null
    var enabled: Boolean? = null
    var title: Map<String, String>? = null
    var description: Map<String, String>? = null
    var units: Map<String, String>? = null
    var workspace: String? = null
    var category: String? = null
    var subCategory: String? = null
    var preselect: Boolean? = null
    var qtyMin: Int? = null
    var qtyMax: Int? = null
    var qtyDefault: Int? = null
    var costCurrency: String? = null
    var costCents: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        0 -> costId = nullableStringAdapter.fromJson(reader)
        1 -> modifiedDate = nullableStringAdapter.fromJson(reader)
        2 -> enabled = nullableBooleanAdapter.fromJson(reader)
        3 -> title = nullableMapOfStringStringAdapter.fromJson(reader)
        4 -> description = nullableMapOfStringStringAdapter.fromJson(reader)
        5 -> units = nullableMapOfStringStringAdapter.fromJson(reader)
        6 -> workspace = nullableStringAdapter.fromJson(reader)
        7 -> category = nullableStringAdapter.fromJson(reader)
        8 -> subCategory = nullableStringAdapter.fromJson(reader)
        9 -> preselect = nullableBooleanAdapter.fromJson(reader)
        10 -> qtyMin = nullableIntAdapter.fromJson(reader)
        11 -> qtyMax = nullableIntAdapter.fromJson(reader)
        12 -> qtyDefault = nullableIntAdapter.fromJson(reader)
        13 -> costCurrency = nullableStringAdapter.fromJson(reader)
        14 -> costCents = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the value as well keeps the reader positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScopedCostEntry(
        costId = costId,
        modifiedDate = modifiedDate,
        enabled = enabled,
        title = title,
        description = description,
        units = units,
        workspace = workspace,
        category = category,
        subCategory = subCategory,
        preselect = preselect,
        qtyMin = qtyMin,
        qtyMax = qtyMax,
        qtyDefault = qtyDefault,
        costCurrency = costCurrency,
        costCents = costCents,
    )
  }

  /**
   * Rejects a null entry outright; a non-null entry has every key named in the same order as
   * options.
   */
  public override fun toJson(writer: JsonWriter, value_: ScopedCostEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("costId")
    nullableStringAdapter.toJson(writer, value_.costId)
    writer.name("modifiedDate")
    nullableStringAdapter.toJson(writer, value_.modifiedDate)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("title")
    nullableMapOfStringStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableMapOfStringStringAdapter.toJson(writer, value_.description)
    writer.name("units")
    nullableMapOfStringStringAdapter.toJson(writer, value_.units)
    writer.name("workspace")
    nullableStringAdapter.toJson(writer, value_.workspace)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("subCategory")
    nullableStringAdapter.toJson(writer, value_.subCategory)
    writer.name("preselect")
    nullableBooleanAdapter.toJson(writer, value_.preselect)
    writer.name("qtyMin")
    nullableIntAdapter.toJson(writer, value_.qtyMin)
    writer.name("qtyMax")
    nullableIntAdapter.toJson(writer, value_.qtyMax)
    writer.name("qtyDefault")
    nullableIntAdapter.toJson(writer, value_.qtyDefault)
    writer.name("costCurrency")
    nullableStringAdapter.toJson(writer, value_.costCurrency)
    writer.name("costCents")
    nullableIntAdapter.toJson(writer, value_.costCents)
    writer.endObject()
  }
}
