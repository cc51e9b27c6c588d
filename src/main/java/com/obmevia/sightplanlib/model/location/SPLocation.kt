/*
 * Wraps a stored location document as a model: parseDocument copies its raw property map into
 * typed fields, feature flags and raw lists. The getters turn stored ids and pointer ids into
 * related models through ModelProvider when they are read. Pointer-backed links such as the
 * category table, workspace table and cost sheet take two lookups: one for the SPPointer document,
 * then one for the id it holds. Office hours and the map zone are parsed from their raw data only
 * on first use and reused after that. Instances come from the companion's getById and getByDoc,
 * which parse at once and return null when no document is loaded.
 */
package com.obmevia.sightplanlib.model.location

import app.media2.TriStateFlag
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPPointer
import com.obmevia.sightplanlib.model.attachment.factories.safeCastBoolean
import com.obmevia.sightplanlib.model.attachment.factories.safeCastDouble
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastLong
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.classification.SPWorkspaces
import com.obmevia.sightplanlib.model.costs.SPScopedCostSheet
import com.obmevia.sightplanlib.model.map.CircularRegion
import com.obmevia.sightplanlib.model.status.SPStatusTagTable
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.Locale

/**
 * Overrides the BaseModel hooks parseDocument, populateDependencies and modelIsValid; every field
 * keeps its declared default until parseDocument runs, which the private constructors do right
 * away.
 */
class SPLocation : BaseModel {

    //Schema Fields
    /** The name of the location */
    var name: String? = null
    /** Short name of the location */
    var shortName: String? = null
    /** Address of the location */
    var address: String? = null
    /**
     * parseDocument always assigns this, even when the document has no addressParts entry, in
     * which case Address is constructed with null.
     */
    var addressParts: Address? = null
    /** The id of the site object that this location is a member of */
    var siteId: String? = null

    /**
     * Id of the pointer document that references the category table.
     */
    private var categoryTablePtr: String? = null

    /*
     * <BEGIN APPLICATION SETTINGS>
     */
    var circularRegion: CircularRegion? = null
    /** tells us if this location is for an IVR system user */
    @JvmField
    var ivrOnly: Boolean = false
    /**
     * Parsed from the document, but no getter in this class reads it.
     */
    private var ivrPremium: Boolean = false
    /** The style of the location, also used to pick the placeholder image */
    var style: String? = null
    /** The branding color of the location */
    private var brandingColor: String? = null
    /** The escalation timeout for the location */
    private var escalationTimer: Int = 5
    /** The timezone offset where the location is */
    var timezoneOffset: String? = null
    /**
     * Keyed by table kind; parseDocument writes only the "task" entry, and only when both
     * taskCreation and statusTagTables are present.
     */
    private val statusTagTablesMap: MutableMap<String, String> = HashMap()
    /**
     * Stays false unless parseDocument finds both taskCreation and statusTagTables; it is exposed
     * through areStatusTagsEnabled.
     */
    private var taskStatusEnabled: Boolean = false
    /*
     * </END APPLICATION SETTINGS>
     */

    private var categoryIconId: String? = null
    var customFieldDefinitionsId: String? = null
    /**
     * Holds the id of an SPPointer document, not of the workspace table itself; workSpacesTableId
     * follows it.
     */
    private var workspaceTablePtr: String? = null

    /**
     * Also a pointer id; costSheet resolves it in two steps.
     */
    private var costSheetPtr: String? = null

    /** Used to track partner integrations with existing Locations (i.e. "hd-supply", etc) */
    private var activePartnerIntegrations: List<String>? = null

    //BILLING META DATA
    var billingClass: String? = null
    var billingEntitlement: String? = null
    private var areas: List<*>? = null
    /**
     * Kept raw so that parsedOfficeHours can build its table lazily on first access.
     */
    private var rawOfficeHours: List<*>? = null
    /** The system user ID of the location */
    var systemUserId: String? = null
        private set
    /** The IVR system user ID of the location */
    var ivrSystemUserId: String? = null
        private set
    /**
     * Left null when the stored string cannot be turned into a URL.
     */
    private var rentPaymentURL: URL? = null

    /**
     * This flag enables or disables the ability to add charges to a task
     */
    @JvmField
    var taskChargebacksEnabled: Boolean = false

    /**
     * Whether package acceptance is enabled for the location
     */
    private var packageAcceptanceEnabled: Boolean = false

    private var displayIndex: Int? = null

    var featureAdvancedSchedulingEnabled: TriStateFlag? = null

