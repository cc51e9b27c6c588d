/*
 * Converts AssetReplaceNewAssetRequest to and from JSON with Moshi, handing each property to a
 * per-type adapter obtained once from the Moshi instance at construction. Reading matches each key
 * against a fixed option list and stores its decoded value in a local. The request is built only
 * after the object closes and every required value has been seen. Writing emits all six names in a
 * fixed order, including featureMetrics when it is null. One boolean adapter serves both flag
 * properties.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssetReplaceNewAssetRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssetReplaceNewAssetRequest>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this exact order, and any reordering must change both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assetTaskEditAction",
      "createNewAsset", "replacedBy", "moveOriginalAsset", "replacedUpdates", "featureMetrics")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "assetTaskEditAction")

  /**
   * Shared by createNewAsset and moveOriginalAsset.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "createNewAsset")

  private val replacedByAdapter: JsonAdapter<ReplacedBy> = moshi.adapter(ReplacedBy::class.java,
      emptySet(), "replacedBy")

  private val replacedUpdatesAdapter: JsonAdapter<ReplacedUpdates> =
      moshi.adapter(ReplacedUpdates::class.java, emptySet(), "replacedUpdates")

  /**
   * Unlike the other adapters, this one's result is allowed to be null, so featureMetrics accepts
   * an explicit JSON null.
   */
  private val nullableAssetFeatureMetricsPayloadAdapter:
      JsonAdapter<AssetFeatureMetricsPayload?> =
      moshi.adapter(AssetFeatureMetricsPayload::class.java, emptySet(), "featureMetrics")

  override fun toString(): String = "GeneratedJsonAdapter(AssetReplaceNewAssetRequest)"

  override fun fromJson(reader: JsonReader): AssetReplaceNewAssetRequest {
    // Null here means the key has not been seen yet. A key that appears twice overwrites the
    // earlier value.
    var assetTaskEditAction: String? = null
    var createNewAsset: Boolean? = null
    var replacedBy: ReplacedBy? = null
    var moveOriginalAsset: Boolean? = null
    var replacedUpdates: ReplacedUpdates? = null
    var featureMetrics: AssetFeatureMetricsPayload? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, a "replacedBy" key returns 2, and a key not in options returns -1.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned, so extra keys are
          // ignored rather than failing the parse.
          reader.skipValue()
        }
        0 -> {
          assetTaskEditAction = stringAdapter.fromJson(reader)
          // An explicit JSON null for a required field fails here at once, with a different error
          // from the missing-key check after the loop.
          if (assetTaskEditAction == null) {
              throw Util.unexpectedNull("assetTaskEditAction", "assetTaskEditAction", reader)
          }
        }
        1 -> {
          createNewAsset = booleanAdapter.fromJson(reader)
          if (createNewAsset == null) {
              throw Util.unexpectedNull("createNewAsset", "createNewAsset", reader)
          }
        }
        2 -> {
          replacedBy = replacedByAdapter.fromJson(reader)
          if (replacedBy == null) {
              throw Util.unexpectedNull("replacedBy", "replacedBy", reader)
          }
        }
        3 -> {
          moveOriginalAsset = booleanAdapter.fromJson(reader)
          if (moveOriginalAsset == null) {
              throw Util.unexpectedNull("moveOriginalAsset", "moveOriginalAsset", reader)
          }
        }
        4 -> {
          replacedUpdates = replacedUpdatesAdapter.fromJson(reader)
          if (replacedUpdates == null) {
              throw Util.unexpectedNull("replacedUpdates", "replacedUpdates", reader)
          }
        }
        5 -> {
          // No null check: an explicit null and an absent key both leave featureMetrics null.
          featureMetrics = nullableAssetFeatureMetricsPayloadAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Reached only when a required key never appeared. The checks run in declaration order, so an
    // object holding only createNewAsset and replacedBy fails on assetTaskEditAction first.
    if (assetTaskEditAction == null) {
      throw Util.missingProperty("assetTaskEditAction", "assetTaskEditAction", reader)
    }
    if (createNewAsset == null) {
      throw Util.missingProperty("createNewAsset", "createNewAsset", reader)
    }
    if (replacedBy == null) {
      throw Util.missingProperty("replacedBy", "replacedBy", reader)
    }
    if (moveOriginalAsset == null) {
      throw Util.missingProperty("moveOriginalAsset", "moveOriginalAsset", reader)
    }
    if (replacedUpdates == null) {
      throw Util.missingProperty("replacedUpdates", "replacedUpdates", reader)
    }
    return AssetReplaceNewAssetRequest(
        assetTaskEditAction = assetTaskEditAction,
        createNewAsset = createNewAsset,
        replacedBy = replacedBy,
        moveOriginalAsset = moveOriginalAsset,
        replacedUpdates = replacedUpdates,
        featureMetrics = featureMetrics
    )
  }

  override fun toJson(writer: JsonWriter, value_: AssetReplaceNewAssetRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetTaskEditAction")
    stringAdapter.toJson(writer, value_.assetTaskEditAction)
    writer.name("createNewAsset")
    booleanAdapter.toJson(writer, value_.createNewAsset)
    writer.name("replacedBy")
    replacedByAdapter.toJson(writer, value_.replacedBy)
    writer.name("moveOriginalAsset")
    booleanAdapter.toJson(writer, value_.moveOriginalAsset)
    writer.name("replacedUpdates")
    replacedUpdatesAdapter.toJson(writer, value_.replacedUpdates)
    writer.name("featureMetrics")
    // The name is always written. With a null value, Moshi drops the pair unless the writer has
    // serializeNulls enabled.
    nullableAssetFeatureMetricsPayloadAdapter.toJson(writer, value_.featureMetrics)
    writer.endObject()
  }
}
