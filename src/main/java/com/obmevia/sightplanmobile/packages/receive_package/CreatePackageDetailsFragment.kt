/*
 * Shows the package details form for the flow hosted by the activity. In onAttach it takes the
 * shared view model and the navigation delegate from that activity, so the host must implement
 * both interfaces. The binding exists from onCreateView until onDestroyView. onViewCreated
 * observes the view model's live data for the view's lifetime and routes every row, button and
 * toolbar back icon to DetailsClickListener with its own index. The public helpers show a picker
 * for a package enum, open the note screen with the current text, and open the photo screen once
 * camera permission is granted.
 */
package com.obmevia.sightplanmobile.packages.receive_package

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.assetcreate.details.PermissionActionReceiver
import app.click.LifecycleChangeDispatcher
import app.databinding.ProfileToolbarBindingBase
import app.packages.nav.DetailsClickListener
import app.packages.nav.OpenAddNoteDirections
import app.packages.nav.OpenAddPhotoDirections
import app.packages.nav.PackageCreationViewModel
import app.status.DialogClickListener
import com.obmevia.sightplanlib.model.packages.PackageEnum
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment

class CreatePackageDetailsFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads throw outside that span.
     */
    var binding: ProfileToolbarBindingBase? = null
    lateinit var sharedViewModel: PackageCreationViewModel
    lateinit var navDelegate: CreateEditPackageNavDelegate

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both casts throw if the host activity does not implement these interfaces.
        sharedViewModel = (requireActivity() as CreateEditPackageViewModelSource).sharedViewModel
        navDelegate = (requireActivity() as CreateEditPackageNavDelegate)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ProfileToolbarBindingBase.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using viewLifecycleOwner removes the observer when the view is destroyed, so a recreated
        // view does not add a second one.
        sharedViewModel.getLiveData().observe(viewLifecycleOwner, LifecycleChangeDispatcher(this, 16))

        val binding = binding!!

        listOf (binding.content)
            .forEach { view ->
                view.setOnClickListener(DetailsClickListener(this, 0))
            }

        // Each view gets its own index (0 to 9 across this method), and that number is the only
        // thing that tells the one listener class which view was clicked.
        binding.title.setOnClickListener(DetailsClickListener(this, 2))
        binding.subtitle.setOnClickListener(DetailsClickListener(this, 1))
        binding.caption.setOnClickListener(DetailsClickListener(this, 3))
        binding.rowFour.root.setOnClickListener(DetailsClickListener(this, 4))
        binding.rowOne.root.setOnClickListener(DetailsClickListener(this, 5))
        binding.rowThree.root.setOnClickListener(DetailsClickListener(this, 6))
        binding.rowTwo.root.setOnClickListener(DetailsClickListener(this, 7))
        binding.actionButton.setOnClickListener(DetailsClickListener(this, 8))

        binding.toolbar.apply {
            setTitle(R.string.receive_package)
            menu.clear()

            // Throws if the drawable cannot be loaded.
            val backButton = ContextCompat.getDrawable(context, R.drawable.arrow_left)!!

            val wrapper = ContextThemeWrapper(context, R.style.Theme_Obmevia_AppBarOverlay)
            val typedValue = TypedValue()
            // The tint comes from toolbarItemTint as resolved in the app bar overlay theme, not
            // from the fragment's own theme.
            wrapper.theme.resolveAttribute(R.attr.toolbarItemTint, typedValue, true)
            backButton.setTint(typedValue.data)

            navigationIcon = backButton
            setNavigationOnClickListener(DetailsClickListener(this@CreatePackageDetailsFragment, 9))
        }

    }

    fun showPackageEnumDialog(title: String, items: List<PackageEnum>) {
        val wrapper = ContextThemeWrapper(requireActivity(), R.style.Theme_MaterialComponents_Light_Dialog_Alert)

        AlertDialog.Builder(wrapper)
            .setTitle(title)
            .setItems(items.map { item ->
                val string = item.displayString(resources)
                val spannable = SpannableStringBuilder(string)
                val length = spannable.length

                val typedValue = android.util.TypedValue()
                wrapper.theme.resolveAttribute(R.attr.text1, typedValue, true)
                val color = typedValue.data
                // A span cannot cover an empty range, so an item whose displayString is empty
                // gives length 0 and stays plain.
                if (length != 0) {
                    androidx.core.content.HashAndTextUtils.setForegroundColor(color, spannable, 0, length, 0)
                }

                spannable
            }.toTypedArray(), DialogClickListener(8, items, this))
            .create()
            .show()
    }

    fun openAddNote2() {
        val directions = OpenAddNoteDirections()
        // Passes the current description so the note screen can start from it; it is null when
        // nothing was entered.
        directions.arguments["previous_note"] = sharedViewModel.pendingPackage.packageDescription

        findNavController().navigate(directions)
    }

    fun openAddPhoto2(mediaData: AttachmentMediaData?) {
        val directions = OpenAddPhotoDirections()
        // For example, existing media sets isPreviousPhoto to true, while null sets it to false.
        directions.arguments["isPreviousPhoto"] = mediaData != null

        // With permission the app navigates at once; otherwise the same directions go inside a
        // receiver to the activity's request. The cast fails if another activity hosts this
        // fragment.
        if ((requireActivity() as AndroidPermissions.PermissionsActivity).hasCameraPermission()) findNavController().navigate(directions)
        else (requireActivity() as CreatePackageActivity).requestCameraPermission(PermissionActionReceiver(3, this, directions))
    }
}