    var featureWalkAndTalkEnabled: TriStateFlag? = null

    var featureAssetsEnabled: TriStateFlag? = null

    @JvmField
    var taskTimeTrackingEnabled: String? = null

    @JvmField
    var featureTagsEnabled: TriStateFlag? = null

    @JvmField
    var featurePTEEnabled: TriStateFlag? = null

    @JvmField
    var featureMobilePrjTempEnabled: TriStateFlag? = null

    var featureSubCategoryRequiredOnCreate: TriStateFlag? = null

    var featureMobilePurchasingEnabled: TriStateFlag? = null

    var featureMelteLixIntegration: TriStateFlag? = null

    var featureTeamsEnabled: TriStateFlag? = null

    var organizationId: String? = null

    var entryPreferenceOption: String? = null

    /**
     * An explicitly assigned id wins; otherwise the id is read from the SPPointer named by
     * categoryTablePtr. It is null if that pointer is missing or is not an SPPointer.
     */
    var categoryTableId: String? = null
        get() = field ?: (ModelProvider.modelForId(categoryTablePtr) as? SPPointer)?.pointer

    /**
     * The backing field is a val set to null, so this always resolves through the
     * workspaceTablePtr pointer document.
     */
    private val workSpacesTableId: String? = null
        get() = field ?: (ModelProvider.modelForId(workspaceTablePtr) as? SPPointer)?.pointer

    /** Only returned when it is a Mapbox style URL */
    var mapStyleUrl: String? = null
        get() = if (!field.isNullOrEmpty() && field!!.contains("mapbox")) field else null

    var locationClass: String? = null

    var locationResidentTypes: List<String>? = null

    var locationUnitCount: Long? = null

    private var mapZone: Map<String, Any>? = null


    //Joined Objects
    var site: SPSite? = null
        get() {
            // The looked-up site is not stored back into the field, so each read without an
            // explicitly set site repeats the ModelProvider lookup.
            if (field == null) {
                return if (siteId == null) {
                    null
                } else {
                    ModelProvider.modelForId(siteId) as? SPSite
                }
            }

            return field
        }
    /**
     * Resolves through categoryTableId, so an unset field can take two lookups: pointer, then
     * category table.
     */
    var categories: SPCategory? = null
        get() = field ?: ModelProvider.modelForId(categoryTableId) as? SPCategory
    var workSpaces: SPWorkspaces? = null
        get() = field ?: ModelProvider.modelForId(workSpacesTableId) as? SPWorkspaces


    //Aux Objects
    private var cachedZone: MapZone? = null

    /**
     * Computed once, from whatever rawOfficeHours held at first access; if it is read before
     * parseDocument runs, it stays an empty table.
     */
    val parsedOfficeHours: SPLocationOfficeHours by lazy {
        parseOfficeHours()
    }

    private val taskStatusTagTableId: String?
        get() = statusTagTablesMap["task"]

    /**
     * Because parseDocument never stores an "asset" entry, this getter returns
     * STATUS_TAG_GLOBAL_ID unless something else fills that entry.
     */
    private val assetStatusTagTableId: String
        get() {
            var tableId: String? = statusTagTablesMap["asset"]

            if (tableId == null) {
                tableId = STATUS_TAG_GLOBAL_ID
            }

            return tableId
        }

    /**
     * A plain nullable cast, so a model of another type under this id would throw instead of
     * giving null.
     */
    val assetStatusTagTable: SPStatusTagTable?
        get() = ModelProvider.modelForId(assetStatusTagTableId) as SPStatusTagTable?

    val taskStatusTagTable: SPStatusTagTable?
        get() {
            // A missing task table is logged as an error, since modelIsValid depends on this
            // table.
            val tableId = taskStatusTagTableId
            return if (tableId != null) {
                ModelProvider.modelForId(tableId) as SPStatusTagTable?
            } else {
                Timber.e("No TASK STATUS TABLE found for location [%s]!", if (document == null) "DOC_IS_NULL" else docId())
                null
            }
        }

    private val locationPhotoAttachment: SPLocationImage?
        get() {
            // The profile image id is the fixed prefix followed by a value read from the loaded
            // document; it is treated as absent unless the image has media.
            val siteImage = SPLocationImage.getById("splocationimage:all:profile:" + document?.b)
            return if (siteImage?.document != null && siteImage.hasMedia()) {
                siteImage
            } else null

        }

