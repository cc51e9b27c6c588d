/*
 * Shows a one-button dialog that lists removal statuses for one asset. The companion factory
 * splits the given (name, id) pairs into two parallel arrays and stores them with the dialog
 * params and asset id in the arguments. createDialogBuilder reads those arguments back, shows the
 * names as rows and gives the ids and asset id to a DialogClickListener. Hosts implement
 * AssetRemovalStatusInterface to receive the picked status id together with the asset to remove.
 */
package com.obmevia.sightplanmobile.assets.fragments

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.status.ResourceParcelable
import com.obmevia.sightplanmobile.sharedui.AbstractDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

open class AssetRemovalStatusDialogFragment: OneButtonBaseDialogFragment() {

    interface AssetRemovalStatusInterface : OneButtonDialogListener {
        fun onRemovalStatusSelected(statusId: String, assetToRemove: String)
    }

    /**
     * Final, so subclasses such as the factory's RemovalStatusDialog cannot change how the rows
     * and click handling are built.
     */
    final override fun createDialogBuilder(resource: ResourceParcelable?): AlertDialog.Builder {
        // Missing arguments fall back to empty arrays, which gives a list with no rows, and to an
        // empty asset id.
        val statusTagNames: Array<CharSequence> = arguments?.getCharSequenceArray("statusTagNames") ?: emptyArray()
        val statusTagIds: Array<String> = arguments?.getStringArray("statusTagIds") ?: emptyArray()
        val assetToRemove: String = arguments?.getString("assetId") ?: ""

        val builder = super.createDialogBuilder(resource)
        // Names and ids are parallel arrays, so the row at index i stands for the id at index i of
        // statusTagIds.
        builder.setItems(statusTagNames, app.asset.details.DialogClickListener(this, 0, statusTagIds, assetToRemove))
        return builder
    }

    companion object {
        /**
         * The removal status picker for [assetId]: one row per (name, id) pair. It is a
         * RemovalStatusDialog, the type the host's ChildFragmentAttachListener hands its listener.
         */
        @JvmStatic
        fun newRemovalStatusDialog(
            params: OneButtonDialogParams,
            namesAndIds: List<Pair<CharSequence, String>>,
            assetId: String
        ): AssetRemovalStatusDialogFragment = app.asset.details.RemovalStatusDialog().apply {
            arguments = Bundle().apply {
                putParcelable(AbstractDialogFragment.DIALOG_INFO, params)
                // Both arrays come from one pass order over namesAndIds, keeping indexes aligned;
                // for example, [("Sold","s1"),("Lost","s2")] gives names [Sold, Lost] and ids [s1,
                // s2].
                putCharSequenceArray("statusTagNames", namesAndIds.map { it.first }.toTypedArray())
                putStringArray("statusTagIds", namesAndIds.map { it.second }.toTypedArray())
                putString("assetId", assetId)
            }
        }
    }
}
