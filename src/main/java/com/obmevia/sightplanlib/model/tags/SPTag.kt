/*
 * Models a tag stored as a document of type "tag", and maps its flags, scope, localized names and
 * parent/value links to and from a property map. A tag can be built fresh, with the multi-argument
 * constructor generating a "tag:"-prefixed id. It can also be loaded from a z_2 or an id through
 * the companion lookups, which run parseDocument on the loaded properties straight away.
 * updateProperties writes every field back under the same keys parseDocument reads. As a
 * TagDisplayTarget it resolves names by language, falling back to English.
 */
package com.obmevia.sightplanlib.model.tags

import com.couchbase.lite.z_2
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.obmevia.sightplanlib.model.BooleanAttributes
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import java.util.UUID

/**
 * Jackson ignores any "attachments" property when serializing or deserializing this class.
 */
@JsonIgnoreProperties("attachments")
class SPTag : SavableModel, TagDisplayTarget {

  companion object {
    const val TYPE = "tag"

    const val ID = "id"
    const val ENABLED = "enabled"
    const val VISIBLE = "visible"
    const val UNSELECTABLE = "unselectable"
    const val UNFILTERABLE = "unfilterable"
    const val SCOPE_ID = "scopeId"
    const val SCOPE = "scope"
    const val DISPLAY_NAMES = "displayNames"
    const val SUB_TYPE = "subType"
    const val SUBTYPE_PARENT = "parent"
    const val SUBTYPE_VALUE = "value"
    const val VALUES_LOCKED = "valuesLocked"
    const val VALUE_SELECTION_TYPE = "valueSelectionType"
    /**
     * The stored key is singular even though it holds the whole parentDisplayNames map, and
     * VALUE_DISPLAY_NAME below does the same for valueDisplayNames.
     */
    const val PARENT_DISPLAY_NAME = "parentDisplayName"
    const val VALUE_DISPLAY_NAME = "valueDisplayName"
    const val PARENT_ID = "parentId"
    const val VALUE_SELECTION_TYPE_DEFAULT = "multiple"
    const val DEFAULT_LANGUAGE = "en"

    /**
     * Produces ids made of "tag:" followed by a random UUID string.
     */
    fun generateTagId() = "tag:" + UUID.randomUUID().toString()

    /**
     * Never returns null despite the nullable type: the private constructor loads the document and
     * parses it.
     */
    fun getByDoc(doc: z_2): SPTag? = SPTag(doc = doc)

    fun getById(id: String): SPTag? = SPTag(id)
  }

  var id: String? = null

  var enabled: Boolean? = null
  var visible: Boolean? = null
  var unselectable: Boolean? = null
  var unfilterable: Boolean? = null

  var scope: String? = null
  var scopeId: String? = null

  var displayNames: Map<String, String>? = null

  var subType: String? = null

  /**
   * These defaults last only for instances that are never parsed, because parseDocument assigns
   * whatever the document yields for both keys.
   */
  var valuesLocked: Boolean? = false
  var valueSelectionType: String? = VALUE_SELECTION_TYPE_DEFAULT

  var parentDisplayNames: Map<String, String>? = null
  var valueDisplayNames: Map<String, String>? = null
  var parentId: String? = null

  override val tagId: String?
    get() = id

  /**
   * Compares all fourteen tag fields but none of the state held by SavableModel.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SPTag

    if (id != other.id) return false
    if (enabled != other.enabled) return false
    if (visible != other.visible) return false
    if (unselectable != other.unselectable) return false
    if (unfilterable != other.unfilterable) return false
    if (displayNames != other.displayNames) return false
    if (scope != other.scope) return false
    if (scopeId != other.scopeId) return false
    if (subType != other.subType) return false
    if (valuesLocked != other.valuesLocked) return false
    if (valueSelectionType != other.valueSelectionType) return false
    if (parentDisplayNames != other.parentDisplayNames) return false
    if (valueDisplayNames != other.valueDisplayNames) return false
    if (parentId != other.parentId) return false

    return true
  }

  /**
   * Mixes only eight of the fields that equals compares, so equal tags still hash alike. Tags that
   * differ only in subType, parentId or the other five fields get the same hash.
   */
  override fun hashCode(): Int {
    var result = enabled?.hashCode() ?: 0
    result = 31 * result + (id?.hashCode() ?: 0)
    result = 31 * result + (visible?.hashCode() ?: 0)
    result = 31 * result + (unselectable?.hashCode() ?: 0)
    result = 31 * result + (unfilterable?.hashCode() ?: 0)
    result = 31 * result + (displayNames?.hashCode() ?: 0)
    result = 31 * result + (scope?.hashCode() ?: 0)
    result = 31 * result + (scopeId?.hashCode() ?: 0)
    return result
  }

