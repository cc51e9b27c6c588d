/*
 * Subclasses AssetRemovalStatusDialogFragment unchanged, so attach listeners can match it by type.
 */
package app.asset.details

import com.obmevia.sightplanmobile.assets.fragments.AssetRemovalStatusDialogFragment

class RemovalStatusDialog : AssetRemovalStatusDialogFragment()
