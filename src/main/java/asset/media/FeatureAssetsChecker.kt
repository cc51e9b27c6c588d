/*
 * Decides whether the assets feature is on for a location by handing FeatureTeamsChecker the
 * location's flag, its organization's flag and the global environment setting.
 */
package asset.media

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import features.FeatureTeamsChecker

object FeatureAssetsChecker {

    fun isFeatureAssetsEnabled(location: SPLocation): Boolean {
        // A model missing from ModelProvider becomes null here, so its argument is passed as null
        // rather than failing.
        val orgData = ModelProvider.modelForId(location.organizationId) as SPOrganizationalUnit?
        val globalSettings = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?

        return FeatureTeamsChecker.isFeatureEnabled(
                location.featureAssetsEnabled,
                orgData?.featureAssetsEnabled,
                globalSettings?.assetsEnabled()
        )
    }
}
