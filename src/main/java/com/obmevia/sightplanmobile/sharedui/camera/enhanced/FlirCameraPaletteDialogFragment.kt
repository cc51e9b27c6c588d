/*
 * Shows a bottom sheet from which one of three palettes is picked. Three text views of the
 * inflated layout each get a PaletteDialogClickListener with index 0, 1 or 2. The companion's
 * click entry points call the matching listener method and then dismiss the sheet. In tablet mode
 * a BottomSheetShowListener is attached when the dialog shows. onCreateDialogShow half-expands the
 * sheet and sizes its window. show adds the fragment with a plain transaction instead of the base
 * class's show.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced

import com.obmevia.sightplanmobile.R
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.databinding.DetailTextBinding
import app.timetracking2.BottomSheetShowListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper

/**
 * The listener is held only in the constructor and not in the arguments. A sheet recreated by the
 * fragment manager gets the empty listener of the no-argument constructor.
 */
class FlirCameraPaletteDialogFragment(private val listener: FlirCameraPaletteDialogListener) :
        BottomSheetDialogFragment() {
    /**
     * Used by the fragment manager when it recreates the sheet; the selections then only close it.
     */
    constructor() : this(object : FlirCameraPaletteDialogListener {
        override fun onRainbowPaletteSelected() {}
        override fun onColdestPaletteSelected() {}
        override fun onHottestPaletteSelected() {}
    })

    private lateinit var binding: DetailTextBinding
    companion object {
        @JvmStatic
        fun onCreateDialogShow(dialog: Dialog, di: DialogInterface) =
            dialogShown(dialog, di)

        @JvmStatic
        fun onRainbowClicked(fragment: FlirCameraPaletteDialogFragment, view: View) =
            rainbowSelected(fragment, view)

        @JvmStatic
        fun onColdestClicked(fragment: FlirCameraPaletteDialogFragment, view: View) =
            coldestSelected(fragment, view)

        @JvmStatic
        fun onHottestClicked(fragment: FlirCameraPaletteDialogFragment, view: View) =
            hottestSelected(fragment, view)

        @SuppressLint("RestrictedApi")
        @JvmStatic
        private fun dialogShown(dialog: Dialog, di: DialogInterface) {
            // Requires the dialog to be a BottomSheetDialog that contains design_bottom_sheet. The
            // cast and the null assertion throw otherwise.
            val bottomSheet: View = (di as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)!!
            // The sheet opens half-expanded instead of at its default height.
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_HALF_EXPANDED
            with(dialog.window) {
                if (this != null) {
                    // The window wraps its width and takes the full height, but only when the
                    // dialog has a window.
                    setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
                }
            }
        }

        @JvmStatic
        private fun rainbowSelected(fragment: FlirCameraPaletteDialogFragment, view: View){
            fragment.listener.onRainbowPaletteSelected()
            // The listener is told first and the sheet is dismissed afterwards, the same as for
            // the other two palettes.
            fragment.dismiss()
        }

        @JvmStatic
        private fun coldestSelected(fragment: FlirCameraPaletteDialogFragment, view: View){
            fragment.listener.onColdestPaletteSelected()
            fragment.dismiss()
        }

        @JvmStatic
        private fun hottestSelected(fragment: FlirCameraPaletteDialogFragment, view: View){
            fragment.listener.onHottestPaletteSelected()
            fragment.dismiss()
        }

        @JvmStatic
        fun newInstance(listener: FlirCameraPaletteDialogListener) =
            FlirCameraPaletteDialogFragment(listener)
    }

    private fun setupClickListeners() {
        // The index lets PaletteDialogClickListener tell which of the three views was tapped.
        // These calls need the binding inflated in onCreateView.
        binding.extraText.setOnClickListener(PaletteDialogClickListener(this, 0))
        binding.nameText.setOnClickListener(PaletteDialogClickListener(this, 1))
        binding.detailText.setOnClickListener(PaletteDialogClickListener(this, 2))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val superSandwich = super.onCreateDialog(savedInstanceState)
        // On phones no show listener is set, so the default bottom-sheet behavior applies.
        val isTabletMode = Device.isInTabletMode(requireContext())
        if (isTabletMode) {
            superSandwich.setOnShowListener(BottomSheetShowListener(
                superSandwich, 2))
        }
        return superSandwich
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned here, before setupClickListeners reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.detail_text, container, false)
        setupClickListeners()
        return binding.root
    }

    override fun onDestroy() {
        // The soft keyboard is hidden before the fragment is destroyed. The activity may be null
        // by then, which is passed on unchanged.
        SoftKeyboardHelper.hideKeyboard(activity)
        super.onDestroy()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commit throws IllegalStateException if the manager has already saved its state.
        manager.beginTransaction().add(this@FlirCameraPaletteDialogFragment, tag).commit()
    }

    /**
     * Receives the palette choice. Each method is called once, just before the sheet dismisses
     * itself.
     */
    interface FlirCameraPaletteDialogListener {
        fun onRainbowPaletteSelected()
        fun onColdestPaletteSelected()
        fun onHottestPaletteSelected()
    }
}
