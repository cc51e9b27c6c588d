/*
 * Hosts the editing of one field of a stored package, chosen by the editAction string in the Args
 * intent extra. onCreate loads the package into an activity-scoped PackageViewModel, keeps its
 * original tracking number, description and carrier, and observes the model's result streams. It
 * then either shows a themed picker dialog (carrier, type, condition) or places one edit fragment
 * in a container (photos, tracking, resident, description). The fragments reach back through the
 * activity's interfaces: sharedViewModel, navigateUp, onUserSelected and the camera permission
 * methods. Saves run as DatabaseManager batches whose results are written to pendingLiveData.
 * Permission receivers wait in a shared map keyed by permission name until
 * onRequestPermissionsResult takes them out.
 */
package com.obmevia.sightplanmobile.packages.edit_package

import app.di2.ViewModelProviderFactory
import app.packages.nav.PackageCreationViewModel
import app.di2.MainActivityComponentImpl

import app.timetracking.DispatchRunnable
import app.dispatch.DispatchRunnable as BatchRunnable
import app.dispatch.DismissHandler

import app.status.TwoButtonDialogParams

import app.assetcreate.details.ObserverFunctionAdapter

import app.asset.details.CameraPermissionResultListener
import app.asset.details.DialogClickListener
import app.asset.details.PermissionResultListener

import app.packages.Args
import app.packages.PackageViewModel

import app.attachment.applyDisplayTheme

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider

import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher

import app.scan.MultiCallback

import app.database2.DatabaseManager

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.packages.PackageEnum
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.packages.receive_package.CreateEditPackageNavDelegate
import com.obmevia.sightplanmobile.packages.receive_package.CreateEditPackageViewModelSource
import com.obmevia.sightplanmobile.packages.receive_package.PackageAddDescriptionFragment
import com.obmevia.sightplanmobile.packages.receive_package.ViewModelFactorySource
import com.obmevia.sightplanmobile.packages.receive_package.search_resident.SearchResidentFragment
import com.obmevia.sightplanmobile.packages.receive_package.search_resident.UserSelectionListener
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseNavigationActivity
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

import app.packages.state.ParcelableItem

import app.attachments.AttachmentIdParser


import timber.log.Timber

