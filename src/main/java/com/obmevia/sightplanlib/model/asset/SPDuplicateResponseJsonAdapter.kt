/*
 * Moshi adapter that maps SPDuplicateResponse to and from a JSON object with one required "asset"
 * field. The asset's own conversion is delegated to an adapter from AttachmentJsonConverter.
 */
package com.obmevia.sightplanlib.model.asset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import json.AttachmentJsonConverter

class SPDuplicateResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SPDuplicateResponse>() {
    /**
     * selectName returns 0 for "asset" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("asset")

    private val sPFullAssetAdapter: JsonAdapter<SPFullAsset> =
        AttachmentJsonConverter.createAdapter(moshi, SPFullAsset::class.java, "asset")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SPDuplicateResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SPDuplicateResponse {
        var asset: SPFullAsset? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for asset is rejected at once instead of being stored.
                0 ->
                    asset =
                        sPFullAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "asset",
                            "asset",
                            reader
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Names it does not know are skipped together with their values, so extra
                    // fields never break reading.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no "asset" key appeared at all, a missing-property error is raised here.
        return SPDuplicateResponse(
            asset = asset ?: throw Util.missingProperty("asset", "asset", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SPDuplicateResponse?) {
        // Null values are refused; callers must wrap the adapter with nullSafe to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("asset")
        sPFullAssetAdapter.toJson(writer, value.asset)
        writer.endObject()
    }
}
