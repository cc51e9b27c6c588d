/*
 * Forwards to the dialog fragment's partner listener: type 0 calls the primary option, 1 the
 * tertiary, any other value the secondary. A null listener means nothing happens.
 */
package app.meltelix

import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixDialogFragment

class MelteLixRunnable constructor(private val partnerDialogFragment: MelteLixDialogFragment, private val listenerType: Int)
    : Runnable {

    override fun run() {
        when (listenerType) {
            0 -> partnerDialogFragment.partnerListener?.onPrimaryOption()
            1 -> partnerDialogFragment.partnerListener?.onTertiaryOption()
            else -> partnerDialogFragment.partnerListener?.onSecondaryOption()
        }
    }
}
