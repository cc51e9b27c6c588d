/*
 * Lists the choices offered by the new-asset dialog and turns each one into its localized label
 * from string resources.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import android.content.Context
import com.obmevia.sightplanmobile.R

enum class SelectNewAssetDialogSelection {
    SELECT_NEW_ASSET_DESCRIPTION,
    UPDATE_CATEGORY_BTN,
    SELECT_NEW_ASSET_BTN,
    UPDATE_PLACE_BTN;

    /**
     * Resolves the label against the given context's resources, so the text follows that context's
     * locale and configuration.
     */
    fun toString(context: Context): String
         {
             return when(this){
                 SELECT_NEW_ASSET_DESCRIPTION -> context.resources.getString(
                     R.string.select_new_asset_description
                 )

                 UPDATE_CATEGORY_BTN -> context.resources.getString(
                     R.string.select_new_asset_dialog_speeding_btn
                 )

                 SELECT_NEW_ASSET_BTN -> context.resources.getString(
                     R.string.SELECT_NEW_ASSET_BTN
                 )
               // Only the place variant of the dialog uses this entry.
               SelectNewAssetDialogSelection.UPDATE_PLACE_BTN ->   context.resources.getString(
                   R.string.select_new_asset_dialog_change_place
               )
                 else -> toString()
             }

    }
}
