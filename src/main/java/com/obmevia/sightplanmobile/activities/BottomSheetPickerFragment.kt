/*
 * Shows a bottom sheet with two buttons from a data-binding layout. Each button gets a
 * SheetButtonClickListener whose mode picks its action: 0 for the secondary view and 1 for the
 * primary view. A SheetShowListener sizes the sheet once the dialog appears.
 */
package com.obmevia.sightplanmobile.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanmobile.R

import app.databinding.TwoViewBinding

class BottomSheetPickerFragment : BottomSheetDialogFragment() {

    private var binding: TwoViewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.two_view,
            container, false
        )

        binding?.secondaryView?.setOnClickListener(
            SheetButtonClickListener( this, 0 )
        )
        binding?.primaryView?.setOnClickListener (
            SheetButtonClickListener( this, 1 )
        )

        // When dialog is null here, no show listener is set and the sheet keeps its default peek
        // height.
        dialog?.setOnShowListener(SheetShowListener(this))

        return binding?.root
    }
}
