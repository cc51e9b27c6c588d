/*
 * Reads system-wide settings from one stored document into fields and exposes them, mostly as
 * TriStateFlag values built from raw strings. Instances come only from getByDoc. Its private
 * constructor hands the document to BaseModel and then runs parseDocument on documentProperties
 * during init. Each flag getter builds a new TriStateFlag on every call from the string kept by
 * the latest parse, passing "disabled" as the second argument. Equality and hashing consider only
 * the intercom setting and the support phone number.
 */
package com.obmevia.sightplanlib.model

import app.media2.TriStateFlag
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.factories.safeCastBoolean
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

/**
 * Used to parse and track global features enabled across the system.
 */
class SPGlobalEnvironmentData private constructor(doc: z_2?) : BaseModel(doc) {

    /**
     * Set from intercomEnabledKey by parseDocument and false until then.
     */
    private var intercomEnabled: Boolean = false

    /**
     * Only meaningful as long as [.hasSupportNumber] returns true.
     *
     * @return phone number used to support this phone
     */
    var supportPhoneNumber: String? = null
    /**
     * The String fields from here on keep raw property values as returned by safeCastString. The
     * flag getters only wrap them and never change them.
     */
    private var pteEnabled: String? = null
    private var tagsEnabled: String? = null
    private var assetsEnabled: String? = null

    /**
     * @return the default entry preference option
     */
    var entryPreferenceOption: String? = null
    private var mobileProjectsEnabled: String? = null
    private var failedUploadsUrl: String? = null
    private var subcategoryRequiredOnCreate: String? = null
    private var mobilePurchasingEnabled: String? = null
    private var featureWalkAndTalkEnabled: String? = null
    private var featureAdvancedSchedulingEnabled: String? = null
    private var featureTeamsEnabled: String? = null
    private var featureMelteLixIntegration: String? = null

    /**
     * This block follows the field declarations, so their defaults are assigned first and then
     * replaced by parsed values, not the reverse.
     */
    init {
        parseDocument(documentProperties)
    }

    /**
     * Runs the base parse first, then reads each key named in the companion object into its own
     * field. entryPreferenceOption comes from the option key, not from the enabled key that feeds
     * pteEnabled.
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        supportPhoneNumber = properties[phoneNumberKey].safeCastString()
        intercomEnabled = properties[intercomEnabledKey].safeCastBoolean()
        pteEnabled = properties[FEATURE_PTE_ENABLED].safeCastString()
        tagsEnabled = properties[FEATURE_TAGS_ENABLED].safeCastString()
        entryPreferenceOption = properties[FEATURE_PTE_DEFAULT_OPTION].safeCastString()
        mobileProjectsEnabled = properties[FEATURE_MOBILE_PRJ_TEMPLATE_ENABLED].safeCastString()
        failedUploadsUrl = properties[FAILED_UPLOADS_URL].safeCastString()
        subcategoryRequiredOnCreate = properties[FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG].safeCastString()
        mobilePurchasingEnabled = properties[FEATURE_MOBILE_PURCHASING_FLAG].safeCastString()
        assetsEnabled = properties[FEATURE_ASSETS_FLAG].safeCastString()
        featureWalkAndTalkEnabled = properties[FEATURE_WALK_AND_TALK_FLAG].safeCastString()
        featureAdvancedSchedulingEnabled = properties[FEATURE_ADVANCED_SCHEDULING_FLAG].safeCastString()
        featureTeamsEnabled = properties[FEATURE_TEAMS_FLAG].safeCastString()
        featureMelteLixIntegration = properties[FEATURE_ASSET_PARTNER_INTEGRATION_FLAG].safeCastString()
    }

    /**
     * Only null counts as missing, so any string stored under phoneNumberKey makes this true.
     */
    fun hasSupportNumber(): Boolean {
        return null != supportPhoneNumber
    }

    /**
     * @return true if setting is enabled, false otherwise.
     */
    fun intercomEnabled(): Boolean {
        return intercomEnabled
    }

    /**
     * @return flag for the entry preference feature
     */
    fun featurePTEEnabled(): TriStateFlag {
        // pteEnabled comes from featureEntryPreferenceEnabled. The chosen option is kept
        // separately in entryPreferenceOption.
        return TriStateFlag(pteEnabled, "disabled")
    }