    private val locationPhotoPlaceholderAttachment: SPLocationImage?
        get() {
            // A location with no style falls back to "garden"; e.g. style "Urban" looks up
            // "splocationimage:all:profile:urban".
            val style = style?.lowercase(Locale.ROOT) ?: "garden"
            val siteImage = SPLocationImage.getById("splocationimage:all:profile:" + style)
            return if (siteImage?.document != null && siteImage.hasMedia()) {
                siteImage
            } else null

        }

    /**
     * The first successful parse is cached in cachedZone, so later changes to mapZone are not
     * reflected here.
     */
    fun getMapZone(): MapZone? {
        if (cachedZone != null) {
            return cachedZone
        }

        if (mapZone == null) {
            Timber.w("No map zone for location [%s]", docId())
            return null
        }

        // The non-null assertion holds because the null case returned just above.
        cachedZone = MapZone.fromMap(mapZone!!)
        return cachedZone
    }

    /**
     * Used to detect if this location has a partner integration of this type initialized.  Some
     * integrations are simply flagged in this field.  Use this method
     * to detect if such integration has been enabled/enacted.
     *
     * @return True if this integration has been fully set up.  False otherwise.
     */
    val isHDSupplyIntegrated: Boolean
        get() = activePartnerIntegrations != null && activePartnerIntegrations!!.isNotEmpty() && activePartnerIntegrations!!.contains("hd-supply")

    /**
     * The list is read on each call, so reparsing a document with a changed integration list
     * changes the result.
     */
    val isSmartRentIntegrated: Boolean
        get() = activePartnerIntegrations != null && activePartnerIntegrations!!.isNotEmpty() && activePartnerIntegrations!!.contains("smartrent")

    /**
     * Locations without their own categoryIconId share the global category icon table.
     */
    val iconTableId: String
        get() = categoryIconId ?: "icon:global:categories"

    /**
     * Creates a display structure containing all the correct properties for loading the empty
     * state image.  If the location has a custom photo uploaded, this method fetches the
     * correct result
     *
     * @return A screen-ready `ImageRequestBuilder` object with the correct
     * URL and rendering properties
     */

    val locationImageDisplayParams: ImageRequestBuilder
        get() {
            // The result depends on two independent lookups: the location's own photo and the
            // placeholder chosen by style.
            val params = ImageRequestBuilder()
            params.scaleType = ScaleType.CENTER_CROP

            val photoAttachment = locationPhotoAttachment
            val photoPlaceholder = locationPhotoPlaceholderAttachment
            // The placeholder URI can be null even when the placeholder attachment exists; each
            // branch below covers that case.
            val defaultPhotoUri = SPLocationPlaceholderImageFetcher.getIconUriForPlaceholder(photoPlaceholder)

            // No photo: show the style placeholder URI as the image, or the library default if
            // there is none. With a photo: the photo is the image, and the placeholder URI, or the
            // default, serves as the placeholder.
            if (photoAttachment == null) {
                if (defaultPhotoUri != null) {
                    params.reset()
                    params.def = defaultPhotoUri
                } else {
                    params.useDefaultImage()
                }
            } else {
                params.reset()
                params.imageData = photoAttachment

                if (defaultPhotoUri != null) {
                    params.placeholderUri = defaultPhotoUri
                } else {
                    params.useDefaultImage()
                }
            }

            return params
        }

    val costSheet: SPScopedCostSheet?
        get() {
            // The first lookup yields the SPPointer; its pointer field names the actual cost sheet
            // document.
            val pointer = ModelProvider.modelForId(costSheetPtr) as SPPointer?
            return if (pointer != null) {
                ModelProvider.modelForId(pointer.pointer) as SPScopedCostSheet?
            } else null

        }

    /**
     * IVR-only locations never report package acceptance, whatever the stored flag says.
     */
    val isPackageAcceptanceEnabled: Boolean
        get() = packageAcceptanceEnabled && !ivrOnly

    /**
     * Creates an empty model without parsing; callers must fill fields or call parseDocument
     * themselves.
     */
    constructor() : super()

