/*
 * Converts SPFullAsset to and from a JSON object with Moshi, using one delegate adapter per
 * property type, each built once when the adapter is constructed. fromJson matches each key
 * against the options table by index, decodes the value with the matching delegate and clears a
 * presence bit in one of two masks. When all 47 properties were present it calls the constructor
 * directly; otherwise it passes the masks to a reflected default-arguments constructor cached in
 * constructorRef. toJson writes the same 47 names in the same order. The order of options, the
 * when branches, the mask bits and the constructor parameters must stay aligned.
 */
package com.obmevia.sightplanlib.model.asset

import com.obmevia.sightplanlib.model.attachment.ResourceAttachment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import json.AttachmentJsonConverter

/**
 * The moshi instance is used only while the property initializers build the delegate adapters.
 * Each delegate is shared by every property of its type, so changing one changes how all of those
 * properties are read and written.
 */
class SPFullAssetJsonAdapter(moshi: Moshi) : JsonAdapter<SPFullAsset>() {

    /**
     * Holds the default-arguments constructor after its first reflective lookup, so later reads
     * that omit properties skip the lookup. Volatile makes a constructor stored by one thread
     * visible to others. Two threads may both do the lookup, and the later store replaces an equal
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SPFullAsset>? = null

    /**
     * The position of each name is the index that selectName returns and the when branch in
     * fromJson handles. Index 38 is "tags" but fills the rawTags property, which toJson writes
     * back under "tags". Inserting or reordering a name shifts every later index and its mask bit.
     */
    private val options = JsonReader.Options.of(
        "id",
        "type",
        "assetIds",
        "assetSubtype",
        "assetType",
        "assetTypeTableId",
        "attachmentsMeta",
        "casString",
        "childAssetIds",
        "copiedFromId",
        "createdAt",
        "description",
        "friendlyId",
        "glCode",
        "installationDate",
        "lastActivity",
        "lastModified",
        "lifeExpectancy",
        "locationId",
        "make",
        "manufactureDate",
        "marker",
        "measurement",
        "model",
        "name",
        "orderNumber",
        "parentId",
        "place",
        "purchaseCents",
        "purchaseDate",
        "assignTask",
        "replacedBy",
        "replacementFor",
        "retailer",
        "selectionChoiceId",
        "selectionTemplateId",
        "serialNumber",
        "size",
        "tags",
        "tagStatus",
        "transferredFromId",
        "warranties",
        "resourcesAttachments",
        "mediaUrls",
        "tagIds",
        "riskScore",
        "recallData"
    )

