/*
 * Scanner screen that turns barcode reads into lookup requests for its view model and sets up its
 * toolbar from shared package-creation state. onAttach pulls the nav delegate, shared view model
 * and view-model factory from the host activity, so that activity must implement all three
 * interfaces before anything else runs. onViewCreated observes the package and courier results,
 * builds one of two toolbar layouts and seeds the search field from the shared note. Lookups
 * restart in onResume and the subscription is disposed in onPause. Choosing the positive dialog
 * button opens a detail activity and finishes the host.
 */
package com.obmevia.sightplanmobile.packages.scan.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.asset.details.ChildFragmentAttachListener
import app.assetcreate.details.LambdaObserverAdapter
import app.base.LocationCodeRequest
import app.epoxy.rows.FieldTextWatcher
import app.navigation.BackButtonClickListener
import app.navigation.PackageScanEventHandler
import app.navigation.PackageScanMenuClickListener
import app.packages.nav.PackageCreationViewModel
import app.packagescan.PackageScanViewModel
import app.scan.ScannerFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.mlkit.vision.barcode.common.Barcode
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.ModalTaskDetailActivity
import com.obmevia.sightplanmobile.packages.receive_package.CreateEditPackageNavDelegate
import com.obmevia.sightplanmobile.packages.receive_package.CreateEditPackageViewModelSource
import com.obmevia.sightplanmobile.packages.receive_package.ViewModelFactorySource
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class PackageScanFragment : ScannerFragment(), TwoButtonBaseDialogFragment.TwoButtonDialogListener {

    /**
     * Copied from sharedViewModel.isReady in onViewCreated; it picks which toolbar layout is
     * built.
     */
    var editable = false

    /**
     * The shared note, or an empty string when the note is null; it becomes the search field's
     * starting text.
     */
    var initialValue = ""

    lateinit var sharedViewModel: PackageCreationViewModel
    lateinit var navDelegate: CreateEditPackageNavDelegate

    lateinit var viewModel: PackageScanViewModel

    val textWatcher = FieldTextWatcher(this, 6)

    lateinit var toolbar: MaterialToolbar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host activity does not implement that
        // interface.
        navDelegate = requireActivity() as CreateEditPackageNavDelegate
        sharedViewModel =
            (requireActivity() as CreateEditPackageViewModelSource).sharedViewModel
        val factory = (requireActivity() as ViewModelFactorySource).viewModelFactory
        // The provider is scoped to this fragment, so a recreated view of the same fragment gets
        // the same view model back.
        viewModel = ViewModelProvider(this, factory).get(PackageScanViewModel::class.java)
        childFragmentManager.addFragmentOnAttachListener(ChildFragmentAttachListener(this, 3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they drop off when the view is destroyed
        // and are not doubled when it is recreated.
        viewModel.packageResult.observe(
            viewLifecycleOwner,
            LambdaObserverAdapter(PackageScanEventHandler(this, 0), 10)
        )

        viewModel.courierResult.observe(
            viewLifecycleOwner,
            LambdaObserverAdapter(PackageScanEventHandler(this, 1), 10)
        )

        editable = sharedViewModel.isReady
        initialValue = sharedViewModel.note ?: ""

        // Both branches show the same close icon and title, but they differ in menu label, initial
        // enabled state and listener index.
        if (editable) {
            toolbar = binding!!.toolbar
            toolbar.visibility = View.VISIBLE

            toolbar.menu.add(R.string.done).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener(PackageScanMenuClickListener(this@PackageScanFragment, 0))

                // The done item starts disabled; nothing in this method enables it.
                isEnabled = false
                // Close icon tinted with the colour resolved from the current theme
                val drawable = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_close)!!
                val typedValue = TypedValue()
                toolbar.context.theme.resolveAttribute(R.attr.colorOnBackground, typedValue, true)
                drawable.setTint(typedValue.data)
                toolbar.navigationIcon = drawable

                toolbar.setNavigationOnClickListener(BackButtonClickListener(this@PackageScanFragment, 0))
                toolbar.setTitle(R.string.scan_package)
            }
        } else {
            toolbar = binding!!.toolbar
            toolbar.visibility = View.VISIBLE

            toolbar.menu.add(R.string.confirm).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener(PackageScanMenuClickListener(this@PackageScanFragment, 1))

                isEnabled = true
                // Close icon tinted with the colour resolved from the current theme
                val drawable = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_close)!!
                val typedValue = TypedValue()
                toolbar.context.theme.resolveAttribute(R.attr.colorOnBackground, typedValue, true)
                drawable.setTint(typedValue.data)
                toolbar.navigationIcon = drawable

                toolbar.setNavigationOnClickListener(BackButtonClickListener(this@PackageScanFragment, 1))
                toolbar.setTitle(R.string.scan_package)
            }
        }

        // The watcher is attached before setText, so the initial value also passes through it.
        binding!!.searchField.addTextChangedListener(textWatcher)
        binding!!.searchField.setHint(R.string.package_scanned_prompt)
        binding!!.searchField.setText(initialValue)
    }

    override fun onDestroyView() {
        // This mirrors the add in onViewCreated and runs before super so the binding is still
        // non-null.
        binding!!.searchField.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, which pairs with the dispose in onPause.
        viewModel.refresh()
    }

    override fun onPause() {
        super.onPause()
        // The safe call makes this a no-op when no subscription exists.
        viewModel.subscription?.dispose()
    }

    /**
     * Only the last barcode counts: with three barcodes in the list, the third one's displayValue
     * is used. An empty list, a null displayValue or an empty string emits nothing. A non-empty
     * value is sent with sharedViewModel.description as the location.
     */
    override fun onSuccess(result: List<Barcode>) {
        val data = result
        val event = if (data.isNotEmpty()) data.last() else null
        val value = event?.displayValue
        if (value != null) {
            val locationId = sharedViewModel.description
            if (value.isNotEmpty()) {
                viewModel.scannedCodes.onNext(
                    LocationCodeRequest(
                        locationId,
                        value
                    )
                )
            }
        }
    }

    override fun onFailure(error: Exception) {
    }

    /**
     * Dismissing the dialog with the negative button restarts lookups through refresh.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, id: Int, vararg otherArgs: Any?) {
        viewModel.refresh()
    }

    /**
     * otherArgs[0] must be a String: a missing argument throws IndexOutOfBoundsException and
     * another type throws ClassCastException. The host is finished after the launch, so going back
     * does not return to this scanner.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, id: Int, vararg otherArgs: Any?) {
        val intent = Intent(requireActivity(), ModalTaskDetailActivity::class.java)

        val bundle = Bundle()
        bundle.putString("MODAL_DETAIL_MODEL_ID_BUNDLE_KEY", otherArgs[0] as String)
        intent.putExtras(bundle)

        requireActivity().startActivity(intent)
        requireActivity().finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
