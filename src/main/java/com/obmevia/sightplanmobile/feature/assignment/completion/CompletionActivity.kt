/*
 * Hosts a single documentation fragment that records a completion for a task or item, then applies
 * or abandons that completion when the fragment reports back. The model is looked up again from
 * the intent extra each time it is needed. It picks the fragment from the model's documentation
 * type, either in onCreate or by finding the saved fragment after recreation. Recreation only
 * proceeds when the model's revision id matches the one written in onSaveInstanceState. The
 * activity also routes back presses to registered listeners, turns volume keys into record/stop
 * for the video fragment, and matches permission results to the receivers registered when each
 * request was made.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import app.attachment.video.TaskCompletionVideoIdleState
import app.attachment.video.TaskCompletionVideoRecordingState
import app.attachment.video.VideoAttachmentFragment

import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher

import app.taskedit.CompletableEditFragment
import app.taskedit.CompletionMode

import app.task.completion.TaskAudioCompletionFragment
import app.signature.SignatureFragment
import app.completion.ui.RatingCompletionFragment
import completion.note.FragmentType
import completion.note.NoteCompletionFragment
import app.di2.AppSession
import app.sync.StorageComponentImpl
import app.files2.ListenerRegistry

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.completions.DocumentationType
import com.obmevia.sightplanlib.model.completions.SPCompletableItem
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.feature.assignment.completion.form.FormCompletionFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.interfaces.ModalActivityResponder
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener

import timber.log.Timber

/**
 * Used to show the completion edit view for a task with specific documentation requirements
 */
