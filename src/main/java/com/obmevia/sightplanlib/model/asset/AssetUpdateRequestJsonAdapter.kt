/*
 * Converts AssetUpdateRequest objects to and from JSON with Moshi, handing each of the six
 * properties to its own adapter obtained from the Moshi instance at construction. Reading matches
 * field names against a fixed options list, collects the values into locals and then builds the
 * request. The asset and tags values must be present and non-null, while the rest may be null or
 * absent. When appliance is absent, a constructor that takes a bitmask is looked up once, cached
 * and used so the class default fills that value. Writing emits all six names in a fixed order.
 */
package com.obmevia.sightplanlib.model.asset

import com.obmevia.sightplanlib.model.tags.TagRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssetUpdateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AssetUpdateRequest>() {
  /**
   * Order matters here: selectName returns the index of the matched name, so the when branches 0
   * to 5 below must follow this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("asset", "warranties", "tags",
      "assetTaskEditAction", "featureMetrics", "appliance")

  private val sPFullAssetAdapter: JsonAdapter<SPFullAsset> = moshi.adapter(SPFullAsset::class.java,
      emptySet(), "asset")

  private val nullableListOfWarrantyAdapter: JsonAdapter<List<Warranty>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Warranty::class.java), emptySet(), "warranties")

  private val listOfTagRequestAdapter: JsonAdapter<List<TagRequest>> = moshi.adapter(Types.newParameterizedType(List::class.java, TagRequest::class.java), emptySet(), "tags")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "assetTaskEditAction")

  private val nullableAssetFeatureMetricsPayloadAdapter: JsonAdapter<AssetFeatureMetricsPayload?> = moshi.adapter(AssetFeatureMetricsPayload::class.java, emptySet(), "featureMetrics")

  private val nullableMelteLixApplianceAdapter: JsonAdapter<MelteLixAppliance?> = moshi.adapter(MelteLixAppliance::class.java, emptySet(), "appliance")

  @Volatile
  private var constructorRef: Constructor<AssetUpdateRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"AssetUpdateRequest"})"

  override fun fromJson(reader: JsonReader): AssetUpdateRequest {
    var asset: SPFullAsset? = null
    var warranties: List<Warranty>? = null
    var tags: List<TagRequest>? = null
    var assetTaskEditAction: String? = null
    var featureMetrics: AssetFeatureMetricsPayload? = null
    var appliance: MelteLixAppliance? = null
    // Every bit starts set, and only bit 5, which belongs to appliance, is ever cleared to record
    // that the value was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for asset fails here with unexpectedNull, while a missing asset
          // fails only after the object ends, through missingProperty.
          asset = sPFullAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asset", "asset",
              reader)
        }
        1 -> {
          warranties = nullableListOfWarrantyAdapter.fromJson(reader)
        }
        2 -> {
          tags = listOfTagRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
        }
        3 -> {
          assetTaskEditAction = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          featureMetrics = nullableAssetFeatureMetricsPayloadAdapter.fromJson(reader)
        }
        5 -> {
          appliance = nullableMelteLixApplianceAdapter.fromJson(reader)
          // -1 and 0xffffffdf clears bit 5 (value 32), which leaves -33; this marks appliance as
          // supplied even when its JSON value was null.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // This is true only when appliance was read, so every argument is known and the ordinary
    // constructor can be called directly.
    if (mask0 == 0xffffffdf.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return AssetUpdateRequest(asset ?: throw Util.missingProperty("asset", "asset", reader), warranties,
          tags ?: throw Util.missingProperty("tags", "tags", reader), assetTaskEditAction, featureMetrics,
          appliance)
    }
    // Otherwise the constructor that takes an extra Int mask and marker is fetched once and kept
    // in constructorRef; with bit 5 still set, Kotlin substitutes appliance's default value.
    @Suppress("UNCHECKED_CAST")
    val constructor = this.constructorRef ?:
        AssetUpdateRequest::class.java.getDeclaredConstructor(SPFullAsset::class.java,
        List::class.java, List::class.java, String::class.java, AssetFeatureMetricsPayload::class.java,
      MelteLixAppliance::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    val requiredAsset = asset ?: throw Util.missingProperty("asset", "asset", reader)
    val requiredTags = tags ?: throw Util.missingProperty("tags", "tags", reader)
    // Here the mask is still -1, and the final null fills the marker parameter.
    return constructor.newInstance(requiredAsset, warranties, requiredTags, assetTaskEditAction, featureMetrics,
        appliance, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: AssetUpdateRequest?) {
    // A null top-level value is rejected, so callers that need to write nulls wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("asset")
    sPFullAssetAdapter.toJson(writer, value_.asset)
    writer.name("warranties")
    nullableListOfWarrantyAdapter.toJson(writer, value_.warranties)
    writer.name("tags")
    listOfTagRequestAdapter.toJson(writer, value_.tags)
    writer.name("assetTaskEditAction")
    nullableStringAdapter.toJson(writer, value_.assetTaskEditAction)
    writer.name("featureMetrics")
    nullableAssetFeatureMetricsPayloadAdapter.toJson(writer, value_.featureMetrics)
    writer.name("appliance")
    nullableMelteLixApplianceAdapter.toJson(writer, value_.appliance)
    writer.endObject()
  }
}
