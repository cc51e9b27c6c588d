/*
 * Observes either the selected place or the loaded asset and pushes the value into the replacement
 * fragment's state and views. The observer is typed Any?, and kind decides the cast. A value of
 * the other type, or null, makes the cast throw.
 */
package app.assets.viewmodel

import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import app.scaling.ScaleType
import app.text.StringUtils
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment

// kind 0 observes the selected place, any other kind the loaded asset.
class ReplaceAssetObserver2(
    val fragment: ReplaceAssetFragment,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val place = value as SPPlace
                // Only react to a place that differs from the replaced asset's current one.
                if (place.docId() != fragment.getCurrentAsset().place) {
                    fragment.placeForReplacement = place
                    fragment.statusSelected = true
                    fragment.updateSubmitState()
                }
                // The safe calls give null when the place has no root, site or names, and
                // setText(null) then leaves the field empty.
                val organizationName = place.locationRoot?.site
                    ?.sitePlaceNames?.longFormPlaceName(place.docId())
                fragment.binding.emailInput.setText(organizationName)
                // Set the avatar icon.
                val iconUri = SPPlaceIconFetcher.getIconUriForPlaceType(place.placeTypeDetail)
                // Uri.EMPTY means no icon for this place type; the avatar is then neither bound
                // nor hidden and keeps its previous state.
                if (iconUri != Uri.EMPTY) {
                    val logoHelper = StringUtils.createInitHelper()
                    logoHelper.uri = iconUri
                    logoHelper.scaleType = ScaleType.ICON
                    fragment.binding.avatarView.visibility = View.VISIBLE
                    fragment.binding.avatarView.bind(logoHelper)
                }
            }
            else -> {
                val asset = value as SPFullAsset
                // The asset is stored on the fragment before its name is shown, so later fragment
                // logic sees the same object that is on screen.
                fragment.assetForReplacement = asset
                fragment.binding.assetNameText.setText(asset.name)
            }
        }
    }
}
