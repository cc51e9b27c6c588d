/*
 * Converts AssetReplaceRequest to and from JSON through delegate adapters that Moshi supplies in
 * the constructor. fromJson reads names in any order into nullable locals and builds the object
 * only after the whole JSON object is read. Required fields are therefore checked at the end.
 * toJson writes the six names in one fixed order.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssetReplaceRequestJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AssetReplaceRequest>() {
  /**
   * The position of each name here is the case number that selectName returns in fromJson, so
   * reordering this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assetTaskEditAction",
      "createNewAsset", "replacedBy", "moveOriginalAsset", "replacedUpdates", "featureMetrics")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "assetTaskEditAction")

  /**
   * Requested as the primitive boolean type and shared by createNewAsset and moveOriginalAsset.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "createNewAsset")

  /**
   * Same String type as stringAdapter but typed nullable, so a JSON null for replacedBy is stored
   * instead of rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "replacedBy")

  private val replacedUpdatesAdapter: JsonAdapter<ReplacedUpdates> =
      moshi.adapter(ReplacedUpdates::class.java, emptySet(), "replacedUpdates")

  private val nullableAssetFeatureMetricsPayloadAdapter:
      JsonAdapter<AssetFeatureMetricsPayload?> =
      moshi.adapter(AssetFeatureMetricsPayload::class.java, emptySet(), "featureMetrics")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AssetReplaceRequest").append(')') }

  override fun fromJson(reader: JsonReader): AssetReplaceRequest {
    // Each local starts null so that, after the loop, null on a required field means its name
    // never appeared.
    var assetTaskEditAction: String? = null
    var createNewAsset: Boolean? = null
    var replacedBy: String? = null
    var moveOriginalAsset: Boolean? = null
    var replacedUpdates: ReplacedUpdates? = null
    var featureMetrics: AssetFeatureMetricsPayload? = null
    reader.beginObject()
    // Duplicate names are not rejected: a later occurrence overwrites the value read earlier.
    while (reader.hasNext()) {
      // selectName gives the name's index in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        // A required field that is present with a JSON null fails here with unexpectedNull, which
        // is a different error from the missingProperty raised later for an absent field.
        0 -> assetTaskEditAction = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("assetTaskEditAction", "assetTaskEditAction",
                reader)
        1 -> createNewAsset = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createNewAsset", "createNewAsset", reader)
        2 -> replacedBy = nullableStringAdapter.fromJson(reader)
        3 -> moveOriginalAsset = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("moveOriginalAsset", "moveOriginalAsset",
                reader)
        4 -> replacedUpdates = replacedUpdatesAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("replacedUpdates", "replacedUpdates", reader)
        5 -> featureMetrics = nullableAssetFeatureMetricsPayloadAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in the order written, so
    // {"assetTaskEditAction":"x","createNewAsset":true} fails with missingProperty for
    // moveOriginalAsset before replacedUpdates is looked at.
    return AssetReplaceRequest(
        assetTaskEditAction = assetTaskEditAction ?: throw Util.missingProperty("assetTaskEditAction",
            "assetTaskEditAction", reader),
        createNewAsset = createNewAsset ?: throw Util.missingProperty("createNewAsset", "createNewAsset",
            reader),
        replacedBy = replacedBy,
        moveOriginalAsset = moveOriginalAsset ?: throw Util.missingProperty("moveOriginalAsset",
            "moveOriginalAsset", reader),
        replacedUpdates = replacedUpdates ?: throw Util.missingProperty("replacedUpdates",
            "replacedUpdates", reader),
        featureMetrics = featureMetrics
    )
  }

  override fun toJson(writer: JsonWriter, value_: AssetReplaceRequest?) {
    // This adapter handles only non-null requests, so a null must be handled by a wrapping
    // adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetTaskEditAction")
    stringAdapter.toJson(writer, value_.assetTaskEditAction)
    writer.name("createNewAsset")
    booleanAdapter.toJson(writer, value_.createNewAsset)
    writer.name("replacedBy")
    nullableStringAdapter.toJson(writer, value_.replacedBy)
    writer.name("moveOriginalAsset")
    booleanAdapter.toJson(writer, value_.moveOriginalAsset)
    writer.name("replacedUpdates")
    replacedUpdatesAdapter.toJson(writer, value_.replacedUpdates)
    writer.name("featureMetrics")
    nullableAssetFeatureMetricsPayloadAdapter.toJson(writer, value_.featureMetrics)
    writer.endObject()
  }
}