class EditPackageActivity : BaseNavigationActivity(), AndroidPermissions.PermissionsActivity, ActivityBridge,
  UserSelectionListener, CreateEditPackageViewModelSource, CreateEditPackageNavDelegate,
  ViewModelFactorySource, TwoButtonBaseDialogFragment.TwoButtonDialogListener {

  /**
   * Answers both the camera and the audio checks and requests, so both permission paths below go
   * through this one helper.
   */
  private val cameraPermissionHelper = PermissionChecker(this)
  /**
   * Also receives every onActivityResult call, and is handed out together with permissionBridge by
   * permissionAndResult.
   */
  private val permissionLauncher = ActivityResultBridge(this)
  private val permissionBridge = PermissionResultDispatcher(this)

  /**
   * Assigned in onCreate; the viewModelFactory getter reads it, so that getter must not be used
   * before onCreate runs.
   */
  private lateinit var component: MainActivityComponentImpl

  /**
   * Set in onCreate and exposed to the fragments as sharedViewModel, so the fragments and the
   * activity read and write the same edit state.
   */
  lateinit var viewModel: PackageViewModel

  /**
   * Re-read from the intent on every access and throws when the extra is absent, so the activity
   * expects to be launched through start().
   */
  val args get() =
    intent.getParcelableExtra<Args>("args")
      ?: throw IllegalStateException("EditPackageActivity Args required to start this activity")

  //--------------------------------------------------------------------------------------------//
  //region: Lifecycle Methods
  //--------------------------------------------------------------------------------------------//

  public override fun onCreate(savedInstanceState: Bundle?) {
    // Applied before super.onCreate so that the theme is already in place when any view or dialog
    // is inflated.
    applyDisplayTheme(this)
    super.onCreate(savedInstanceState)
    val parser = AttachmentIdParser()
    component = MainActivityComponentImpl(parser)
    // The provider ties the view model to this activity, and the fragments receive the same
    // instance through sharedViewModel.
    viewModel = ViewModelProvider(this, component.createViewModelFactory()).get(PackageViewModel::class.java)

    // Load the package being edited and remember its original values
    val loaded = viewModel.modelSource.findModelById(args.packageId) as? SPPackage
    // An id that is unknown, or that points to something other than an SPPackage, sets pending to
    // false and fills in no fields.
    if (loaded == null) {
      viewModel.pendingLiveData.value = false
    } else {
      // These copies are the baseline: navigateUp and onBackPressed compare packageCode and label
      // against packageModel to find out whether anything changed.
      viewModel.packageModel = loaded
      viewModel.packageCode = loaded.trackingNumber
      viewModel.label = viewModel.packageModel.packageDescription
      viewModel.carrier = viewModel.packageModel.carrier
    }

    // Both streams go to the same kind of callback, so the view model's own result and the photo
    // page's result are handled alike.
    viewModel.liveData
      .observe(this, ObserverFunctionAdapter(MultiCallback(this, 13) as (Any?) -> Any?))
    // The photo page's save (TaskCompletionPhotoFragment) posts its result here, closing the screen alike.
    viewModel.packageUpdateResult
      .observe(this, ObserverFunctionAdapter(MultiCallback(this, 13) as (Any?) -> Any?))

    // A local copy parses the intent extra once for the rest of onCreate, where it would otherwise
    // be parsed on every access.
    val args = args
    // With no package found, nothing is shown; the pending false set above closes the screen.
    val spp = ModelProvider.modelForId(args.packageId) as? SPPackage ?: return
    // An editAction outside the seven names listed below shows neither a dialog nor a fragment.
    when (args.editAction) {

      "EDIT_CARRIER", "EDIT_TYPE", "EDIT_CONDITION" -> {
        // Every branch of the inner when assigns this array exactly once, so the val is definitely
        // set before the dialog uses it. The array order is the row order in the dialog.
        val options: Array<PackageEnum>
        val title = when (args.editAction) {
          "EDIT_TYPE" -> {
            options = arrayOf<PackageEnum>(
              SPPackageSubType.HANDHELD_BOX,
              SPPackageSubType.LARGE_BOX,
              SPPackageSubType.BAG,
              SPPackageSubType.ENVELOPE,
              SPPackageSubType.TUBE,
              SPPackageSubType.DRYCLEANING,
              SPPackageSubType.FLOWERS,
              SPPackageSubType.FOOD,
              SPPackageSubType.OTHER
            )
            resources.getString(R.string.package_type)
          }
          "EDIT_CARRIER" -> {
            options = arrayOf<PackageEnum>(
              SPPackageCarrier.FEDEX,
              SPPackageCarrier.UPS,
              SPPackageCarrier.USPS,
              SPPackageCarrier.DHL,
              SPPackageCarrier.AMAZON,
              SPPackageCarrier.OTHER
            )
            resources.getString(R.string.package_carrier)
          }
          else -> {
            options = arrayOf<PackageEnum>(
              SPPackageCondition.GOOD,
              SPPackageCondition.DAMAGED_PACKAGE,
              SPPackageCondition.WATER_DAMAGE,
              SPPackageCondition.PARTIALLY_OPEN
            )
            resources.getString(R.string.package_condition)
          }
        }
        // The same wrapper both styles the dialog and supplies the theme from which each row's
        // text colour is resolved.
        val colorsContextWrapper = ContextThemeWrapper(this, R.style.ThemeOverlay_AlertDialogBase)
        AlertDialog.Builder(colorsContextWrapper)
          .setTitle(title)
          .setItems(
            options.map { option ->
              val helper =
                SpannableStringBuilder(option.displayString(resources))
              // Each label becomes a span in colorOnPrimary over its whole length; for example,
              // "UPS" gets a span covering positions 0 to 3. An empty label gets no span.
              val length = helper.length
              val typedValue = android.util.TypedValue()
              // With resolveRefs set to true, a reference is followed to its final value, so data
              // holds the colour itself.
              colorsContextWrapper.theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true)
              val textColor = typedValue.data
              // The same resolved colour is applied to every row.
              if (length != 0) androidx.core.content.HashAndTextUtils.setForegroundColor(textColor, helper, 0, length, 0)
              helper
            }.toTypedArray<CharSequence>(),
            DialogClickListener(this, 1, spp, options)
          )
          .setCancelable(true)
          .setOnDismissListener(DismissHandler(this, 2)).create().show()
      }

      "EDIT_PHOTOS", "EDIT_TRACKING", "EDIT_RESIDENT", "EDIT_DESCRIPTION" -> {
        // The four fragment-based edits share this single container layout.
        setContentView(R.layout.fragment_container_activity)
        // After a rotation the fragment manager has already restored the edit fragment.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) when (args.editAction) {
          "EDIT_PHOTOS" -> {
            val fragment = TaskCompletionPhotoFragment()
            // The photo edit needs the camera. Without permission, the package and the prepared
            // fragment are passed to the listener instead of being added now.
            if (cameraPermissionHelper.hasCameraPermission())
              addEditFragment(spp, fragment)
            else {
              requestCameraPermission(PermissionResultListener(this, 1, spp, fragment))
            }
          }
          "EDIT_DESCRIPTION" -> addEditFragment(spp, PackageAddDescriptionFragment())
          "EDIT_TRACKING" -> {
            if (cameraPermissionHelper.hasCameraPermission()) {
              // Unlike the other edits, the scan fragment is added directly, with no edit bundle
              // and no package-specific arguments.
              val result = PackageScanFragment()
              supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, result)
                .addToBackStack("PackageScanFragment")
                .commit()
            } else {
              requestCameraPermission(CameraPermissionResultListener(this, 1))
            }
          }
          "EDIT_RESIDENT" -> addEditFragment(spp, SearchResidentFragment())
        }
      }
    }
  }

  /**
   * Builds the arguments that mark the fragment as editing an existing package and, for some
   * fragment types, pre-fill it with the package's current values. The fragment is then added on
   * the back stack.
   */
  fun addEditFragment(spp: SPPackage, fragment: BaseFragment) {
    val bundle = Bundle()
    bundle.putBoolean("is_edit_package_bundle_key", true)
    // Only the first photo id is passed. A package with no photos gets no photo key.
    if (fragment is TaskCompletionPhotoFragment && spp.photoAttachmentIds.size != 0) {
      bundle.putString("edit_photo_attachment_id_key", spp.photoAttachmentIds[0])
    }
    if (fragment is PackageAddDescriptionFragment) {
      val packageDescription = spp.packageDescription
      // A null or empty description leaves the key out, so the fragment receives no previous text.
      if (!packageDescription.isNullOrEmpty()) {
        bundle.putString("edit_previous_description_key", packageDescription)
      }
    }
    fragment.arguments = bundle
    supportFragmentManager.beginTransaction()
      .add(R.id.fragment_container, fragment)
      .addToBackStack(fragment.javaClass.simpleName)
      .commit()
  }

  override fun finish() {
    super.finish()
    // Hides the soft keyboard of whichever view holds focus when the screen closes.
    hideKeyboard()
    // Picker edits also open without a transition in start(), so closing them without one keeps
    // the two sides matching.
    if (isEditFieldName(args.editAction)) {
      overridePendingTransition(0, 0)
    }
  }

  private fun hideKeyboard() {
    val view = this.currentFocus
    val inputMethodManager =
      getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view there is no window token to pass, so nothing is hidden.
    if (view != null) {
      inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  //--------------------------------------------------------------------------------------------//
  //region: DependencyInjectionActivity
  //--------------------------------------------------------------------------------------------//

  override val viewModelFactory: ViewModelProviderFactory
    get() = component.createViewModelFactory()

  //--------------------------------------------------------------------------------------------//
  //region: Permissions
  //--------------------------------------------------------------------------------------------//

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarding here lets permissionLauncher see the results of the activities it started.
    permissionLauncher.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * The pair lets a caller reach both the dispatcher and the result bridge through this one
   * activity.
   */
  override fun permissionAndResult() = Pair(permissionBridge, permissionLauncher)

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Android may deliver empty arrays when a request is interrupted; in that case no receiver is
    // called and the stored entry stays in the map.
    if (permissions.isEmpty() || grantResults.isEmpty()) {
      return
    }

    // The map is shared through the companion of PermissionsActivity. Only the first permission in
    // the result is looked up, and a permission with no stored receiver is ignored.
    val permissionsMap = AndroidPermissions.PermissionsActivity.permissionRequests
    val receiver = permissionsMap[permissions[0]] ?: return
    // The entry is removed before the callback runs, so each receiver is called at most once per
    // request.
    permissionsMap.remove(permissions[0])
    receiver.onPermissionResult(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED)
  }

  override fun hasCameraPermission(): Boolean {
    return cameraPermissionHelper.hasCameraPermission()
  }

  override fun requestCameraPermission(receiver: AndroidPermissions.PermissionsReceiver) {
    // The receiver must be stored before the request starts so that the result can find it. A
    // second request for the same permission before the result arrives replaces the earlier
    // receiver.
    AndroidPermissions.PermissionsActivity.permissionRequests[android.Manifest.permission.CAMERA] = receiver
    cameraPermissionHelper.requestCameraPermission()
  }

  override fun hasAudioRecordingPermission(): Boolean {
    return cameraPermissionHelper.hasAudioPermission()
  }

  override fun requestAudioRecordingPermission(receiver: AndroidPermissions.PermissionsReceiver) {
    AndroidPermissions.PermissionsActivity.permissionRequests[android.Manifest.permission.RECORD_AUDIO] = receiver
    cameraPermissionHelper.requestAudioPermission()
  }

  //--------------------------------------------------------------------------------------------//
  //region: Helper
  //--------------------------------------------------------------------------------------------//

  override val sharedViewModel: PackageCreationViewModel
    get() = viewModel

  /**
   * For example, if the stored tracking number and packageCode are both "1Z9", nothing is written
   * and pending becomes true. Otherwise a batch saves the new code, and the batch's result becomes
   * the pending value.
   */
  override fun navigateUp() {
    val model = viewModel
    if (UiHelpers.areEqual(model.packageModel.trackingNumber, model.packageCode)) {
      Timber.v(
        "Tracking numbers match; not updating package : %s == %s",
        model.packageModel.trackingNumber,
        model.packageCode
      )
      model.pendingLiveData.value = true
    } else {
      model.pendingLiveData.value =
        DatabaseManager.getInstance().runBatch(DispatchRunnable(model, 22))
    }
  }

  /**
   * Treats the selected item's title and subtitle as model ids, one for the new resident user and
   * one for that user's place.
   */
  override fun onUserSelected(viewHolderModel: ParcelableItem) {
    val spp = ModelProvider.modelForId(args.packageId) as SPPackage?
    if (spp != null) {
      val model = ModelProvider.modelForId(viewHolderModel.title)
      val place = ModelProvider.modelForId(viewHolderModel.subtitle)
      if (model is SPUser && place is SPPlace) {
        val resident = spp.resident
        val userDocumentId = model.document?.b
        val residentDocumentId = resident!!.document?.b
        // Compares the document fields of the selected user and the current resident. When they
        // match, nothing is written and pending is not changed.
        if (userDocumentId != residentDocumentId) {
          viewModel.pendingLiveData.value =
            DatabaseManager.getInstance().runBatch(BatchRunnable(5, spp, place, model, resident))
        }
      } else {
        // When either id does not resolve to the expected type, the failure is logged and both ids
        // are passed to clearModelFromMap.
        Timber.e("Failed to update Resident for package [%s] [%s]", viewHolderModel.title, viewHolderModel.subtitle)
        ModelProvider.clearModelFromMap(viewHolderModel.title)
        ModelProvider.clearModelFromMap(viewHolderModel.subtitle)
      }
    }
  }

  /**
   * Finishes right away when nothing was changed, otherwise asks before discarding the changes.
   */
  override fun onBackPressed() {
    val model = viewModel
    val isTrackingEqual = model.packageCode == model.packageModel.trackingNumber
    val isPackageDescEqual = model.label == model.packageModel.packageDescription

    // For example, a packageCode edited from "A1" to "A2" makes isTrackingEqual false, so the
    // discard dialog is shown instead of closing.
    if (isTrackingEqual && isPackageDescEqual) {
      finish()
    } else {
      // The activity is the dialog's listener, so the answer comes back to onPositiveClicked or
      // onNegativeClicked.
      TwoButtonBaseDialogFragment.newInstance(
        TwoButtonDialogParams(
          R.string.package_changes_title,
          R.string.package_changes_message,
          R.string.package_discard,
          R.string.keep_editing,
          R.style.TwoButtonDialogTheme
        )
      ).show(
        supportFragmentManager,
        "discardChangesDialog"
      )
    }
  }

  override fun onPositiveClicked(
    dialogInterface: DialogInterface,
    which: Int,
    vararg otherArgs: Any?
  ) {
    // The positive button is "discard": the screen closes and the unsaved values are dropped.
    finish()
  }

  /**
   * "Keep editing" does nothing here, which leaves the current edit screen open.
   */
  override fun onNegativeClicked(
    dialogInterface: DialogInterface,
    which: Int,
    vararg otherArgs: Any?
  ) {
  }

//--------------------------------------------------------------------------------------------//
  //region: Companion Object
  //--------------------------------------------------------------------------------------------//

  override fun permissionActivity(): AppCompatActivity = this

  companion object {
    const val DEFAULT_INT = 0

    /**
     * Builds the Args extra that the args getter reads. A null packageId only logs an error, and
     * no activity is started.
     */
    @JvmStatic
    fun start(context: Context, packageId: String?, editAction: String?) {

      if (packageId != null) {
        val intent = Intent(context, EditPackageActivity::class.java)
          .putExtra("args", Args(packageId, editAction))

        context.startActivity(intent)

        // Prevent animation for these edit actions
        if (context is Activity && isEditFieldName(editAction)) {
          // Called right after startActivity, this removes the opening animation, so the picker
          // appears over the calling screen.
          context.overridePendingTransition(0, 0)
        }
      } else {
        Timber.e("Intent request failed : [%s] [%s]", packageId, editAction)
      }
    }
  }
}

/**
 * The edits that only show a picker dialog over the previous screen (carrier, type, condition):
 * their activity opens and closes without a transition.
 */
private fun isEditFieldName(editAction: String?): Boolean =
  editAction == "EDIT_CARRIER" || editAction == "EDIT_TYPE" || editAction == "EDIT_CONDITION"
