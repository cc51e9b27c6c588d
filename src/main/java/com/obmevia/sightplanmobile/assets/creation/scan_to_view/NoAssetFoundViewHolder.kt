/*
 * Declares only ActionListener, a member-less interface the no-asset fragment implements.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

sealed interface NoAssetFoundViewHolder {

    interface ActionListener
}