    /**
     * @return flag for the use of tags on various entities
     */
    fun featureTagsEnabled(): TriStateFlag {
        return TriStateFlag(tagsEnabled, "disabled")
    }

    /**
     * ConvenienceMethod
     *
     * @return flag for the assets feature
     */
    fun assetsEnabled(): TriStateFlag {
        return TriStateFlag(assetsEnabled, "disabled")
    }

    /**
     * @return flag for the use of mobile project templates
     */
    fun featureMobilePrjTempEnabled(): TriStateFlag {
        return TriStateFlag(mobileProjectsEnabled, "disabled")
    }

    /**
     * Returns the raw string stored under failedUploadsUrl, with no flag wrapping.
     */
    fun getBaseFailedUploadUrl(): String? {
        return failedUploadsUrl
    }

    fun featureSubCategoryRequiredOnCreate(): TriStateFlag {
        return TriStateFlag(subcategoryRequiredOnCreate, "disabled")
    }

    fun featureMobilePurchasingEnabled(): TriStateFlag {
        return TriStateFlag(mobilePurchasingEnabled, "disabled")
    }

    fun walkAndTalkEnabled(): TriStateFlag {
        return TriStateFlag(featureWalkAndTalkEnabled, "disabled")
    }

    fun featureAdvancedSchedulingEnabled(): TriStateFlag {
        return TriStateFlag(featureAdvancedSchedulingEnabled, "disabled")
    }

    fun featureTeamsEnabled(): TriStateFlag {
        return TriStateFlag(featureTeamsEnabled, "disabled")
    }

    fun melteLixIntegrationEnabled(): TriStateFlag {
        return TriStateFlag(featureMelteLixIntegration, "disabled")
    }

    /**
     * Only intercomEnabled and supportPhoneNumber are compared, and the feature flags and URL are
     * ignored. When supportPhoneNumber is null the result is true only if the other's is null too.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SPGlobalEnvironmentData) {
            return false
        }

        if (intercomEnabled() != other.intercomEnabled()) {
            return false
        }

        // Kotlin's == is already null-aware, so this matches supportPhoneNumber ==
        // other.supportPhoneNumber, and two nulls give true.
        return if (null == supportPhoneNumber) {
            null == other.supportPhoneNumber
        } else supportPhoneNumber == other.supportPhoneNumber
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects share a hash. For example,
     * a null phone with intercom true gives 31 * 0 + 1231 = 1231.
     */
    override fun hashCode(): Int {
        var result = supportPhoneNumber?.hashCode() ?: 0
        result = 31 * result + intercomEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every document property, including the ones that equals ignores.
        return "GlobalEnvironmentData{$documentProperties}"
    }

    companion object {

        /**
         * Doc type identifier
         */
        const val TYPE = "sp-global-env"

        /**
         * Property names read from the document. Each constant feeds exactly one field in
         * parseDocument.
         */
        private const val phoneNumberKey = "spContactUsPhone"
        private const val intercomEnabledKey = "intercomEnabled"
        private const val FEATURE_PTE_ENABLED = "featureEntryPreferenceEnabled"
        private const val FEATURE_TAGS_ENABLED = "featureTagsEnabled"
        private const val FEATURE_PTE_DEFAULT_OPTION = "featureEntryPreferenceOption"
        private const val FEATURE_MOBILE_PRJ_TEMPLATE_ENABLED = "featureMobilePrjTempEnabled"
        private const val FAILED_UPLOADS_URL = "failedUploadsUrl"
        private const val FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG = "featureSubCategoryRequiredOnCreate"
        private const val FEATURE_MOBILE_PURCHASING_FLAG = "featurePurchasingEnabled"
        private const val FEATURE_ASSETS_FLAG = "featureAssets"
        private const val FEATURE_WALK_AND_TALK_FLAG = "featureWalkAndTalk"
        private const val FEATURE_ADVANCED_SCHEDULING_FLAG = "featureAdvancedScheduling"
        private const val FEATURE_TEAMS_FLAG = "featureTeams"
        private const val FEATURE_ASSET_PARTNER_INTEGRATION_FLAG = "featureMelteLixIntegration"

        /**
         * Always builds the object, then returns null when the base model's document is null, so
         * callers must check the result before use.
         */
        fun getByDoc(doc: z_2?): SPGlobalEnvironmentData? {
            val data = SPGlobalEnvironmentData(doc)
            if (null == data.document) {
                return null
            }

            return data
        }
    }
}
