/*
 * Shows a full-screen progress card while a sync or sign-out runs, keeping the screen on. On first
 * creation it reads a SyncTrigger from the intent and starts the matching AuthViewModel work.
 * Every creation then observes three view model LiveData streams through SyncActionHandler
 * instances. The public helper methods set text, icons and visibility on the card's views. While
 * the activity is started, EventBus progress events are merged into the current view model state.
 */
package com.obmevia.sightplanmobile.sync

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.click.SwitchClickListener
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import app.ui.ContextColorResolver
import app.databinding.ProgressCardBinding
import app.emitters.LoggingAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.assetcreate.details.LambdaObserverAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sync.StorageComponentImpl
import app.auth2.ActiveState
import app.auth2.AuthViewModel
import app.auth2.ProgressSyncDone
import app.auth2.ProgressSyncing
import app.auth2.SyncActionHandler
import app.auth2.SyncTrigger
import app.auth2.ViewModelAction
import app.auth2.ViewModelConsumer

class SyncActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; every helper method below reads it, so none may run before onCreate.
     */
    lateinit var syncBinding: ProgressCardBinding

    /**
     * Obtained through ViewModelProvider, so the same instance and its state survive configuration
     * changes.
     */
    lateinit var viewModel: AuthViewModel

    fun showDefaultMessage() {
        syncBinding.titleText.setText(R.string.syncing)
    }

    fun setMessageVisible(visible: Boolean) {
        syncBinding.titleText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The value -1 clears the start drawable. Any other value shows the check-circle icon tinted
     * with the success colour, with fixed padding.
     */
    fun setIconResource(@DrawableRes resId: Int) {
        if (resId != -1) {
            val compoundDrawable = ContextColorResolver.getDrawable(
                this, R.drawable.check_circle_outline
            )
            compoundDrawable.setTint(ResourcesCompat.getColor(resources, R.color.sp_action_success, theme))
            syncBinding.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawable,
                null,
                null,
                null
            )
            syncBinding.statusText.compoundDrawablePadding =
                resources.getDimensionPixelSize(R.dimen.compound_drawable_padding)
        }
        else {
            syncBinding.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }
    }

    fun showProgressIndicator() {
        syncBinding.progressBar.visibility = View.VISIBLE
    }

    fun setTitleResource(@StringRes resId: Int) {
        syncBinding.messageText.setText(resId)
    }

    fun setTitleVisible(visible: Boolean) {
        syncBinding.messageText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIconVisible(visible: Boolean) {
        syncBinding.statusText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        syncBinding = ProgressCardBinding.inflate(layoutInflater)
        setContentView(syncBinding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        syncBinding.container.setOnClickListener(SwitchClickListener(this, 21))

        // The cast throws ClassCastException if the component is another type, and the !! on the
        // factory throws if it returns null.
        val storageComponent = AppAccess.getDataStorageComponent(this) as StorageComponentImpl
        viewModel = ViewModelProvider(
            this,
            storageComponent.viewModelFactory()!!
        ).get(AuthViewModel::class.java)

        val extras = intent.extras

        // The sync mode is only applied on first creation, not after a configuration change
        if (viewModel.stateLiveDataAlias.value == null) {
            // A missing or wrongly typed "syncMode" extra ends creation with an exception instead
            // of showing an idle screen.
            val syncMode = extras?.getSerializable("syncMode") as? SyncTrigger
                ?: throw IllegalStateException("SyncActivity with no mode arg. We SHOULD NOT be in this state")
            when (syncMode) {
                SyncTrigger.LOGOUT -> {
                    viewModel.signOut()
                }
                SyncTrigger.FORCE_LOGOUT -> {
                    with(viewModel) {
                        // The state is set before the sign-out stream is subscribed, so observers
                        // see a non-null state right away.
                        stateLiveData.value = ActiveState(false)
                        // Work runs on the io scheduler and its callbacks on the main thread. The
                        // disposable is kept in the view model's composite, not the activity's, so
                        // it is not tied to this activity instance.
                        compositeDisposable.add(
                            repository.signOutHandler.automaticSignOut()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    ViewModelConsumer(this, 5),
                                    ViewModelConsumer(this, 6),
                                    ViewModelAction(this, 1)
                                )
                        )
                    }
                }
                SyncTrigger.INITIAL_SYNC -> {
                    viewModel.startSync()
                }
                SyncTrigger.SITE_CHANGES -> {
                    viewModel.startSync()
                }
                SyncTrigger.FORCE_LOGOUT_DESTRUCTIVE -> {
                    with(viewModel) {
                        compositeDisposable.add(
                            repository.signOutHandler.prepareForDatabaseUnlink()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    ViewModelConsumer(this, 3),
                                    ViewModelConsumer(this, 4),
                                    ViewModelAction(this, 0)
                                )
                        )
                    }
                }
                SyncTrigger.ERROR_SYNC -> {
                    with(viewModel) {
                        // The done state starts with a null progress and false flag. Later
                        // progress events keep that flag because onSyncProgress copies it.
                        stateLiveData.value = ProgressSyncDone(null, false)
                        compositeDisposable.add(
                            repository.signOutHandler.backgroundMemosExport()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    LoggingAction(5),
                                    ViewModelConsumer(this, 0)
                                )
                        )
                    }
                }
            }
        }

        // These observers are registered on every creation, including after rotation. With this
        // activity as lifecycle owner, LiveData removes them on destroy, so they do not pile up.
        with(viewModel) {
            stateLiveDataAlias.observe(
                this@SyncActivity,
                LambdaObserverAdapter(SyncActionHandler(this@SyncActivity, 1), 4)
            )
            signOutEventAlias.observe(
                this@SyncActivity,
                LambdaObserverAdapter(SyncActionHandler(this@SyncActivity, 2), 4)
            )
            bundleLiveDataAlias.observe(
                this@SyncActivity,
                LambdaObserverAdapter(SyncActionHandler(this@SyncActivity, 3), 4)
            )
        }


        // Back presses go to this callback instead of the default finish.
        onBackPressedDispatcher.addCallback(onBackPressed = SyncActionHandler(this, 0))
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so progress events arrive only while the activity is
        // started, and a second registration is never attempted.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN_ORDERED delivers on the main thread, which setting stateLiveData.value requires, and
     * queues events so each posts in order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSyncProgress(progress: SyncEvent.Progress) {
        with(viewModel) {
            // The new progress replaces the old while the state type and flag stay the same. For
            // example, ProgressSyncing(p1, true) plus event p2 becomes ProgressSyncing(p2, true).
            // Null or any other state drops the event.
            when (val syncState = stateLiveDataAlias.value) {
                is ProgressSyncDone -> {
                    stateLiveData.value = ProgressSyncDone(progress, syncState.flag)
                }
                is ProgressSyncing -> {
                    stateLiveData.value = ProgressSyncing(progress, syncState.flag)
                }
                else -> {}
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
