/*
 * Lets the user enter or edit a package description on a toolbar screen. onAttach takes the shared
 * package-creation view model from the hosting activity, and onCreateView inflates the binding.
 * onViewCreated then reads the previous description from the arguments, sets up a tinted back
 * arrow and an initially disabled save item, fills the text field and focuses it with the keyboard
 * shown. The binding is usable only between onCreateView and onDestroyView.
 */
package com.obmevia.sightplanmobile.packages.receive_package

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.click.MenuItemClickHandler
import app.databinding.ToolbarEditBinding
import app.epoxy.rows.FieldTextWatcher
import app.packages.nav.PackageAddDescriptionFragmentArgs
import app.packages.nav.PackageCreationViewModel
import app.packages2.FilterClickListener
import com.google.android.material.appbar.MaterialToolbar
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment

class PackageAddDescriptionFragment : BaseFragment() {
    lateinit var sharedViewModel: PackageCreationViewModel
    private var _binding: ToolbarEditBinding? = null
    /**
     * Throws through !! if read before onCreateView or after onDestroyView, because _binding is
     * null outside that window.
     */
    val binding get() = _binding!!
    lateinit var toolbar: MaterialToolbar
    var description: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement CreateEditPackageViewModelSource, otherwise this
        // cast throws ClassCastException.
        sharedViewModel = (requireActivity() as CreateEditPackageViewModelSource).sharedViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ToolbarEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, description keeps its current value, which is null on first creation.
        arguments?.also { arg ->
            description = when {
                // Edit mode reads the text from a raw bundle key, which yields null when the key
                // is missing. Otherwise the generated navigation args supply previousNote.
                arg.getBoolean("is_edit_package_bundle_key") -> {
                    arg.getString("edit_previous_description_key")
                }

                else -> {
                    arg.let {
                        PackageAddDescriptionFragmentArgs.fromBundle(it)
                    }.previousNote
                }
            }
        }
        binding.anfDescriptionEt.addTextChangedListener(FieldTextWatcher(this, 5))
        //toolbar property
        toolbar = binding.toolbar
        toolbar.setTitle(R.string.title_out_for_delivery_as_description)

        val drawable = ContextCompat.getDrawable(
            toolbar.context,
            R.drawable.ic_baseline_arrow_back_24
        )!!
            .apply {
                // tint the back arrow with the font colour resolved from the theme
                val themedContext = ContextThemeWrapper(toolbar.context, R.style.PackageAddDescriptionFragmentContextThemeWrapper)
                val typedValue = TypedValue()
                themedContext.theme.resolveAttribute(R.attr.font_color_2, typedValue, true)
                setTint(typedValue.data)
            }
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener(FilterClickListener(this, 9))

        toolbar.menu.add(R.string.save_changes).apply {
            isEnabled = false
            setOnMenuItemClickListener(MenuItemClickHandler(this@PackageAddDescriptionFragment, 13))
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        description?.also {
            binding.anfDescriptionEt.apply {
                setText(it)
                // Puts the cursor at the end, so "Box" gives selection 3. The watcher attached
                // above also receives this setText.
                setSelection(length())
            }
        }

        binding.anfDescriptionEt.apply {
            when {
                // Focuses at once only when layout is complete and none is pending. Otherwise it
                // waits for the next layout pass.
                isLaidOut && !isLayoutRequested -> {
                    requestFocus()
                    SoftKeyboardHelper.showSoftKeyboard(this)
                }

                else -> {
                    addOnLayoutChangeListener(FocusOnLayoutListener())
                }
            }
        }
    }

}

/** Once the description field is laid out: focus it and show the keyboard, then stop listening. */
private class FocusOnLayoutListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing the listener first stops later layout passes from repeating the focus and
        // keyboard request.
        view.removeOnLayoutChangeListener(this)
        view.requestFocus()
        SoftKeyboardHelper.showSoftKeyboard(view)
    }
}
