/*
 * Moshi adapter that reads and writes SPReplaceResponse as a JSON object with replacedBy and
 * replaced fields. Both fields go through one SPFullAsset adapter obtained from
 * AttachmentJsonConverter. fromJson matches names against the options table and builds the
 * response only after the object closes with both fields present.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import json.AttachmentJsonConverter

class SPReplaceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SPReplaceResponse>() {
  /**
   * Index order matches the branches in fromJson: 0 is replacedBy and 1 is replaced.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("replacedBy", "replaced")

  private val sPFullAssetAdapter: JsonAdapter<SPFullAsset> =
      AttachmentJsonConverter.createAdapter(moshi, SPFullAsset::class.java, "replacedBy")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SPReplaceResponse)")
  }

  public override fun fromJson(reader: JsonReader): SPReplaceResponse {
    var replacedBy: SPFullAsset? = null
    var replaced: SPFullAsset? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null in either field throws at once rather than leaving the field unset.
          replacedBy = this.sPFullAssetAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("replacedBy", "replacedBy", reader)
        }
        1 -> {
          replaced = this.sPFullAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replaced",
              "replaced", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the object throws missingProperty here, and a repeated key keeps its
    // last value.
    return SPReplaceResponse(
        replacedBy = replacedBy ?: throw Util.missingProperty("replacedBy", "replacedBy", reader),
        replaced = replaced ?: throw Util.missingProperty("replaced", "replaced", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SPReplaceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes replacedBy before replaced, and both are always present in the output.
    writer.beginObject()
    writer.name("replacedBy")
    this.sPFullAssetAdapter.toJson(writer, value_.replacedBy)
    writer.name("replaced")
    this.sPFullAssetAdapter.toJson(writer, value_.replaced)
    writer.endObject()
  }
}