  /**
   * The super call runs first, so base state is read before the tag fields. A map-valued key whose
   * entry is not a Map becomes null through the as? cast.
   */
  override fun parseDocument(properties: Map<String, Any?>) {
    super.parseDocument(properties)

    id = safeCastString(properties[ID])

    enabled = BooleanAttributes.getBooleanAttribute(properties, ENABLED)
    visible = BooleanAttributes.getBooleanAttribute(properties, VISIBLE)
    unselectable = BooleanAttributes.getBooleanAttribute(properties, UNSELECTABLE)
    unfilterable = BooleanAttributes.getBooleanAttribute(properties, UNFILTERABLE)
    scope = safeCastString(properties[SCOPE])
    scopeId = safeCastString(properties[SCOPE_ID])
    displayNames = properties[DISPLAY_NAMES] as? Map<String, String>
    subType = safeCastString(properties[SUB_TYPE])
    valuesLocked = BooleanAttributes.getBooleanAttribute(properties, VALUES_LOCKED)
    valueSelectionType = safeCastString(properties[VALUE_SELECTION_TYPE])
    parentDisplayNames = properties[PARENT_DISPLAY_NAME] as? Map<String, String>
    valueDisplayNames = properties[VALUE_DISPLAY_NAME] as? Map<String, String>
    parentId = safeCastString(properties[PARENT_ID])
  }

  /**
   * Writing "type" marks the document as a tag. Null fields are written as explicit null entries
   * rather than removed.
   */
  override fun updateProperties(properties: MutableMap<String, Any?>) {
    super.updateProperties(properties)

    properties["type"] = TYPE
    properties[ID] = id
    properties[ENABLED] = enabled
    properties[VISIBLE] = visible
    properties[UNSELECTABLE] = unselectable
    properties[UNFILTERABLE] = unfilterable
    properties[DISPLAY_NAMES] = displayNames
    properties[SCOPE] = scope
    properties[SCOPE_ID] = scopeId
    properties[SUB_TYPE] = subType
    properties[VALUES_LOCKED] = valuesLocked
    properties[VALUE_SELECTION_TYPE] = valueSelectionType
    properties[PARENT_DISPLAY_NAME] = parentDisplayNames
    properties[VALUE_DISPLAY_NAME] = valueDisplayNames
    properties[PARENT_ID] = parentId
  }

  /**
   * With {"en": "Pool", "fr": "Piscine"}, "fr" gives "Piscine" and "de" falls back to "Pool". A
   * null language finds no key, so it also gives "Pool".
   */
  override fun getDisplayName(language: String?): String? {
    return displayNames?.get(language) ?: displayNames?.get(DEFAULT_LANGUAGE)
  }

  constructor(displayNames: Map<String, String>?) {
    this.displayNames = displayNames
  }

  constructor(
      enabled: Boolean,
      visible: Boolean?,
      unselectable: Boolean?,
      unfilterable: Boolean?,
      scope: Scope?,
      scopeId: String?,
      displayNames: Map<String, String>?,
      parentDisplayNames: Map<String, String>?,
      valueDisplayNames: Map<String, String>?,
      parentId: String?,
      subType: String?) : super(generateTagId(), false) {
    // Copies the id just passed to super, so the id field and the document id hold the same
    // "tag:<uuid>" value.
    id = docId()

    this.enabled = enabled
    this.visible = visible
    this.unselectable = unselectable
    this.unfilterable = unfilterable
    // Stores the scope's lowercase name, for example Scope.LOCATION becomes "location".
    this.scope = scope?.name
    this.scopeId = scopeId
    this.displayNames = displayNames
    this.parentDisplayNames = parentDisplayNames
    this.valueDisplayNames = valueDisplayNames
    this.parentId = parentId
    this.subType = subType
  }

  /**
   * No super arguments are given, so the base no-arg constructor runs. Only these three
   * identifiers are set, and every other field keeps its default.
   */
  constructor(id: String, scopeId: String, scope: String) {
    this.id = id
    this.scopeId = scopeId
    this.scope = scope
  }

  constructor()

  /**
   * parseDocument runs after super has loaded documentProperties from the document.
   */
  private constructor(doc: z_2): super(doc) {
    parseDocument(documentProperties)
  }

  private constructor(id: String): super(id) {
    parseDocument(documentProperties)
  }

  /**
   * A closed set of three scopes, each giving the string that is stored in the scope field.
   */
  sealed class Scope {
    object GLOBAL : Scope() {
      override val name: String
        get() = "global"
    }
    object ORGANIZATION : Scope() {
      override val name: String
        get() = "organization"
    }
    object LOCATION : Scope() {
      override val name: String
        get() = "location"
    }

    abstract val name: String
  }

}
