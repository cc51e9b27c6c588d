/*
 * A two-button dialog that asks the user to confirm an asset check when closing a task. The
 * asset's name and doc id arrive as AssetBundleArgs under the "assetArgs" key. The name fills the
 * message text, and the positive button sends the id to Listener.onAssetCheckConfirmed.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.DialogInterface
import android.os.Build
import android.os.Parcelable

import androidx.appcompat.app.AlertDialog

import app.status.ResourceParcelable

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class TaskClosureAssetCheckDialogFragment : TwoButtonBaseDialogFragment() {

    /**
     * The empty defaults for the generic button callbacks leave onAssetCheckConfirmed as the only
     * method an implementer must supply.
     */
    interface Listener: TwoButtonBaseDialogFragment.TwoButtonDialogListener {
        override fun onNegativeClicked(dialogInterface: DialogInterface, i: Int, vararg otherArgs: Any?) {}

        override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int, vararg otherArgs: Any?) {}

        fun onAssetCheckConfirmed(assetDocId: String)
    }

    /**
     * Fails with ClassCastException if clickListener is not a Listener.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int) {
        (clickListener as Listener).onAssetCheckConfirmed(getAssetArgs().assetDocId)
    }

    override fun createDialogBuilder(params: ResourceParcelable?): AlertDialog.Builder {
        return super.createDialogBuilder(params).apply {
            setMessage(getString(R.string.task_details_closure_asset_check_message, getAssetArgs().assetName))
        }
    }

    /**
     * Throws IllegalStateException when the arguments are missing, lack "assetArgs", or hold
     * another type there.
     */
    fun getAssetArgs(): AssetBundleArgs {
        arguments?.let { bundle ->
            val assetArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("assetArgs", AssetBundleArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("assetArgs") as? AssetBundleArgs
            }
            assetArgs?.let {
                return assetArgs
            }
        }
        throw IllegalStateException("TaskClosureAssetCheckDialogFragment needs required arguments!")
    }
}
