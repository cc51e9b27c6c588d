/*
 * Holds a compact asset record and adapts its nullable fields to the SPAsset properties, with
 * fallbacks between related fields. Several of those property overrides use !!, so they throw when
 * the fields behind them are null. The companion object holds the short keys under which each
 * field is stored; the factory reads the record by these keys. Only queryable is mutable, so it
 * can be filled in after the asset exists.
 */
package com.obmevia.sightplanlib.model.asset

data class SPSlimAsset(
    val id: String,
    val assetId: String?,
    val name: String?,
    val statusTag: SPSlimStatusTag?,
    val imageCount: Int,
    val attachmentIdForDisplay: String?,
    val assetType: String?,
    val assetSubtype: String?,
    val placeId: String?,
    val serialNumber: String?,
    val selectionChoiceId: String?,
    val selectionTemplateId: String?,
    val lastActivity: String?,
    val modifiedDate: String?,
    val locationId: String?,
    val friendlyId: String?,
    val parentId: String?,
    val childId: String?,
    var queryable: String? = null,
    val assetTypesDocId: String?
) : SPAsset() {

    // Equality is inherited from SPAsset rather than generated from the properties.
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()

    // if assetSubtype is null, return assetType; otherwise, return assetSubtype
    fun getApplicableAssetTypeId(): String? {
        return if (assetSubtype == null) assetType else assetSubtype
    }

    override val assetDocId get() = id

    /**
     * The subtype wins over the type, so subtype null and type "t1" gives "t1". This throws if
     * both are null, while getApplicableAssetTypeId returns null in that case.
     */
    override val assetTypeId: String get() = assetSubtype ?: assetType!!

    /**
     * This throws if placeId is null.
     */
    override val assetPlaceId get() = placeId!!

    /**
     * The modified date is preferred over the last activity. This throws if both are null.
     */
    override val lastModifiedDate: String get() = modifiedDate ?: lastActivity!!

    override val firstAttachmentIdForDisplay: String? get() = attachmentIdForDisplay

    /**
     * This throws if locationId is null. The factory always passes a non-null location, so assets
     * built there never throw here.
     */
    override val assetLocationId: String get() = locationId!!

    /**
     * A missing status tag, or any state other than "inactive", gives false. An asset with no tag
     * is therefore neither active nor inactive.
     */
    override val isInactiveAsset: Boolean get() {
        return statusTag?.state == "inactive"
    }

    fun isActiveAsset(): Boolean {
        return statusTag?.state == "active"
    }

    /**
     * An asset counts as a parent only when it has no parentId; any non-null parentId marks it as
     * a child.
     */
    fun isParent() = parentId == null

    /**
     * This is written out by hand and lists every constructor property, including queryable.
     */
    override fun toString(): String {
        return "SPSlimAsset(id=$id, assetId=$assetId, name=$name, statusTag=$statusTag, " +
            "imageCount=$imageCount, attachmentIdForDisplay=$attachmentIdForDisplay, " +
            "assetType=$assetType, assetSubtype=$assetSubtype, placeId=$placeId, " +
            "serialNumber=$serialNumber, selectionChoiceId=$selectionChoiceId, " +
            "selectionTemplateId=$selectionTemplateId, lastActivity=$lastActivity, " +
            "modifiedDate=$modifiedDate, locationId=$locationId, friendlyId=$friendlyId, " +
            "parentId=$parentId, childId=$childId, queryable=$queryable, " +
            "assetTypesDocId=$assetTypesDocId)"
    }

    /**
     * The status tag keys are looked up inside the nested record stored under SLIM_STATUS_TAG_KEY,
     * not in the asset record itself.
     */
    companion object {
        const val ASSET_ID_KEY = "asstId"
        const val ASSETS_KEY = "assets"
        const val CHILD_ID = "c"
        const val FRIENDLY_ID_KEY = "flyId"
        const val ID_KEY = "id"
        const val IMAGE_COUNT_KEY = "imgCnt"
        const val LAST_ACTIVITY_KEY = "lact"
        const val MODIFIED_DATE = "mod"
        const val NAME_KEY = "nam"
        const val PARENT_ID = "p"
        const val PLACE_ID_KEY = "pld"
        const val SELECTION_CHOICE_ID_KEY = "selchoId"
        const val SELECTION_TEMPLATE_ID_KEY = "selTempId"
        const val SERIAL_NUMBER_KEY = "serNum"
        const val SLIM_STATUS_TAG_KEY = "sta"
        const val STATUS_TAG_ID_KEY = "tagId"
        const val STATUS_TAG_STATE_KEY = "state"
        const val STATUS_TAG_TABLE_ID_KEY = "tableId"
        const val SUBTYPE_KEY = "styp"
        const val TYPE_KEY = "typ"
        const val ATTACHMENT_ID = "att"
    }
}
