/*
 * Declares one member, a MutableLiveData with a star-projected value type.
 */
package com.obmevia.sightplanmobile.assets.fragments

import androidx.lifecycle.MutableLiveData

interface SPAssetFragmentSource {

    val assetLiveData: MutableLiveData<*>

}
