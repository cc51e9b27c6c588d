/*
 * Converts TagRequest to and from a JSON object with one key per property, using a name table
 * whose positions match the branches in fromJson. Reading fills local nullable slots as keys
 * arrive in any order, skips unknown keys and builds the request at the end. Writing emits every
 * key in one fixed order. Four value adapters are created once per instance and shared by the
 * fields of the same type. Writing a null top-level value is refused.
 */
package com.obmevia.sightplanlib.model.tags

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.AttachmentJsonConverter

class TagRequestJsonAdapter(moshi: Moshi): JsonAdapter<TagRequest>() {
    /**
     * A name's position in this table is the index selectName returns, so the when branches in
     * fromJson depend on this exact order, and inserting a name shifts every later index; for
     * example "scope" sits at position 6 and lands in the scope variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "additionalTagIds",
        "displayNames",
        "enabled",
        "parentDisplayNames",
        "parentId",
        "scope",
        "scopeId",
        "subType",
        "type",
        "unfilterable",
        "unselectable",
        "valueDisplayNames",
        "valueSelectionType",
        "valuesLocked",
        "visible")

    /**
     * Shared by the seven string fields: id, parentId, scope, scopeId, subType, type and
     * valueSelectionType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        AttachmentJsonConverter.adapter(moshi, String::class.java, "id")
    /**
     * Used only for additionalTagIds, built from a List<String> parameterized type with no
     * qualifier annotations.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "additionalTagIds")
    /**
     * Shared by the three map fields displayNames, parentDisplayNames and valueDisplayNames.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java),
            emptySet(), "displayNames")
    /**
     * Shared by the five flag fields enabled, unfilterable, unselectable, valuesLocked and
     * visible; the boxed Boolean class is requested so that null can be carried.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        AttachmentJsonConverter.adapter(moshi, Boolean::class.javaObjectType, "enabled")

    /**
     * Returns a fixed label naming the target type, never the contents of a value.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TagRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): TagRequest {
        // Every field starts as null, so a key missing from the JSON yields a null property
        // instead of an error.
        var id: String? = null
        var additionalTagIds: List<String>? = null
        var displayNames: Map<String, String>? = null
        var enabled: Boolean? = null
        var parentDisplayNames: Map<String, String>? = null
        var parentId: String? = null
        var scope: String? = null
        var scopeId: String? = null
        var subType: String? = null
        var type: String? = null
        var unfilterable: Boolean? = null
        var unselectable: Boolean? = null
        var valueDisplayNames: Map<String, String>? = null
        var valueSelectionType: String? = null
        var valuesLocked: Boolean? = null
        var visible: Boolean? = null
        reader.beginObject()
        // If a key appears twice, the later value wins, because each branch simply reassigns its
        // variable.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> additionalTagIds = this.nullableListOfStringAdapter.fromJson(reader)
                2 -> displayNames = this.nullableMapOfStringStringAdapter.fromJson(reader)
                3 -> enabled = this.nullableBooleanAdapter.fromJson(reader)
                4 -> parentDisplayNames = this.nullableMapOfStringStringAdapter.fromJson(reader)
                5 -> parentId = this.nullableStringAdapter.fromJson(reader)
                6 -> scope = this.nullableStringAdapter.fromJson(reader)
                7 -> scopeId = this.nullableStringAdapter.fromJson(reader)
                8 -> subType = this.nullableStringAdapter.fromJson(reader)
                9 -> type = this.nullableStringAdapter.fromJson(reader)
                10 -> unfilterable = this.nullableBooleanAdapter.fromJson(reader)
                11 -> unselectable = this.nullableBooleanAdapter.fromJson(reader)
                12 -> valueDisplayNames = this.nullableMapOfStringStringAdapter.fromJson(reader)
                13 -> valueSelectionType = this.nullableStringAdapter.fromJson(reader)
                14 -> valuesLocked = this.nullableBooleanAdapter.fromJson(reader)
                15 -> visible = this.nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for a name not in the table, and both the name and its
                    // whole value must be skipped, or the reader would be left partway into the
                    // object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Uses the primary constructor, so every value read passes through unchanged, including
        // additionalTagIds, which the SPTag constructor would reset to empty.
        return TagRequest(id,
            additionalTagIds,
            displayNames,
            enabled,
            parentDisplayNames,
            parentId,
            scope,
            scopeId,
            subType,
            type,
            unfilterable,
            unselectable,
            valueDisplayNames,
            valueSelectionType,
            valuesLocked,
            visible)
    }

    override fun toJson(writer: JsonWriter, value_: TagRequest?) {
        // A null top-level value throws; callers that need null must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen names are written on every call, in the same order as the options table; how
        // a null property value appears is left to the field adapters and the writer.
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("additionalTagIds")
        this.nullableListOfStringAdapter.toJson(writer, value_.additionalTagIds)
        writer.name("displayNames")
        this.nullableMapOfStringStringAdapter.toJson(writer, value_.displayNames)
        writer.name("enabled")
        this.nullableBooleanAdapter.toJson(writer, value_.enabled)
        writer.name("parentDisplayNames")
        this.nullableMapOfStringStringAdapter.toJson(writer, value_.parentDisplayNames)
        writer.name("parentId")
        this.nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("scope")
        this.nullableStringAdapter.toJson(writer, value_.scope)
        writer.name("scopeId")
        this.nullableStringAdapter.toJson(writer, value_.scopeId)
        writer.name("subType")
        this.nullableStringAdapter.toJson(writer, value_.subType)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("unfilterable")
        this.nullableBooleanAdapter.toJson(writer, value_.unfilterable)
        writer.name("unselectable")
        this.nullableBooleanAdapter.toJson(writer, value_.unselectable)
        writer.name("valueDisplayNames")
        this.nullableMapOfStringStringAdapter.toJson(writer, value_.valueDisplayNames)
        writer.name("valueSelectionType")
        this.nullableStringAdapter.toJson(writer, value_.valueSelectionType)
        writer.name("valuesLocked")
        this.nullableBooleanAdapter.toJson(writer, value_.valuesLocked)
        writer.name("visible")
        this.nullableBooleanAdapter.toJson(writer, value_.visible)
        writer.endObject()
    }
}
