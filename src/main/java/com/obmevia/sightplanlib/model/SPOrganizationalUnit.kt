/*
 * Wraps one stored organizational-unit document as a model object and turns its raw properties
 * into typed fields. Callers obtain instances only through getById or getByDoc, because both
 * constructors are private. Each constructor passes its argument to the base class, then runs
 * parseDocument over documentProperties. parseDocument copies the name and a plain string setting,
 * and turns each feature key into a TriStateFlag.
 */
package com.obmevia.sightplanlib.model

import app.media2.TriStateFlag
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class SPOrganizationalUnit : BaseModel {

    companion object{
        const val TYPE = "organizational_unit"
        const val NAME_KEY = "name"

        /**
         * These private keys are the property names that parseDocument reads; only TYPE and
         * NAME_KEY are visible outside the class.
         */
        private const val TIME_TRACKING_ENABLED_FLAG = "taskTimeTrackingEnabled"

        private const val FEATURE_TAGS_ENABLED_FLAG = "featureTagsEnabled"

        private const val FEATURE_PTE_ENABLED_FLAG = "featureEntryPreferenceEnabled"

        private const val FEATURE_PTE_DEFAULT_OPTION = "featureEntryPreferenceOption"

        private const val FEATURE_PROJECT_TEMPLATE_ENABLED_FLAG = "featureMobilePrjTempEnabled"

        private const val FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG = "featureSubCategoryRequiredOnCreate"

        private const val FEATURE_ASSETS_FLAG = "featureAssets"

        private const val FEATURE_MOBILE_PURCHASING_FLAG = "featurePurchasingEnabled"

        private const val FEATURE_ASSET_PARTNER_INTEGRATION = "featureMelteLixIntegration"

        private const val FEATURE_TEAMS_FLAG = "featureTeams"

        private const val FEATURE_WALK_AND_TALK_FLAG = "featureWalkAndTalk"

        private const val FEATURE_ADVANCED_SCHEDULING_FLAG = "featureAdvancedScheduling"

        @JvmStatic
        fun getById(id: String?): SPOrganizationalUnit? {
            val org = SPOrganizationalUnit(id)
            return if (org.document != null) org else null
        }

        @JvmStatic
        fun getByDoc(document: z_2): SPOrganizationalUnit? {
            val org = SPOrganizationalUnit(document)
            return if (org.document != null) org else null
        }
    }

    var name: String? = null
    /**
     * Unlike the feature fields, this setting stays the raw string value and is not wrapped in a
     * TriStateFlag.
     */
    var taskTimeTrackingEnabled: String? = null

    var featureTagsEnabled : TriStateFlag? = null
    var featureMobilePrjTempEnabled : TriStateFlag? = null
    var featurePTEEnabled : TriStateFlag? = null
    var entryPreferenceOption : String? = null
    var featureSubCategoryRequiredOnCreate : TriStateFlag?  = null
    var featureAssetsEnabled : TriStateFlag? = null
    var featureMobilePurchasingEnabled : TriStateFlag? = null
    var featureTeamsEnabled : TriStateFlag? = null
    var featureWalkAndTalkEnabled: TriStateFlag? = null
    var featureAdvancedSchedulingEnabled: TriStateFlag? =  null
    var featureMelteLixIntegration: TriStateFlag? =  null

    /**
     * Every TriStateFlag field is assigned a new non-null instance, even when its key is absent
     * from the map, because the literal "undefined" is always passed as the second argument. So a
     * null flag only means parseDocument has not run yet.
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        // The base class handles the same map first, and then this class reads its own keys.
        super.parseDocument(properties)

        name = properties[NAME_KEY].safeCastString()
        taskTimeTrackingEnabled = properties[TIME_TRACKING_ENABLED_FLAG].safeCastString()
        featureTagsEnabled = TriStateFlag(
            properties[FEATURE_TAGS_ENABLED_FLAG].safeCastString(),
            "undefined"
        )
        featureMobilePrjTempEnabled = TriStateFlag(
            properties[FEATURE_PROJECT_TEMPLATE_ENABLED_FLAG].safeCastString(),
            "undefined"
        )
        featurePTEEnabled = TriStateFlag(
            properties[FEATURE_PTE_ENABLED_FLAG].safeCastString(),
            "undefined"
        )
        entryPreferenceOption = properties[FEATURE_PTE_DEFAULT_OPTION].safeCastString()

        featureSubCategoryRequiredOnCreate = TriStateFlag(
            properties[FEATURE_SUBCATEGORY_REQUIRED_ON_CREATE_FLAG].safeCastString(),
            "undefined"
        )

        featureAssetsEnabled = TriStateFlag(
            properties[FEATURE_ASSETS_FLAG].safeCastString(),
            "undefined"
        )

        featureMobilePurchasingEnabled = TriStateFlag(
            properties[FEATURE_MOBILE_PURCHASING_FLAG].safeCastString(),
            "undefined"
        )

        featureAdvancedSchedulingEnabled = TriStateFlag(
            properties[FEATURE_ADVANCED_SCHEDULING_FLAG].safeCastString(),
            "undefined"
        )

        featureWalkAndTalkEnabled = TriStateFlag(
            properties[FEATURE_WALK_AND_TALK_FLAG].safeCastString(),
            "undefined"
        )

        featureTeamsEnabled = TriStateFlag(
            properties[FEATURE_TEAMS_FLAG].safeCastString(),
            "undefined"
        )

        // This field is read from the FEATURE_ASSET_PARTNER_INTEGRATION key.
        featureMelteLixIntegration = TriStateFlag(
            properties[FEATURE_ASSET_PARTNER_INTEGRATION].safeCastString(),
            "undefined"
        )
    }


    /**
     * The parse in the body runs after the property initializers have set every field to null, so
     * the values parsed here are kept.
     */
    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

    /**
     * This constructor parses the same way, but starts from an id instead of a document.
     */
    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

}
