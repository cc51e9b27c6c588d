/*
 * Reads "master-pane-state" from a bundle, giving null when absent or not a PaneState.
 */
package app.home

import android.os.Bundle
import app.nav.PaneState

internal object PaneStateExtractor : (Bundle) -> PaneState? {

    override fun invoke(payload: Bundle): PaneState? =
        payload.getSerializable("master-pane-state") as? PaneState
}