class CompletionActivity : BaseActiveSessionActivity(), OnBackPressedEmitter, ModalActivityResponder, ActivityBridge, TaskEditCompleteListener,
  AndroidPermissions.PermissionsActivity {
  /**
   * Holds listeners in registration order without duplicates. onKeyDown asks them newest-first,
   * and finish clears the list.
   */
  private val onBackPressedListeners: ArrayList<OnBackPressedListener> = arrayListOf()
  /**
   * The fragment currently hosted in modalContainer, also set as its taskEditCompleteListener.
   * Cancel and error release it and null it out. taskEditComplete reads it to build the
   * completion.
   */
  private var completionFragment: CompletableEditFragment? = null
  private val permissionChecker = PermissionChecker(this)
  /**
   * Its state is written in onSaveInstanceState and read back in onCreate's recreation path, so
   * results for requests made before recreation can still be delivered.
   */
  private val activityResultBridge = ActivityResultBridge(this)
  private val permissionResultDispatcher = PermissionResultDispatcher(this)

  /**
   * Resolved again on every access rather than cached, so each read reflects whatever
   * ModelProvider returns at that moment. It is null when the MODEL_TO_COMPLETE extra is absent.
   */
  private val modelToComplete: BaseModel?
    get() {
      val modelId = intent.extras?.getString("MODEL_TO_COMPLETE")
      return if (modelId != null) {
        ModelProvider.modelForId(modelId)
      } else {
        null
      }
    }

  /**
   * Only the exact string "EditDocumentation" selects edit mode. "StandardClose", any other
   * string, or a missing extra all yield StandardClose. For example, "editdocumentation" in
   * lowercase falls through to StandardClose.
   */
  private val completionMode: CompletionMode
    get() {
      val intent = intent
      val extras = intent.extras
      val modeValue = extras?.getString("COMPLETION_MODE")

      modeValue?.let {
        return when (it) {
          "EditDocumentation" -> CompletionMode.EditDocumentation
          "StandardClose" -> CompletionMode.StandardClose
          else -> CompletionMode.StandardClose
        }
      }

      return CompletionMode.StandardClose
    }

  private fun showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
  }

  /**
   * Re-adding an already registered listener neither duplicates it nor moves it to the newest
   * position.
   */
  override fun addOnBackPressedListener(listener: OnBackPressedListener) {
    if (!onBackPressedListeners.contains(listener)) {
      onBackPressedListeners.add(listener)
    }
  }

  /**
   * Volume keys act as a record toggle for the video fragment. With the fragment idle, a volume
   * key press starts recording; pressed again while recording, it stops. Both key-down and key-up
   * return true, so the volume itself is not changed. The early return below is the only path by
   * which volume keys reach default handling.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    val action = event.action
    val keyCode = event.keyCode
    // Only the first fragment in the manager is examined. That is the completion fragment added in
    // onCreate.
    val fragment = supportFragmentManager.fragments.firstOrNull()

    // Is the current fragment the video one?
    val isTaskCompletion = fragment is VideoAttachmentFragment
    val allowVideoRecordButton = if (isTaskCompletion) {
      val t = (fragment as VideoAttachmentFragment).stateController.currentState
      t is TaskCompletionVideoIdleState || t is TaskCompletionVideoRecordingState
    } else {
      false
    }

    // A video fragment in any other state gets default key handling, so volume keys then adjust
    // volume normally.
    if (isTaskCompletion && !allowVideoRecordButton) return super.dispatchKeyEvent(event)


      return when (keyCode) {
        KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
          if (action == KeyEvent.ACTION_DOWN && isTaskCompletion) {
            if (allowVideoRecordButton) {
              // The state is read again here so the branch acts on the state the controller has at
              // the moment the key goes down.
              val t = (fragment as VideoAttachmentFragment).stateController.currentState
              if (t is TaskCompletionVideoIdleState) {
                fragment.startRecording()
              } else if (t is TaskCompletionVideoRecordingState) {
                fragment.stopRecording()
              }
            }
          }
          true
        }
        else -> {
          super.dispatchKeyEvent(event)
        }
      }
  }


  /**
   * Listeners are cleared first so no back press reaches a fragment while the activity is closing.
   */
  override fun finish() {
    onBackPressedListeners.clear()
    super.finish()

    // The documentation type comes from the model's current completion step for SPProgressItem,
    // and from the item itself for SPCompletableItem. Both are resolved after super.finish(),
    // because overridePendingTransition has to follow the finish call to affect its exit
    // animation.
    val model = modelToComplete
    val type = when (model) {
      is SPProgressItem -> {
        val step = model.currentCompletionStep
        val typeValue = step?.type
        DocumentationType.typeForValue(typeValue)
      }
      is SPCompletableItem -> {
        model.completionDocumentationType
      }
      else -> null
    }

    if (type == DocumentationType.Checkmark) {
      // Remove the transition animation if no documentation is needed
      overridePendingTransition(0, 0)
    }
  }

  // region AndroidPermissions Interface

  override fun hasAudioRecordingPermission(): Boolean {
    // Each permission check delegates to permissionChecker, which was built with this activity.
    return permissionChecker.hasAudioPermission()
  }

  override fun hasCameraPermission(): Boolean {
    return permissionChecker.hasCameraPermission()
  }

  override fun hasLocationPermission(): Boolean {
    return permissionChecker.hasLocationPermission()
  }

  // endregion

  override fun removeOnBackPressedListener(listener: OnBackPressedListener) {
    // The list is left untouched when the listener was never registered.
    if (onBackPressedListeners.contains(listener)) {
      onBackPressedListeners.remove(listener)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results go to the bridge after the framework's handling, so requests made through the bridge
    // get their data here.
    activityResultBridge.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * There are two paths. A recreation reuses the fragment restored by the fragment manager. A
   * fresh start builds a fragment from the model's documentation type. Every failure path calls
   * finish() and returns, except a missing fragment on recreation, which throws.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    configureActivityForTablet()
    setContentView(R.layout.sp_modal_layout)

    val container = findViewById<FrameLayout>(R.id.modalContainer)
    // The empty listener makes the container clickable, so taps on its empty area are consumed
    // there.
    container!!.setOnClickListener { }

    // A recreated activity only reuses the existing completion fragment if the model's
    // revision still matches the one saved in onSaveInstanceState.
    if (savedInstanceState != null) {
      Timber.v("Completion activity recreated; finding old fragment")

      // Despite its key name, this value holds the model revision id written by
      // onSaveInstanceState.
      val lastCompletionType = savedInstanceState.getString("lastCompletionType")
      val model = modelToComplete
      val revisionId = model?.revisionId()
      // A null saved value, such as when onSaveInstanceState found no revision, never matches, so
      // the instance finishes.
      if (revisionId == null || lastCompletionType != revisionId) {
        Timber.e("No saved revision id; cannot safely continue edit, finishing immediately")
        finish() // Closes this broken activity instance
        return
      }

      Timber.v("Current revisions match, assuming recreated state is valid = $revisionId")
      // The bridge is restored before the fragment is reattached, so pending results are known
      // before the fragment can act again.
      activityResultBridge.restoreState(savedInstanceState)

      // The fragment manager recreates its fragments itself. This tag matches the one used in both
      // add transactions below.
      val oldFragment =
        supportFragmentManager.findFragmentByTag("completionMethodFragment") as? CompletableEditFragment

      if (oldFragment == null) {
        throw IllegalStateException("No completion fragment found onCreate; cannot continue")
      }
      // Re-attach this activity as the fragment's listener
      oldFragment.taskEditCompleteListener = this

      completionFragment = oldFragment
      return
    } else {
      // Fresh start: the fragment is chosen from the model's type. A missing model, a missing step
      // or type, or a fragment that cannot be built all end in finish().
      val matchingModel = modelToComplete
      if (matchingModel == null) {
        Timber.e("No model ID found in extras; unable to continue!")
        finish() // Closes this broken activity instance
        return
      } else if (matchingModel is SPProgressItem) {
        val completionStep = matchingModel.currentCompletionStep
        val documentationType = DocumentationType.typeForValue(matchingModel.currentCompletionStep?.type)
        var newFragment: CompletableEditFragment? = null

        // Checking both values here lets the branches below treat the step and the type as
        // non-null.
        if (completionStep == null || documentationType == null) {
          Timber.e("Bad completion step for task = ${matchingModel.docId()}")
          finish()
          return
        }

        // No fragment is added for a checkmark, and the activity finishes here.
        if (documentationType == DocumentationType.Checkmark) {
          Timber.v("Documentation type is checkmark; skipping fragment instantiation")
          finish()
          return
        }

        when (documentationType) {
          DocumentationType.Note -> {
            newFragment = NoteCompletionFragment()

            // A complete task is reopened for editing, so the fragment starts in edit mode seeded
            // with the stored note. It is only given the NOTE type when that note is usable. A
            // null completion, or a null note where one is required, leaves newFragment null so
            // the activity finishes.
            if (matchingModel.isComplete) {
              // A closed task's note is edited, starting from its existing completion
              newFragment.setEditMode(CompletionMode.EditDocumentation)

              val completion = matchingModel.currentCompletionStep?.completion
              if (completion == null) {
                Timber.e("Could not find closed task's completion doc = ${matchingModel.docId()}")
                newFragment = null
              } else {
                val note = completion.value

                // If the note is NULL, only return an error if a note is actually required
                if (completion.isStatusTagDocumentationRequired && note == null) {
                  Timber.e("Could not find closed task's note = ${matchingModel.docId()}")
                  newFragment = null
                } else {
                  // The note can still be null here when status-tag documentation is not required,
                  // giving the fragment null initial text.
                  newFragment.wrappedArguments().putString("INITIAL_TEXT_ARGUMENT_KEY", note)

                  newFragment.setFragmentType(FragmentType.NOTE)
                }
              }
            } else {
              newFragment.setFragmentType(FragmentType.NOTE)
            }
          }
          DocumentationType.Photo -> {
            newFragment = TaskCompletionPhotoFragment()
            val matchingTaskId = matchingModel.docId()
            val fragmentArguments = newFragment.wrappedArguments()
            fragmentArguments.putString("TASK_ID_KEY", matchingTaskId)
            // The edit flag is only written in EditDocumentation mode. In StandardClose the key is
            // simply absent from the arguments.
            if (completionMode == CompletionMode.EditDocumentation) {
              fragmentArguments.putBoolean("IS_IN_EDIT_MODE_KEY", true)
            }
          }
          DocumentationType.Signature -> {
            newFragment = SignatureFragment()
          }
          DocumentationType.Audio -> {
            newFragment = TaskAudioCompletionFragment()
          }
          DocumentationType.Rating -> {
            val taskId = matchingModel.docId()
            val bundle = Bundle()
            bundle.putString("taskId", taskId)

            newFragment = RatingCompletionFragment()
            // A fresh Bundle is assigned as the arguments, replacing any the fragment already had,
            // unlike the wrappedArguments() use in the other branches.
            newFragment.arguments = bundle
          }
          DocumentationType.Form -> {
            val taskId = matchingModel.docId()

            // A null task id leaves newFragment null, which leads to the log-and-finish path
            // below.
            if (taskId != null) {
              newFragment = FormCompletionFragment()

              val bundle = newFragment.wrappedArguments()
              bundle.putString("taskId", taskId)

              val configInfo = matchingModel.currentCompletionStep?.configurationInfo
              // The template id must be a String in the step's configuration map. A missing key or
              // a value of another type both become null and abort the form.
              val formTemplateId = configInfo?.get("formTemplateId") as? String

              if (formTemplateId == null) {
                Timber.e("Task configuration info is missing formTemplateId = ${matchingModel.docId()}")
                newFragment = null
              } else {
                bundle.putString("formTemplateId", formTemplateId)
              }
            }
          }
          DocumentationType.Checkmark -> {
            // Should NEVER happen; checkmarks are handled before fragment creation
            Timber.e("Checkmark is not implemented as a fragment; Argument for handling onResume has failed")
          }
          DocumentationType.Video -> {
            newFragment = VideoAttachmentFragment()
          }
          else -> {
          }
        }

        if (newFragment == null) {
          Timber.e("Could not create a fragment for documentation type = $documentationType")
          finish()
          return
        }
        newFragment.taskEditCompleteListener = this
        completionFragment = newFragment

        // Adding under this tag lets the recreation path find the same fragment later. A commit is
        // only made once a fragment has been built.
        supportFragmentManager.beginTransaction()
          .add(R.id.modalContainer, newFragment, "completionMethodFragment")
          .commit()
        return
      } else if (matchingModel is SPCompletableItem) {
        // For SPCompletableItem only Signature produces a fragment. Every other type leaves
        // completionFragment null and reaches the warning and finish below.
        when (matchingModel.completionDocumentationType) {
          DocumentationType.Signature -> {
            completionFragment = SignatureFragment()
          }
          else -> {}
        }

        // The return inside apply exits onCreate, so the warning below runs only when no fragment
        // was created.
        completionFragment?.apply {
          taskEditCompleteListener = this@CompletionActivity
          supportFragmentManager.beginTransaction()
            .add(R.id.modalContainer, completionFragment!!, "completionMethodFragment")
            .commit()
          return
        }

        Timber.w("COMPLETION_ACTIVITY - Bad completion step. Closing..")
        finish() // Closes this broken activity instance
        return
      }
    }
  }

  /**
   * Back presses go to listeners newest-first. The first one that returns true stops the walk, and
   * onKeyDown returns false without calling super, so the default back handling is skipped. If no
   * listener handles it, super runs as usual.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      val listeners = onBackPressedListeners
      val iterator = listeners.listIterator(listeners.size)

      while (iterator.hasPrevious()) {
        if (iterator.previous().onBackPressed()) {
          return false
        }
      }
    }

    return super.onKeyDown(keyCode, event)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    // Empty arrays happen when a request is interrupted. Nothing is delivered then, and any
    // registered receivers stay in the map.
    if (permissions.isEmpty() || grantResults.isEmpty()) {
      return
    }

    val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
    if (permissions.size > 1) {
      // For a multi-permission result, the receiver is found by the first permission only. If none
      // is registered, the method returns without removing any entries. Otherwise every listed
      // permission is removed and results are paired by position. For example, [CAMERA,
      // RECORD_AUDIO] with [GRANTED, DENIED] produces [true, false].
      val responder = permissionRequests[permissions[0]] ?: return

      val grantedOrNot: ArrayList<Boolean> = arrayListOf()
      for (position in permissions.indices) {
        permissionRequests.remove(permissions[position])
        grantedOrNot.add(grantResults[position] == PackageManager.PERMISSION_GRANTED)
      }

      responder.onMultiplePermissionsResult(permissions, grantedOrNot.toBooleanArray())
    } else {
      // For a single permission, the entry is removed before the callback, so the receiver is
      // called at most once per registration.
      val responder = permissionRequests[permissions[0]] ?: return
      permissionRequests.remove(permissions[0])
      responder.onPermissionResult(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    val model = modelToComplete
    val revisionId = model?.revisionId()

    // With no revision id, nothing of this activity's is saved, including the bridge state. A
    // later recreation then finds no stored value and finishes in onCreate.
    if (revisionId == null) {
      val extras = intent.extras
      Timber.e("Could not get revision id from model = " + extras?.getString("MODEL_TO_COMPLETE"))
      super.onSaveInstanceState(outState)
      return
    }

    // Store the model revision so onCreate can check that a recreated fragment still matches
    outState.putString("lastCompletionType", revisionId)
    // This pairs with restoreState in onCreate.
    activityResultBridge.saveState(outState)

    super.onSaveInstanceState(outState)
  }

  // region ModalActivityResponder Interface

  override fun permissionAndResult(): Pair<PermissionResultDispatcher, ActivityResultBridge> {
    // Gives fragments the same dispatcher and bridge instances this activity uses for its own
    // results.
    return Pair(permissionResultDispatcher, activityResultBridge)
  }

  override fun permissionActivity(): AppCompatActivity {
    return this
  }

  // endregion

  // region AndroidPermissions Interface

  override fun requestAudioRecordingPermission(receiver: AndroidPermissions.PermissionsReceiver) {
    // The receiver is stored under the permission name before the request, so
    // onRequestPermissionsResult can find it by that name. The map is reached through the
    // interface type, and a newer request for the same permission replaces the earlier receiver.
    val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
    permissionRequests[Manifest.permission.RECORD_AUDIO] = receiver
    permissionChecker.requestAudioPermission()
  }

  override fun requestCameraPermission(receiver: AndroidPermissions.PermissionsReceiver) {
    val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
    permissionRequests[Manifest.permission.CAMERA] = receiver
    permissionChecker.requestCameraPermission()
  }

  override fun requestLocationPermission(receiver: AndroidPermissions.PermissionsReceiver?) {
    val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
    // The receiver may be null. A null entry makes the result lookup return early, so the result
    // is dropped.
    permissionRequests[Manifest.permission.ACCESS_FINE_LOCATION] = receiver
    permissionChecker.requestLocationPermission()
  }

  override fun requestMultiplePermissions(
    receiver: AndroidPermissions.PermissionsReceiver,
    vararg permissions: String
  ) {
    // Every requested permission maps to the same receiver, so the multi-result path can find it
    // through whichever permission comes first.
    permissions.forEach {
      val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
      permissionRequests[it] = receiver
    }
    // Request code 2 is passed, but onRequestPermissionsResult does not read the request code.
    ActivityCompat.requestPermissions(permissionChecker.activityRef.get()!!.permissionActivity(), permissions, 2)
  }

  // endregion

  // region TaskEditCompleteListener Interface

  override fun taskEditCancelled(source: CompletableEditFragment) {
    // A cancel releases the fragment and finishes without calling setResult.
    completionFragment?.onRelease()
    completionFragment = null

    finish()
  }

  override fun taskEditComplete(source: CompletableEditFragment) {
    // On every path below, the fragment and the model must both still be available. If either is
    // missing, a toast is shown and the activity finishes.
    val info = completionFragment
    if (info == null) {
      showToast("Whoops! Something went wrong. Please try again later.")
      finish()
      return
    }

    val taskToComplete = modelToComplete
    if (taskToComplete == null) {
      showToast("Whoops! Something went wrong. Please try again later.")
      finish()
      return
    }

    // RatingCompletionFragment handles its own Rating completion info, as does FormCompletionFragment
    if (info is RatingCompletionFragment || info is FormCompletionFragment) {
      setResult(Activity.RESULT_OK)
      finish()
      return
    }

    // The other fragments provide their completion as JSON, which is then applied according to the
    // model's kind.
    val completionInfo = info.toJson()
    if (completionInfo == null) {
      showToast("Whoops! Something went wrong. Please try again later.")
      finish()
      return
    }

    // Edit mode tells the helper that an existing completion is being changed rather than a new
    // close being recorded.
    val editMode = completionMode === CompletionMode.EditDocumentation
    if (taskToComplete is SPProgressItem) {
      // Attachments are queued for upload only after the helper reports success. A failure shows a
      // toast and finishes with no result set.
      val result = StatusTagCompletionHelper.handleCompletionInfoResult(completionInfo, taskToComplete, editMode)
      if (!result.successful) {
        showToast(getString(R.string.error_unknown))
        finish()
        return
      }

      (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).attachmentUploadManagerProvider.get()
        .uploadForCompletion(result.attachmentsToUpload, result.newCompletion)

      setResult(Activity.RESULT_OK)
    } else if (taskToComplete is SPCompletableItem) {
      try {
        // A null map is only logged and reaches the final finish() without a toast. Otherwise the
        // current session user is added to the map before complete() runs.
        val info = ListenerRegistry.toMap(completionInfo)
        if (info == null) {
          Timber.e("Cannot complete item [%s]; completion info is NULL", taskToComplete.document?.b)
        } else {
          info[SPCompletableItem.COMPLETION_INFO_CURRENT_USER] = AppSession.getInstance().user

          val result = taskToComplete.complete(info)
          // On failure a toast is shown. On success the returned attachments and new completion
          // are queued for upload, but no result code is set on this path.
          if (!result.successful) {
            showToast(getString(R.string.error_unknown))
            finish()
          } else {
            (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).attachmentUploadManagerProvider.get()
              .uploadForCompletion(result.attachmentsToUpload, result.newCompletion)
          }
        }
      } catch (e: Exception) {
        // The exception is logged and a toast is shown. Execution continues to the finish() below.
        showToast(getString(R.string.error_unknown))
        Timber.e(
          e,
          "Failed to complete item. Nothing will be saved, but temporary files may exist on disk."
        )
      }
    }

    // Both model branches end here. Only the SPProgressItem success path and the Rating or Form
    // path set RESULT_OK.
    finish()
  }

  override fun taskEditError(error: Throwable) {
    // The error is not logged. The user sees the task_edit_failed toast, the fragment is released
    // and the activity finishes without a result.
    Timber.e("CompletionActivity handling edit error")
    showToast(getString(R.string.task_edit_failed))

    completionFragment?.onRelease()
    completionFragment = null

    finish()
  }

  // endregion

  companion object {
    const val DEFAULT_CODE = 0

    /**
     * The package rows' received / undo swipe actions (app-m's ItemIdClickListener): completes or
     * reopens the item through app.taskedit.CompletionLauncher. A row without an id is treated
     * like an unknown id: logged, nothing else.
     */
    @JvmStatic
    fun toggleCompletion(owner: Activity, modelId: String?) {
      if (modelId == null) {
        Timber.e("Could not find model to close with id =null")
        return
      }
      app.taskedit.CompletionLauncher.toggleCompletion(owner, modelId)
    }
  }
}