    /**
     * Parses right after BaseModel loads, so getById can check the document and return a ready
     * instance.
     */
    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    /**
     * A location counts as valid only when its task status table resolves, which needs a "task"
     * entry in statusTagTablesMap.
     */
    override fun modelIsValid(): Boolean {
        return taskStatusTagTable != null
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        // The superclass runs first so that its shared fields are set before the location-specific
        // keys are read.
        super.parseDocument(properties)

        name = safeCastString(properties["name"])
        shortName = safeCastString(properties["shortname"])
        address = safeCastString(properties["address"])
        displayIndex = safeCastInteger(properties["displayIndex"])
        siteId = safeCastString(properties["siteId"])
        brandingColor = safeCastString(properties["brandingColor"])
        style = safeCastString(properties["style"])
        // An absent or uncastable escalationTimer falls back to 5, the same value the field is
        // declared with.
        escalationTimer = safeCastInteger(properties["escalationTimer"]) ?: 5
        timezoneOffset = safeCastString(properties["timezoneOffset"])
        billingClass = safeCastString(properties["billingClass"])
        billingEntitlement = safeCastString(properties["billingEntitlement"])
        ivrOnly = safeCastBoolean(properties["ivrOnly"])
        ivrPremium = safeCastBoolean(properties["ivrPremium"])
        taskChargebacksEnabled = safeCastBoolean(properties["taskChargebacksEnabled"])
        packageAcceptanceEnabled = safeCastBoolean(properties["packageAcceptanceEnabled"])
        systemUserId = safeCastString(properties["systemUserId"])
        ivrSystemUserId = safeCastString(properties["ivrSystemUserId"])
        workspaceTablePtr = safeCastString(properties[WORKSPACE_TABLE_POINTER_KEY])
        categoryTablePtr = safeCastString(properties[CATEGORY_TABLE_POINTER_KEY])
        categoryIconId = safeCastString(properties[CATEGORY_ICON_ID_KEY])
        costSheetPtr = safeCastString(properties[COST_SHEET_POINTER_KEY])
        // Because of type erasure, the cast checks only that the value is a List; it does not
        // check its elements.
        activePartnerIntegrations = properties[ACTIVE_PARTNER_INTEGRATIONS_KEY] as? List<String>

        // Expects a GeoJSON-like shape: circularRegion.geometry.coordinates holding exactly two
        // [x, y] pairs. If any level is missing, circularRegion keeps its previous value.
        val circleHood = properties["circularRegion"] as Map<String, Any>?
        if (circleHood != null) {
            val geometry = circleHood["geometry"] as Map<String, Any>?
            if (geometry != null) {
                val coordinates = geometry["coordinates"] as List<Any>?
                if (coordinates != null && coordinates.size == 2) {
                    // Each pair is read as [second, first] into the constructor order. For
                    // example, [[-80.1, 25.7], [0.01, 0.02]] gives latitudeDelta 25.7, longitude
                    // -80.1, latitudeRadius 0.02 and longitudeRadius 0.01.
                    val latitudeDelta = safeCastDouble((coordinates[0] as List<Any>)[1])!!
                    val longitude = safeCastDouble((coordinates[0] as List<Any>)[0])!!
                    val latitudeRadius = safeCastDouble((coordinates[1] as List<Any>)[1])!!
                    val longitudeRadius = safeCastDouble((coordinates[1] as List<Any>)[0])!!
                    circularRegion = CircularRegion(latitudeDelta, longitude, latitudeRadius,
                            longitudeRadius)
                }
            }
        }

        // Only the raw map is stored here; getMapZone converts it on demand.
        mapZone = properties["map_zone"] as? Map<String, Any>

        addressParts = Address(properties["addressParts"] as? Map<String, String>)


        // AREAS
        val areaMap = properties["areas"] as? List<*>
        // Stored as an untyped list; no element parsing is done here.
        areas = areaMap

        // OFFICE HOURS
        rawOfficeHours = properties[OFFICE_HOURS_KEY] as? List<*>


        // GET RENT PAYMENT URL
        try {
            // When the MalformedURLException branch runs, the field is reset so that a stale URL
            // from an earlier parse does not survive.
            rentPaymentURL = URL(safeCastString(properties["rentPaymentURL"]))
        } catch (e: MalformedURLException) {
            rentPaymentURL = null
        }


        // HANDLE STATUS TAGS
        val taskProps = properties["taskCreation"] as? Map<String, Any>

        // Status tags are read only when the document has a taskCreation map, even though the
        // tables and flag live at the top level of the properties.
        if (taskProps != null) {
            val statusTables = properties[STATUS_TAG_TABLES] as? Map<String, String>
            if (statusTables != null) {
                if (statusTables["task"] != null) {
                    // Only the "task" table id is copied; any other entries in statusTagTables are
                    // ignored.
                    statusTagTablesMap["task"] = statusTables["task"]!!
                }


                // The enabled flag is read only inside this branch, so a document without
                // taskCreation or statusTagTables leaves taskStatusEnabled unchanged.
                taskStatusEnabled = safeCastBoolean(properties[STATUS_ENABLED_TASK])
            }
        }

        // FEATURE AVAILABLE: FEATURE_ADVANCED_SCHEDULING_FLAG
        featureAdvancedSchedulingEnabled = TriStateFlag(safeCastString(properties[FEATURE_ADVANCED_SCHEDULING_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_ASSETS_FLAG
        featureAssetsEnabled = TriStateFlag(safeCastString(properties[FEATURE_ASSETS_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_WALK_AND_TALK_FLAG
        featureWalkAndTalkEnabled = TriStateFlag(safeCastString(properties[FEATURE_WALK_AND_TALK_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: TIME_TRACKING_ENABLED_FLAG_KEY
        taskTimeTrackingEnabled = safeCastString(properties[TIME_TRACKING_ENABLED_FLAG_KEY])

        // FEATURE AVAILABLE: FEATURE_TAGS_ENABLED_FLAG
        featureTagsEnabled = TriStateFlag(safeCastString(properties[FEATURE_TAGS_ENABLED_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_PTE_ENABLED_FLAG
        featurePTEEnabled = TriStateFlag(safeCastString(properties[FEATURE_PTE_ENABLED_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_PROJECT_TEMPLATE_ENABLED_FLAG
        featureMobilePrjTempEnabled = TriStateFlag(safeCastString(properties[FEATURE_PROJECT_TEMPLATE_ENABLED_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG
        featureSubCategoryRequiredOnCreate = TriStateFlag(safeCastString(properties[FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_MOBILE_PURCHASING_FLAG
        featureMobilePurchasingEnabled = TriStateFlag(safeCastString(properties[FEATURE_MOBILE_PURCHASING_FLAG]),
                "undefined")

        // FEATURE AVAILABLE: FEATURE_ASSET_PARTNER_INTEGRATION
        featureMelteLixIntegration = TriStateFlag(safeCastString(properties[FEATURE_ASSET_PARTNER_INTEGRATION]),
                "undefined")

        // Read with a public key constant that outside code can reuse when it queries this field.
        organizationId = safeCastString(properties[ORGANIZATION_ID_KEY])

        // The stored value is kept as a raw string, unlike the TriStateFlag features.
        entryPreferenceOption = safeCastString(properties[FEATURE_PTE_DEFAULT_OPTION])

        customFieldDefinitionsId = safeCastString(properties["customFieldDefinitionsId"])

        // The document key is siteClass even though the property is named locationClass.
        locationClass = safeCastString(properties["siteClass"])

        locationResidentTypes = properties["residentTypes"] as? List<String>

        // Parsed as Long, so large unit counts are not truncated to Int.
        locationUnitCount = safeCastLong(properties["unitCount"])

        // Goes through the mapStyleUrl getter filter, so values without the required substring
        // read back as null even though they are stored.
        mapStyleUrl = safeCastString(properties["mapId"])

        // FEATURE AVAILABLE: FEATURE_TEAMS_FLAG
        featureTeamsEnabled = TriStateFlag(safeCastString(properties[FEATURE_TEAMS_FLAG]),
                "undefined")
    }

    /**
     * Registers the task status table as a dependency so that the model that modelIsValid needs is
     * tracked alongside this location.
     */
    override fun populateDependencies() {
        super.populateDependencies()
        // Copied into a local once so that the null check and the call use the same value.
        val taskStatusTagTableId = taskStatusTagTableId
        if (taskStatusTagTableId != null) {
            addModelDependency(taskStatusTagTableId)
        }
    }

    /**
     * Builds a day-number to time-range map. For example, the entries {startTime "09:00", endTime
     * "17:00", days [1, 2]} and {startTime "18:00", endTime "20:00", days [1]} give 1 ->
     * [09:00–17:00, 18:00–20:00] and 2 -> [09:00–17:00].
     */
    private fun parseOfficeHours(): SPLocationOfficeHours {
        if (rawOfficeHours == null)
            return SPLocationOfficeHours(emptyMap())

        val table = mutableMapOf<Int, MutableList<SPLocationOfficeHoursTimeRangeTuple>>()

        for (hourSet in rawOfficeHours!!) {
            // A hard cast, so a non-map entry in officeHours throws, while an entry missing any of
            // the three keys is skipped.
            val hoursMap = hourSet as Map<String, Any>

            val end = hoursMap["endTime"] as? String
                    ?: continue

            val start = hoursMap["startTime"] as? String
                    ?: continue

            // Day numbers are truncated by toInt, so 2.0 and 2 land on the same day.
            val days = hoursMap["days"] as? List<Number>
                    ?: continue

            days.forEach { day ->
                val cDay = day.toInt()

                // Ranges for a day accumulate in the order the entries appear; duplicates are not
                // removed.
                val set = if (table.containsKey(cDay))
                    table[cDay]!!
                else
                    mutableListOf<SPLocationOfficeHoursTimeRangeTuple>()

                set.add(SPLocationOfficeHoursTimeRangeTuple(start, end))

                if (!table.containsKey(cDay)) {
                    table[cDay] = set ///SIC:  This is necessary because a new list instance was created
                                      ///      above if nothing was found in the table for the specified day.
                }
            }

        }

        // An empty or fully skipped officeHours list yields an empty table, the same as a missing
        // one.
        return SPLocationOfficeHours(table)
    }

    /**
     * Returns the flag captured from the document; it is true only if both taskCreation and
     * statusTagTables were present when it was read.
     */
    fun areStatusTagsEnabled(): Boolean {
        return taskStatusEnabled
    }

    companion object {
        const val TYPE = "location"

        //Schema Fields
        private const val CATEGORY_TABLE_POINTER_KEY = "categoryTablePtr"
        private const val WORKSPACE_TABLE_POINTER_KEY = "workspaceTablePtr"



        private const val STATUS_TAG_TABLES = "statusTagTables"
        /**
         * The fallback table id for asset status tags when the location has no asset entry of its
         * own.
         */
        private const val STATUS_TAG_GLOBAL_ID = "7c73fb48-655d-4aa3-9a3b-ab95be4e1bc4"

        private const val STATUS_ENABLED_TASK = "taskStatusEnabled"

        /**
         * Public so that other code can use the same document keys that parseDocument reads.
         */
        const val SYSTEM_USER_ID = "systemUserId"
        const val IVR_SYSTEM_USER_ID = "ivrSystemUserId"
        private const val CHARGEBACKS_ENABLED_KEY = "taskChargebacksEnabled"
        private const val CATEGORY_ICON_ID_KEY = "categoryIconId"
        private const val COST_SHEET_POINTER_KEY = "costSheetPtr"
        const val ORGANIZATION_ID_KEY = "organizationId"

        private const val TIME_TRACKING_ENABLED_FLAG_KEY = "taskTimeTrackingEnabled"

        private const val FEATURE_ADVANCED_SCHEDULING_FLAG = "featureAdvancedScheduling"

        private const val FEATURE_PROJECT_TEMPLATE_ENABLED_FLAG = "featureMobilePrjTempEnabled"

        private const val FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG = "featureSubCategoryRequiredOnCreate"

        private const val FEATURE_MOBILE_PURCHASING_FLAG = "featurePurchasingEnabled"

        private const val FEATURE_ASSET_PARTNER_INTEGRATION = "featureMelteLixIntegration"

        private const val FEATURE_WALK_AND_TALK_FLAG = "featureWalkAndTalk"
        private const val FEATURE_ASSETS_FLAG = "featureAssets"

        private const val FEATURE_TAGS_ENABLED_FLAG = "featureTagsEnabled"
        private const val FEATURE_PTE_ENABLED_FLAG = "featureEntryPreferenceEnabled"
        private const val FEATURE_PTE_DEFAULT_OPTION = "featureEntryPreferenceOption"

        private const val FEATURE_TEAMS_FLAG = "featureTeams"

        /**
         * Public key for the raw office hours list parsed by parseOfficeHours.
         */
        const val OFFICE_HOURS_KEY = "officeHours"
        const val TIME_ZONE_OFFSET = "timezoneOffset"

        private const val ATT_NAME_SITE_IMAGE = "siteImage"

        private const val ACTIVE_PARTNER_INTEGRATIONS_KEY = "activePartnerIntegrations"

        @JvmStatic
        fun getById(id: String?): SPLocation? {
            val loc = SPLocation(id)
            return if (loc.document == null) {
                null
            } else loc

        }

        @JvmStatic
        fun doesLocationExist(id: String?): Boolean {
            // A null id gives false without touching the database; otherwise existence depends
            // only on the database lookup returning non-null, with no parsing done.
            if (id == null) return false
            val db = BaseModel.database
            return db.i(id) != null
        }

        @JvmStatic
        fun getByDoc(doc: z_2?): SPLocation? {
            val loc = SPLocation(doc)
            return if (loc.document == null) {
                null
            } else loc

        }
    }
}
