/*
 * Hosts a task or package detail as a standalone modal screen. It also acts as the navigation,
 * permission and resource-enhancement delegate for the fragments inside it. onCreate reads the
 * first of three launch keys it finds in the intent extras, opens a ModelProvider context named
 * after the id and adds a root fragment to the container; onDestroy clears that context. Later
 * navigation calls stack fragments over the root with back-stack entries, guarded by
 * transitionInProgress and stateSaved. Back key presses go to registered listeners, newest first,
 * before one back-stack entry is popped.
 */
package com.obmevia.sightplanmobile.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.asset.details.AssetLocationArgs
import app.event.AssetListClickEvent
import app.packagedetails.PackageDetailsFragment
import app.media2.PermissionChecker
import app.melnevel.MelneVelFragment
import app.subscriber.TaskDetailContainerFragment
import app.taskresource.ResourceFragment
import app.assignment.state.ResourceViewState

import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.feature.assignment.details.detail.resource_enhancement.TaskResourceEnhancementDelegate
import com.obmevia.sightplanmobile.feature.assignment.details.resource.ResourceViewModelEvents
import com.obmevia.sightplanmobile.fragments.CommentsFragment
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailContainerFragment

import timber.log.Timber

open class ModalTaskDetailActivity : BaseActiveSessionActivity(), OnBackPressedEmitter,
    NavigationDelegate,
    NavigationDelegate.MelneVelNavigationDelegate,
    NavigationDelegate.ProviderNavigationDelegate,
    AndroidPermissions.PermissionsActivity,
    AndroidPermissions.StorageActivity,
    TaskResourceEnhancementDelegate,
    ResourceViewModelEvents {

    /**
     * Tag of the root fragment chosen in onCreate. showMessage hides the fragment with this tag,
     * and showCategory adds under it.
     */
    private var currentFragmentTag: String? = null
    /**
     * Asked on the back key from the last added to the first; a listener already present is not
     * added twice.
     */
    private val backPressedListeners = mutableListOf<OnBackPressedListener>()
    private val permissionHelper = PermissionChecker(this)

    /**
     * Name of the model context opened in onCreate, kept so onDestroy can clear it. It stays null
     * when no launch id was found.
     */
    private var contextId: String? = null
    /**
     * Set by each stacked navigation and cleared by ModalTaskDetailResetRunnable 500 ms later, so
     * a second request during that window is dropped.
     */
    private var transitionInProgress = false
    /**
     * True from onSaveInstanceState until the next onResume. Navigation returns early then,
     * because committing a fragment transaction after state is saved throws IllegalStateException.
     */
    private var stateSaved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureActivityForTablet()

        val bundle = intent.extras
        // Without extras there is no id to show, so the modal closes at once.
        if (bundle == null) {
            Timber.e("No bundle to process.. finishing.")
            finish()
            return
        }

        // Check for valid inputs and build the model context for data acquisition
        val legacyModelId = bundle["launchId"] as String?
        if (legacyModelId != null) {
            // The launch keys are checked in a fixed order: launchId, then the progress item key,
            // then the model id key. The context name is the id with a fixed prefix, so id 42
            // opens modal_task_detail_42.
            contextId = "modal_task_detail_$legacyModelId"
            ModelProvider.newContextForId(contextId!!)
            Timber.i("Modal activity is handling legacy ProgressItem launch.")
            showLegacyTaskDetail(legacyModelId)
        } else {
            // A second legacy key, handled exactly like launchId.
            val importantKeyId =  bundle["MODAL_DETAILS_PROGRESS_ITEM_ID_BUNDLE_KEY"] as String?
            if (importantKeyId != null) {
                contextId = "modal_task_detail_$importantKeyId"
                ModelProvider.newContextForId(contextId!!)
                Timber.i("Modal activity is handling legacy ProgressItem launch.")
                showLegacyTaskDetail(importantKeyId)
            } else {
                // getString returns null both when the key is missing and when its value is not a
                // String. Either case falls through to the final else.
                val newModelId = bundle.getString("MODAL_DETAIL_MODEL_ID_BUNDLE_KEY")
                if (newModelId != null) {
                    contextId = "modal_task_detail_$newModelId"
                    ModelProvider.newContextForId(contextId!!)
                    Timber.i("Modal activity is handling new-type modal details.")
                    // Set before the restore check below. showMessage later hides the fragment
                    // found by this tag.
                    currentFragmentTag = "packageDetailsFragment"
                    setContentView(R.layout.activity_task_detail)
                    init(findViewById(R.id.toolbarLayout))

                    // The context is already open and contextId set, so when the model is missing
                    // and the activity finishes, onDestroy still clears the context.
                    val model = ModelProvider.modelForId(newModelId)
                    if (model == null) {
                        Timber.e("Model [%s] could not be found!", newModelId)
                        finish()
                        return
                    }

                    // Only SPPackage models get a fragment. Any other model type leaves the
                    // container empty.
                    when (model) {
                        is SPPackage -> {
                            // After a configuration change the fragment manager restores the
                            // fragment under this tag, so adding it again would stack a duplicate.
                            if (supportFragmentManager.findFragmentByTag(currentFragmentTag) != null) {
                                Timber.v("Already setup fragment for package details")
                            } else {
                                val fragment: Fragment = PackageDetailsFragment()

                                val bundleArgs = Bundle()
                                bundleArgs.putString("PACKAGE_DETAIL_PACKAGE_ID", newModelId)
                                bundleArgs.putBoolean("PACKAGE_DETAIL_APPEARING_AS_MODAL", true)
                                fragment.arguments = bundleArgs

                                supportFragmentManager.beginTransaction()
                                    .add(R.id.container, fragment, currentFragmentTag).commit()

                                // Orientation is set only when the fragment is first added, not
                                // when it is restored.
                                this.requestedOrientation = determineOrientation(true)                            }
                        }
                    }
                } else {
                    // None of the three keys was present. contextId stays null, so onDestroy
                    // clears nothing.
                    Timber.e("No model or 'launchId' to process.. finishing.")
                    finish()
                }
            }
        }
    }

    /**
     * Sets up the task detail layout and adds TaskDetailContainerFragment for a progress item id.
     * A restored instance under the same tag is reused instead.
     */
    private fun showLegacyTaskDetail(modelId: String) {
        currentFragmentTag = "taskDetailContainerFragment"
        setContentView(R.layout.activity_task_detail)
        init(findViewById(R.id.toolbarLayout))

        if (supportFragmentManager.findFragmentByTag(currentFragmentTag) != null) Timber.v("Already setup fragment for task details")
        else {
            // The id must name a progress item document on the device. When none is found, the
            // miss is logged as non-fatal and the activity closes.
            val progressItem = ModelFactory.modelForDocumentId(modelId) as SPProgressItem?
            if (progressItem == null) {
                SPNonFatalExceptionLogger.logException(Exception("Trying to show a modal model without a document on device: $modelId . Finising and leaving."))
                finish()
                return
            }

            // This literal tag is what showError, onMelneVel, showPeopleDetail and
            // setEnhancement look up.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, TaskDetailContainerFragment.newInstance(modelId, true), "taskDetailContainerFragment")
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs on every destroy, including configuration changes. After such a change, onCreate
        // opens a context with the same name again.
        if (contextId!= null) ModelProvider.clearContextWithId(contextId!!)
    }

    override fun addOnBackPressedListener(onBackPressedListener: OnBackPressedListener) {
        if (!backPressedListeners.contains(onBackPressedListener)) backPressedListeners.add(onBackPressedListener)
    }

    override fun removeOnBackPressedListener(onBackPressedListener: OnBackPressedListener) {
        backPressedListeners.remove(onBackPressedListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Walks by index from the end so the newest listener answers first. With listeners A
            // then B, B is asked first, and A only if B returns false.
            var i = backPressedListeners.size - 1
            while (i >= 0) {
                val listener = backPressedListeners[i]
                if (listener.onBackPressed()) return false
                i--
            }
            // No listener consumed the press, so one fragment is popped or the activity finishes.
            canNavigateBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Empty arrays arrive when the request is interrupted, and nothing is delivered then. Only
        // the first permission is handled. Its receiver is looked up in the shared
        // permissionRequests map and removed so it fires once. A permission with no pending
        // receiver is ignored.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
            val listener = permissionRequests[permissions[0]] ?: return
            permissionRequests.remove(permissions[0])

            listener.onPermissionResult(
                permissions[0],
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            )
        }
    }

    /// ------------------------------------------------------------------
    /// Task Resource Handler

    override fun setEnhancement(viewModel: ResourceViewState, resourceId: String, callingFragmentTag : String?) {
        // Opens ResourceFragment over the task detail. Its arguments hold the resource id, the
        // view state and the tag of the calling fragment.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = ResourceFragment()
        val bundle = Bundle()
        bundle.putString("task_id", resourceId)
        bundle.putParcelable("resource_viewmodel", viewModel)
        bundle.putString("opener_fragment_tag", callingFragmentTag)
        fragment.arguments = bundle

        // Prefers the stacked project task detail and falls back to the root task detail. One of
        // the two must be present, because hide takes a non-null fragment.
        val openerFragment = if (supportFragmentManager.findFragmentByTag("taskDetailProjectTaskFragment") != null)
            supportFragmentManager.findFragmentByTag("taskDetailProjectTaskFragment")
        else
            supportFragmentManager.findFragmentByTag("taskDetailContainerFragment")


        // The same animation pair plays on enter and on pop. The back-stack entry lets a later pop
        // undo both the add and the hide.
        fragmentTransaction.setCustomAnimations(
            R.animator.slide_in_enter,
            R.animator.slide_in_exit,
            R.animator.slide_in_enter,
            R.animator.slide_in_exit
        )
            .hide(openerFragment!!)
            .add(R.id.container, fragment, "taskResourceEnhancement")
            .addToBackStack(null)
            .commit()
    }

    /**
     * Copies the resource view and fetch state into the opener's task resource handler. An opener
     * of another type, or a tag that finds nothing, is ignored.
     */
    override fun onResourceStateChanged(viewModel: ResourceViewState, currentFragmentTag: String) {
        val openerFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)
        if (openerFragment is TaskDetailContainerFragment) {
            openerFragment.viewModel.taskDetailResourceHandler.updateStates(viewModel.viewState, viewModel.fetchState)
        }
    }

    /**
     * canNavigateBack runs pending transactions, so the resource fragment is already popped and
     * the opener visible before it gets the final state. While stateSaved is true, nothing is
     * popped, but the state is still passed on.
     */
    override fun removeEnhancement(viewModel: ResourceViewState, currentFragmentTag: String) {
        canNavigateBack()
        onResourceStateChanged(viewModel,currentFragmentTag)
    }

    override fun getEnhancementTitle(): String {
        // findFragmentById gives the most recently added fragment in the container, hidden ones
        // included. The container must hold a fragment, and an untagged one yields an empty
        // string.
        val openerFragment = supportFragmentManager.findFragmentById(R.id.container)
        return openerFragment!!.tag ?: ""
    }

    /**
     * Checks the permission against the activity held by permissionHelper's reference. That
     * reference must still return an activity that is a PermissionsActivity.
     */
    override fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(
            (permissionHelper.activityRef.get() as AndroidPermissions.PermissionsActivity).permissionActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    override fun requestStoragePermission(listener: AndroidPermissions.PermissionsReceiver) {
        // The receiver is stored under the permission name before asking, so
        // onRequestPermissionsResult can find it. A second request for the same permission
        // replaces the earlier receiver. The request code 2 is not compared when the result
        // arrives.
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.READ_EXTERNAL_STORAGE] =
            listener
        ActivityCompat.requestPermissions(
            (permissionHelper.activityRef.get() as AndroidPermissions.PermissionsActivity).permissionActivity(),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            2
        )
    }

    override fun hasAudioRecordingPermission(): Boolean {
        return permissionHelper.hasAudioPermission()
    }

    override fun hasCameraPermission(): Boolean {
        return permissionHelper.hasCameraPermission()
    }

    override fun requestAudioRecordingPermission(listener: AndroidPermissions.PermissionsReceiver?) {
        // Stored first for the same lookup in onRequestPermissionsResult. PermissionChecker then
        // issues the request itself.
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.RECORD_AUDIO] =
            listener
        permissionHelper.requestAudioPermission()
    }

    override fun requestCameraPermission(listener: AndroidPermissions.PermissionsReceiver) {
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] =
            listener
        permissionHelper.requestCameraPermission()
    }

    /// -------------------------------------------------------------------
    /// Navigation Delegate

    override fun canNavigateBack(): Boolean {
        // While state is saved, nothing is popped or finished, yet true is still returned.
        if (stateSaved) return true

        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // Makes the pop take effect before returning, so callers such as removeEnhancement see
            // the previous fragment at once.
            supportFragmentManager.executePendingTransactions()
        } else {
            // With no stacked entry left, going back closes the modal.
            finish()
        }
        return true
    }

    // Pops the opened fragment together with the project task detail beneath it
    fun closeTaskDetail() {
        // The second pop reveals the root task detail that showError hid. Without a project task
        // detail the whole modal closes. Both pops run asynchronously and are not guarded by
        // stateSaved.
        if (supportFragmentManager.findFragmentByTag("taskDetailProjectTaskFragment") != null) {
            supportFragmentManager.popBackStack()
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun goBack() {
        // no goBack implementation
    }

    override fun closeScreen() {
        // no closeScreen implementation
    }

    override fun showMainScreen() {
    }

    override fun showHistory() {
    }

    override fun showSettings() {
    }

    override fun showLogin() {
    }

    override fun showDetailPage(modelId: String?) {
    }

    override fun showCategory(categoryName: String) {
        // Adds another task detail for the category under the root's tag, without a back-stack
        // entry and without hiding anything. Back does not remove it, and two fragments then share
        // that tag.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, TaskDetailContainerFragment.newInstance(categoryName, true),
                currentFragmentTag)
            .commit()
    }

    override fun showUrl(url: String) {
    }

    /** Opens a person's detail over the task, with its own back entry. */
    override fun openItem(itemId: String, itemType: String) {
        // Both guards are shared by every stacked navigation. The first drops requests within 500
        // ms of another navigation; the second drops requests while state is saved.
        if (transitionInProgress) return
        if (stateSaved) return

        transitionInProgress = true
        // Nothing is hidden and no single-instance check is made. The tag also differs from the
        // one showPeopleDetail checks, so the two do not block each other.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, PeopleDetailContainerFragment.newInstance(itemId, itemType), "peopleDetailFragment")
            .addToBackStack(null)
            .commit()

        // Handler() without a Looper binds to the calling thread's looper. After 500 ms the posted
        // runnable clears transitionInProgress.
        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this, 5),
            500L)
    }

    override fun reload() {
        // A modal detail has no list to reload.
    }

    /**
     * link must be non-null. Opens AssetTabsFragment with the asset id, location and task-closure
     * flag packed as AssetLocationArgs. The root stays visible underneath, and the top-down
     * animations play on enter and on pop.
     */
    override fun navigateTo(link: AssetListClickEvent?) {
        if (transitionInProgress) return
        if (stateSaved) return

        transitionInProgress = true
        val assetId = link!!.assetId
        val assetMap = link.location
        val fragment : Fragment = AssetTabsFragment()
        val bundle = Bundle()
        bundle.putParcelable("bundleArgs", AssetLocationArgs(assetId, assetMap, link.isFromTaskClosure))
        fragment.arguments = bundle

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.top_down_slide_in_enter,
                R.animator.top_down_slide_in_exit,
                R.animator.top_down_slide_out_enter,
                R.animator.top_down_slide_out_exit
            )
            .add(
                R.id.container,
                fragment,
                "assetDetailFragment"
            )
            .addToBackStack(null)
            .commit()

        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this, 5),
            500L)
    }

    /**
     * Stacks a second TaskDetailContainerFragment for the document, created with false where the
     * root uses true. Its tag is the one setEnhancement, showMessage and closeTaskDetail look for.
     */
    override fun showError(documentId: String) {
        if (transitionInProgress) return
        if (stateSaved) return

        transitionInProgress = true
        val fragment2: Fragment = TaskDetailContainerFragment.newInstance(documentId, false)
        // The root task detail must be present, because it is hidden under the new fragment.
        val openerFragment = supportFragmentManager.findFragmentByTag("taskDetailContainerFragment")

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_in_enter,
                R.animator.slide_in_exit,
                R.animator.slide_in_enter,
                R.animator.slide_in_exit
            )
            .hide(openerFragment!!)
            .add(R.id.container, fragment2, "taskDetailProjectTaskFragment")
            .addToBackStack(null)
            .commit()

        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this, 0),
            500L)
    }

    override fun onMelneVel(packageStartedTime: Long, packageDocIds: String?) {
        if (transitionInProgress) return
        if (stateSaved) return

        // Only ever open one package completion fragment
        if (supportFragmentManager.findFragmentByTag("MAIN_ACTIVITY_PACKAGE_DETAIL_FRAGMENT") != null) return

        // MelneVelFragment receives the parent doc id string, an initial task count of 0 and the
        // package start time. It hides the root task detail, which must be present.
        transitionInProgress = true
        val fragment: Fragment = MelneVelFragment()
        val bundle = Bundle()
        bundle.putString("BRIBEREX_BUNDLE_KEY_PARENT_DOC_ID", packageDocIds)
        bundle.putInt("BRIBEREX_BUNDLE_KEY_INITIAL_TASK_COUNT", 0)
        bundle.putLong("BRIBEREX_BUNDLE_START_TIME", packageStartedTime)
        fragment.arguments = bundle

        val openerFragment = supportFragmentManager.findFragmentByTag("taskDetailContainerFragment")
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_in_enter,
                R.animator.slide_in_exit,
                R.animator.slide_in_enter,
                R.animator.slide_in_exit)
            .hide(openerFragment!!)
            .add(R.id.container, fragment, "MAIN_ACTIVITY_PACKAGE_DETAIL_FRAGMENT")
            .addToBackStack(null)
            .commit()

        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this,3),
            500L)
    }

    /**
     * Unlike openItem, this hides the root task detail and allows only one people detail under its
     * own tag.
     */
    fun showPeopleDetail(personId: String?, secondaryId: String?) {
        if (transitionInProgress) return
        if (stateSaved) return

        // Only ever open one people detail fragment
        if (supportFragmentManager.findFragmentByTag("PEOPLE_DETAIL_FRAGMENT") != null) return

        transitionInProgress = true
        val fragment = PeopleDetailContainerFragment.newInstance(personId, secondaryId)

        val openerFragment = supportFragmentManager.findFragmentByTag("taskDetailContainerFragment")
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_in_enter,
                R.animator.slide_in_exit,
                R.animator.slide_in_enter,
                R.animator.slide_in_exit)
            .hide(openerFragment!!)
            .add(R.id.container, fragment, "PEOPLE_DETAIL_FRAGMENT")
            .addToBackStack(null)
            .commit()

        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this, 4),
            500L)
    }

    override fun onProviderSelected(providerId: String?) {
        if (transitionInProgress) return
        if (stateSaved) return

        transitionInProgress = true
        // Opens comments for the provider id with the task flag false. The package fragment is
        // hidden only when present, so in a task launch the root stays visible.
        val fragment: Fragment = CommentsFragment.newInstance(providerId, false)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_in_enter,
                R.animator.slide_in_exit,
                R.animator.slide_in_enter,
                R.animator.slide_in_exit
            )
            .apply {
                if (supportFragmentManager.findFragmentByTag("packageDetailsFragment") != null)
                    hide(supportFragmentManager.findFragmentByTag("packageDetailsFragment")!!)
            }
            .add(R.id.container, fragment, "commentsFragment")
            .addToBackStack(null)
            .commit()

        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this,2),
            500L)
    }

    override fun showMessage(messageNo: String?, isTask: Boolean) {
        if (transitionInProgress) return
        if (stateSaved) return

        transitionInProgress = true
        // Opens comments over whichever root fragment currentFragmentTag names, and that fragment
        // must be present. A stacked project task detail is hidden too.
        val fragment2: Fragment = CommentsFragment.newInstance(
            messageNo, isTask
        )
        val openerFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_in_enter,
                R.animator.slide_in_exit,
                R.animator.slide_in_enter,
                R.animator.slide_in_exit
            )
            .hide(openerFragment!!)
            .add(R.id.container, fragment2, "commentsFragment")
            .addToBackStack(null)
            .apply {
                // apply runs on the same transaction, so this hide is committed together with the
                // add.
                if (supportFragmentManager.findFragmentByTag("taskDetailProjectTaskFragment") != null)
                    hide(supportFragmentManager.findFragmentByTag("taskDetailProjectTaskFragment")!!)
            }.commit()
        Handler().postDelayed(
            ModalTaskDetailResetRunnable(this, 1),
            500L)
    }

    override fun permissionActivity(): AppCompatActivity {
        return this
    }

    override fun onResume() {
        super.onResume()
        // Transactions are allowed again once the activity resumes.
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super writes the saved state, so navigation is refused from that point on.
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    /**
     * Ends the transition that a stacked navigation started, so the next request is taken again.
     * The number tells which navigation posted it.
     */
    private class ModalTaskDetailResetRunnable(
        private val activity: ModalTaskDetailActivity,
        private val source: Int
    ) : Runnable {
        override fun run() {
            // Clears the single shared flag, so any navigation's runnable re-enables all of them.
            activity.transitionInProgress = false
        }
    }
}