    /**
     * Shared by every String property in both directions; the "id" label is passed to
     * AttachmentJsonConverter.asSafeNullable together with the type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        AttachmentJsonConverter.asSafeNullable(moshi, String::class.java, "id")
    /**
     * Reads and writes the nested AssetIdSet for "assetIds" through the same asSafeNullable helper
     * as the String adapter.
     */
    private val nullableAssetIdSetAdapter: JsonAdapter<SPFullAsset.AssetIdSet?> =
        AttachmentJsonConverter.asSafeNullable(moshi, SPFullAsset.AssetIdSet::class.java, "assetIds")
    /**
     * Element maps are typed with Any values, so Moshi decodes their contents as plain JSON values
     * (maps, lists, strings, doubles, booleans or null). The empty set means no qualifier
     * annotations; "attachmentsMeta" is the field name Moshi reports in errors.
     */
    private val nullableListOfMapOfStringAnyAdapter: JsonAdapter<List<Map<String, Any?>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    Any::class.java
                )
            ), setOf(), "attachmentsMeta"
        )
    /**
     * Shared by childAssetIds, warranties and tagIds, even though only childAssetIds is named in
     * the label.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            setOf(),
            "childAssetIds"
        )
    /**
     * Shared by lifeExpectancy and purchaseCents; javaObjectType asks for boxed Integer so that
     * null can be represented.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        AttachmentJsonConverter.asSafeNullable(moshi, Int::class.javaObjectType, "lifeExpectancy")
    private val nullableMeasurementAdapter: JsonAdapter<Measurement?> =
        AttachmentJsonConverter.asSafeNullable(moshi, Measurement::class.java, "measurement")
    /**
     * Used for the "tags" key and the rawTags property; values are untyped JSON, so numeric tag
     * values come back as Double.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            ), setOf(), "rawTags"
        )
    /**
     * Decodes "tagStatus" as a list of SPAssetStatusTagHistoryItem using whatever adapter Moshi
     * resolves for that element type.
     */
    private val nullableListOfSPAssetStatusTagHistoryItemAdapter: JsonAdapter<List<SPAssetStatusTagHistoryItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SPAssetStatusTagHistoryItem::class.java
            ), setOf(), "tagStatus"
        )
    /**
     * Used only for "resourcesAttachments".
     */
    private val nullableListOfResourceAttachmentAdapter: JsonAdapter<List<ResourceAttachment>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ResourceAttachment::class.java
            ), setOf(), "resourcesAttachments"
        )
    /**
     * Used only for "mediaUrls".
     */
    private val nullableListOfAssetMediaUrlAdapter: JsonAdapter<List<AssetMediaUrl>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AssetMediaUrl::class.java
            ), setOf(), "mediaUrls"
        )
    /**
     * Boxed Float for riskScore, so a missing or null score can stay null instead of becoming 0.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        AttachmentJsonConverter.asSafeNullable(moshi, Float::class.javaObjectType, "riskScore")
    /**
     * Used only for "recallData", the last option, at index 46.
     */
    private val nullableListOfRecallDataAdapter: JsonAdapter<List<RecallData>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RecallData::class.java),
            setOf(), "recallData"
        )

    override fun toString(): String = "GeneratedJsonAdapter(SPFullAsset)"

    /**
     * Unchecked-cast suppression covers the attachmentsMeta cast in the direct constructor call.
     * The reader must be positioned at the start of a JSON object, and a non-object token fails at
     * beginObject.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun fromJson(reader: JsonReader): SPFullAsset {
        // Every local starts as null and is only assigned when its key appears, so a missing key
        // leaves null in the local but its mask bit stays set.
        reader.beginObject()
        // A cleared bit marks a property that was present in the JSON; properties 0..31 live in
        // mask0, properties 32..46 in mask1. Absent properties fall back to the constructor defaults.
        var mask0 = -1
        // Only bits 0 to 14 of mask1 are used; bits 15 to 31 stay set for the whole read.
        var mask1 = -1
        // Locals follow the options order, which is also the constructor parameter order used by
        // both construction paths.
        var id: String? = null
        var type: String? = null
        var assetIds: SPFullAsset.AssetIdSet? = null
        var assetSubtype: String? = null
        var assetType: String? = null
        var assetTypeTableId: String? = null
        var attachmentsMeta: List<Map<String, Any?>>? = null
        var casString: String? = null
        var childAssetIds: List<String>? = null
        var copiedFromId: String? = null
        var createdAt: String? = null
        var description: String? = null
        var friendlyId: String? = null
        var glCode: String? = null
        var installationDate: String? = null
        var lastActivity: String? = null
        var lastModified: String? = null
        var lifeExpectancy: Int? = null
        var locationId: String? = null
        var make: String? = null
        var manufactureDate: String? = null
        var marker: String? = null
        var measurement: Measurement? = null
        var model: String? = null
        var name: String? = null
        var orderNumber: String? = null
        var parentId: String? = null
        var place: String? = null
        var purchaseCents: Int? = null
        var purchaseDate: String? = null
        var assignTask: String? = null
        var replacedBy: String? = null
        var replacementFor: String? = null
        var retailer: String? = null
        var selectionChoiceId: String? = null
        var selectionTemplateId: String? = null
        var serialNumber: String? = null
        var size: String? = null
        // Filled from the JSON key "tags", not from a key named rawTags.
        var rawTags: Map<String, Any?>? = null
        var tagStatus: List<SPAssetStatusTagHistoryItem>? = null
        var transferredFromId: String? = null
        var warranties: List<String>? = null
        var resourcesAttachments: List<ResourceAttachment>? = null
        var mediaUrls: List<AssetMediaUrl>? = null
        var tagIds: List<String>? = null
        var riskScore: Float? = null
        var recallData: List<RecallData>? = null

        // Keys may come in any order. A repeated key decodes again, overwrites the earlier value
        // and clears a bit that is already clear, so the last occurrence wins.
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 without consuming the
            // name when the key is unknown.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed to the constructor and overrides the property's default, while an
                    // absent key keeps the default.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // A decoding failure in any delegate propagates out of fromJson, and no object
                    // is built from the keys read so far.
                    assetIds = nullableAssetIdSetAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    assetSubtype = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    assetType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    assetTypeTableId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    attachmentsMeta = nullableListOfMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    casString = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    childAssetIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    copiedFromId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    friendlyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    glCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    installationDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    lastActivity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    lastModified = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    lifeExpectancy = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    locationId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    make = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    manufactureDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    marker = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    measurement = nullableMeasurementAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    orderNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    parentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    place = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    purchaseCents = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    purchaseDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    assignTask = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                31 -> {
                    replacedBy = nullableStringAdapter.fromJson(reader)
                    // Index 31 is the sign bit: 1 shl 31 is Int.MIN_VALUE and its inverse is
                    // Int.MAX_VALUE, so with all keys present mask0 goes from -1 down to exactly
                    // 0.
                    mask0 = mask0 and (1 shl 31).inv()
                }
                32 -> {
                    replacementFor = nullableStringAdapter.fromJson(reader)
                    // Indexes 32 to 46 map to mask1 bits 0 to 14, so the bit is the option index
                    // minus 32; for example "recallData" at 46 clears bit 14.
                    mask1 = mask1 and (1 shl 0).inv()
                }
                33 -> {
                    retailer = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 1).inv()
                }
                34 -> {
                    selectionChoiceId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                35 -> {
                    selectionTemplateId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
                36 -> {
                    serialNumber = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 4).inv()
                }
                37 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 5).inv()
                }
                38 -> {
                    // The value is kept as an untyped map; the rest of the asset code decides how
                    // tags are interpreted.
                    rawTags = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 6).inv()
                }
                39 -> {
                    tagStatus = nullableListOfSPAssetStatusTagHistoryItemAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 7).inv()
                }
                40 -> {
                    transferredFromId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 8).inv()
                }
                41 -> {
                    warranties = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 9).inv()
                }
                42 -> {
                    resourcesAttachments = nullableListOfResourceAttachmentAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 10).inv()
                }
                43 -> {
                    mediaUrls = nullableListOfAssetMediaUrlAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 11).inv()
                }
                44 -> {
                    tagIds = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 12).inv()
                }
                45 -> {
                    riskScore = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 13).inv()
                }
                46 -> {
                    recallData = nullableListOfRecallDataAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 14).inv()
                }
                -1 -> {
                    // The unknown name must be skipped before its value, because selectName left
                    // it unconsumed. Skipping both keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fails if the object still has tokens, so the reader ends just after the closing brace.
        reader.endObject()
        // All 47 keys present means mask0 is 0 and mask1 has only bits 15 to 31 set, which is -1
        // minus 32767, or -32768. A single missing key, such as "recallData", leaves bit 14 set,
        // making mask1 -16384 and taking the reflective path.
        if (mask0 == 0 && mask1 == -32768) {
            // Every property was read, so defaults are irrelevant and a plain constructor call
            // avoids reflection. The attachmentsMeta cast only changes the static value type;
            // erased generics mean the map entries are not checked.
            return SPFullAsset(
                id = id,
                type = type,
                assetIds = assetIds,
                assetSubtype = assetSubtype,
                assetType = assetType,
                assetTypeTableId = assetTypeTableId,
                attachmentsMeta = attachmentsMeta as List<Map<String, Any>>?,
                casString = casString,
                childAssetIds = childAssetIds,
                copiedFromId = copiedFromId,
                createdAt = createdAt,
                description = description,
                friendlyId = friendlyId,
                glCode = glCode,
                installationDate = installationDate,
                lastActivity = lastActivity,
                lastModified = lastModified,
                lifeExpectancy = lifeExpectancy,
                locationId = locationId,
                make = make,
                manufactureDate = manufactureDate,
                marker = marker,
                measurement = measurement,
                model = model,
                name = name,
                orderNumber = orderNumber,
                parentId = parentId,
                place = place,
                purchaseCents = purchaseCents,
                purchaseDate = purchaseDate,
                assignTask = assignTask,
                replacedBy = replacedBy,
                replacementFor = replacementFor,
                retailer = retailer,
                selectionChoiceId = selectionChoiceId,
                selectionTemplateId = selectionTemplateId,
                serialNumber = serialNumber,
                size = size,
                rawTags = rawTags,
                tagStatus = tagStatus,
                transferredFromId = transferredFromId,
                warranties = warranties,
                resourcesAttachments = resourcesAttachments,
                mediaUrls = mediaUrls,
                tagIds = tagIds,
                riskScore = riskScore,
                recallData = recallData
            )
        }
        // Some properties were absent: use the synthetic defaults constructor with the presence masks.
        val localConstructor: Constructor<SPFullAsset> = this.constructorRef
            ?: SPFullAsset::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                SPFullAsset.AssetIdSet::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Measurement::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Map::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Float::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The lookup lists the 47 property types in parameter order, then two primitive ints for
        // the masks and the marker class that Kotlin uses to distinguish its default-arguments
        // constructor. Boxed Integer and Float match the nullable properties. A set mask bit makes
        // that constructor ignore the passed null and apply the property's default. The trailing
        // null fills the marker parameter. If SPFullAsset gains, loses or reorders a parameter,
        // this lookup fails at runtime with NoSuchMethodException.
        return localConstructor.newInstance(
            id,
            type,
            assetIds,
            assetSubtype,
            assetType,
            assetTypeTableId,
            attachmentsMeta,
            casString,
            childAssetIds,
            copiedFromId,
            createdAt,
            description,
            friendlyId,
            glCode,
            installationDate,
            lastActivity,
            lastModified,
            lifeExpectancy,
            locationId,
            make,
            manufactureDate,
            marker,
            measurement,
            model,
            name,
            orderNumber,
            parentId,
            place,
            purchaseCents,
            purchaseDate,
            assignTask,
            replacedBy,
            replacementFor,
            retailer,
            selectionChoiceId,
            selectionTemplateId,
            serialNumber,
            size,
            rawTags,
            tagStatus,
            transferredFromId,
            warranties,
            resourcesAttachments,
            mediaUrls,
            tagIds,
            riskScore,
            recallData,
            mask0,
            mask1,
            null
        )
    }

    /**
     * Writes one JSON object per call, emitting every property name whether or not the value is
     * null. Each property goes through the same delegate that reads it, so the output can be read
     * back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: SPFullAsset?) {
        // A null asset is rejected with an exception rather than written as JSON null; callers
        // that need null output must use nullSafe on this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names are written in options order, so a round trip through fromJson hits the indexes in
        // ascending order.
        writer.beginObject()
        // Every name is written through writer.name before its delegate writes the value; skipping
        // a name would leave the writer expecting a name and fail on the value.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("assetIds")
        nullableAssetIdSetAdapter.toJson(writer, value_.assetIds)
        writer.name("assetSubtype")
        nullableStringAdapter.toJson(writer, value_.assetSubtype)
        writer.name("assetType")
        nullableStringAdapter.toJson(writer, value_.assetType)
        writer.name("assetTypeTableId")
        nullableStringAdapter.toJson(writer, value_.assetTypeTableId)
        writer.name("attachmentsMeta")
        nullableListOfMapOfStringAnyAdapter.toJson(writer, value_.attachmentsMeta)
        writer.name("casString")
        nullableStringAdapter.toJson(writer, value_.casString)
        writer.name("childAssetIds")
        nullableListOfStringAdapter.toJson(writer, value_.childAssetIds)
        writer.name("copiedFromId")
        nullableStringAdapter.toJson(writer, value_.copiedFromId)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("friendlyId")
        nullableStringAdapter.toJson(writer, value_.friendlyId)
        writer.name("glCode")
        nullableStringAdapter.toJson(writer, value_.glCode)
        writer.name("installationDate")
        nullableStringAdapter.toJson(writer, value_.installationDate)
        writer.name("lastActivity")
        nullableStringAdapter.toJson(writer, value_.lastActivity)
        writer.name("lastModified")
        nullableStringAdapter.toJson(writer, value_.lastModified)
        writer.name("lifeExpectancy")
        nullableIntAdapter.toJson(writer, value_.lifeExpectancy)
        writer.name("locationId")
        nullableStringAdapter.toJson(writer, value_.locationId)
        writer.name("make")
        nullableStringAdapter.toJson(writer, value_.make)
        writer.name("manufactureDate")
        nullableStringAdapter.toJson(writer, value_.manufactureDate)
        writer.name("marker")
        nullableStringAdapter.toJson(writer, value_.marker)
        writer.name("measurement")
        nullableMeasurementAdapter.toJson(writer, value_.measurement)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("orderNumber")
        nullableStringAdapter.toJson(writer, value_.orderNumber)
        writer.name("parentId")
        nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("place")
        nullableStringAdapter.toJson(writer, value_.place)
        writer.name("purchaseCents")
        nullableIntAdapter.toJson(writer, value_.purchaseCents)
        writer.name("purchaseDate")
        nullableStringAdapter.toJson(writer, value_.purchaseDate)
        writer.name("assignTask")
        nullableStringAdapter.toJson(writer, value_.assignTask)
        writer.name("replacedBy")
        nullableStringAdapter.toJson(writer, value_.replacedBy)
        writer.name("replacementFor")
        nullableStringAdapter.toJson(writer, value_.replacementFor)
        writer.name("retailer")
        nullableStringAdapter.toJson(writer, value_.retailer)
        writer.name("selectionChoiceId")
        nullableStringAdapter.toJson(writer, value_.selectionChoiceId)
        writer.name("selectionTemplateId")
        nullableStringAdapter.toJson(writer, value_.selectionTemplateId)
        writer.name("serialNumber")
        nullableStringAdapter.toJson(writer, value_.serialNumber)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        // rawTags goes out under "tags" so that fromJson maps it back through index 38 to rawTags.
        writer.name("tags")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.rawTags)
        writer.name("tagStatus")
        nullableListOfSPAssetStatusTagHistoryItemAdapter.toJson(writer, value_.tagStatus)
        writer.name("transferredFromId")
        nullableStringAdapter.toJson(writer, value_.transferredFromId)
        writer.name("warranties")
        nullableListOfStringAdapter.toJson(writer, value_.warranties)
        writer.name("resourcesAttachments")
        nullableListOfResourceAttachmentAdapter.toJson(writer, value_.resourcesAttachments)
        writer.name("mediaUrls")
        nullableListOfAssetMediaUrlAdapter.toJson(writer, value_.mediaUrls)
        writer.name("tagIds")
        nullableListOfStringAdapter.toJson(writer, value_.tagIds)
        writer.name("riskScore")
        nullableFloatAdapter.toJson(writer, value_.riskScore)
        writer.name("recallData")
        nullableListOfRecallDataAdapter.toJson(writer, value_.recallData)
        // Closes the object that beginObject opened; a delegate that threw earlier leaves the
        // object unclosed.
        writer.endObject()
    }
}
