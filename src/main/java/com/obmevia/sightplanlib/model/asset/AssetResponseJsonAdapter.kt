/*
 * Converts AssetResponse to and from a JSON object with the keys asset and warranties, handing
 * each value to a Moshi adapter built once in the constructor. Reading fills two locals from
 * whichever keys appear, in any order, and skips unknown keys. Only after the object closes does
 * it require that asset was present, while warranties stays nullable. Writing rejects a null value
 * and names both keys in a fixed order.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AssetResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssetResponse>() {
  /**
   * The index of each name here is what selectName returns below: 0 for asset, 1 for warranties
   * and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("asset", "warranties")

  private val sPFullAssetAdapter: JsonAdapter<SPFullAsset> =
      moshi.adapter(SPFullAsset::class.java, emptySet(), "asset")

  private val nullableListOfWarrantyAdapter: JsonAdapter<List<Warranty>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Warranty::class.java),
      emptySet(), "warranties")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AssetResponse").append(')') }

  override fun fromJson(reader: JsonReader): AssetResponse {
    var asset: SPFullAsset? = null
    var warranties: List<Warranty>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> asset = sPFullAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asset",
            "asset", reader)
        1 -> warranties = nullableListOfWarrantyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing asset key fails here, whereas an explicit null asset already failed inside the
    // loop.
    return AssetResponse(
        asset = asset ?: throw Util.missingProperty("asset", "asset", reader),
        warranties = warranties
    )
  }

  override fun toJson(writer: JsonWriter, value_: AssetResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("asset")
    sPFullAssetAdapter.toJson(writer, value_.asset)
    writer.name("warranties")
    nullableListOfWarrantyAdapter.toJson(writer, value_.warranties)
    writer.endObject()
  }
}
