/*
 * Stateless helpers around two concerns. For flags, isFeatureEnabled does the resolving, and every
 * other boolean function here passes its three arguments to it unchanged, so all of them agree for
 * the same inputs. For sync, buildStartBundle stores a SyncTrigger under one key, and the intent
 * builders target SyncActivity with that bundle or the asset scan activity with an Args extra.
 */
package features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.auth2.SyncTrigger
import app.media2.TriStateFlag
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.sync.SyncActivity

/**
 * Feature flags resolve down a ladder: the active location's flag wins unless it is undefined,
 * then the organization's, then the global setting. Also builds the sync start intents.
 */
object FeatureTeamsChecker {

    /** Bundle key under which SyncActivity reads its [SyncTrigger]. */
    private const val SYNC_MODE_KEY = "syncMode"

    /**
     * A level is skipped when it is null as well as when it is undefined; the first remaining one
     * answers with its isEnabled.
     */
    @JvmStatic
    fun isFeatureEnabled(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean {
        // Trace: a location flag that is undefined, an organization flag that is defined and
        // disabled, and a global flag that is enabled give false, because the organization level
        // is the first defined one.
        return when {
            featureFlagEnabledOnActiveLocation != null && !featureFlagEnabledOnActiveLocation.isUndefined ->
                featureFlagEnabledOnActiveLocation.isEnabled
            featureFlagEnabledOnOrganization != null && !featureFlagEnabledOnOrganization.isUndefined ->
                featureFlagEnabledOnOrganization.isEnabled
            // The global level is taken whenever it is non-null, even if undefined, and its
            // isEnabled decides; only when all three are null is the answer false.
            featureFlagGlobalSetting != null -> featureFlagGlobalSetting.isEnabled
            else -> false
        }
    }

    /**
     * Same result as isFeatureEnabled for the same three flags.
     */
    @JvmStatic
    fun isEnabled(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    /**
     * Delegates unchanged, so the ladder order and null handling are the same.
     */
    @JvmStatic
    fun isFeatureTeamsEnabled(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    @JvmStatic
    fun isPTEEnabled(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    @JvmStatic
    fun isMelteLixIntegrationEnabled(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    @JvmStatic
    fun resolveFeatureFlag(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    @JvmStatic
    fun checkEnableFlagLadder(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    /**
     * Follows the ladder rather than checking each level: a defined but disabled location flag
     * gives false even when the organization and global flags are enabled.
     */
    @JvmStatic
    fun anyEnabled(
        featureFlagEnabledOnActiveLocation: TriStateFlag?,
        featureFlagEnabledOnOrganization: TriStateFlag?,
        featureFlagGlobalSetting: TriStateFlag?
    ): Boolean = isFeatureEnabled(featureFlagEnabledOnActiveLocation, featureFlagEnabledOnOrganization, featureFlagGlobalSetting)

    /** The extras that start SyncActivity in the given mode. */
    @JvmStatic
    fun buildStartBundle(trigger: SyncTrigger): Bundle =
        Bundle().apply { putSerializable(SYNC_MODE_KEY, trigger) }

    /**
     * Identical to buildStartBundle; each call returns a new Bundle.
     */
    @JvmStatic
    fun triggerBundle(trigger: SyncTrigger): Bundle = buildStartBundle(trigger)

    /** Starts the first full sync after sign-in. */
    @JvmStatic
    fun buildInitialSyncIntent(context: Context): Intent =
        Intent(context, SyncActivity::class.java).putExtras(buildStartBundle(SyncTrigger.INITIAL_SYNC))

    /**
     * Same intent as buildInitialSyncIntent, with INITIAL_SYNC as the mode.
     */
    @JvmStatic
    fun createInitialSyncIntent(context: Context): Intent = buildInitialSyncIntent(context)

    /** Opens the scan flow that adds a client id to an existing asset. */
    @JvmStatic
    fun createAddIdIntent(context: Context, assetId: String, locationId: String): Intent =
        Intent(context, AssetScanAddIDUnderSwipeActivity::class.java)
            .putExtra("args", app.assets.list.Args(assetId, locationId))
}
