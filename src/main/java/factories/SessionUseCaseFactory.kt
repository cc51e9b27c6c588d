/*
 * Assembles one of three session-level objects from module and five providers. Kind 0 gives the
 * file-transfer dependency bundle, kind 1 the task list page controller, and any other kind the
 * session view model. What each provider must yield depends on the kind, so the same field is cast
 * to different types per branch. Every get call fetches each dependency anew; only the two voice
 * use cases are constructed directly.
 */
package factories

import app.credentials.migration.UserCredentialsSourceWrapper
import app.database2.UserDatabaseManager
import app.filetransfer.FileTransferDependencies
import app.filetransfer.store.TransferQueryListener
import app.filtering.TaskFilterHolder
import app.model.update.ModelUpdateSourceHolderB as ProgressItemChangeListener
import app.model.update.ModelUpdateSourceHolderC as UserPermissionListener
import app.network.NetworkStateStream
import app.packagelist.PageSizeManager
import app.packagelist.TaskListPageController
import app.pipeline.SessionIdMatcher
import app.session.SessionViewModel
import app.sync2.GetSyncStatusForDisplay
import app.voice.DisconnectVoiceServiceCallUseCase
import app.voice.VoiceStatusUseCase
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.authentication.domain.CheckUserSessionValidityUseCase
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCase
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import com.obmevia.sightplanmobile.biometrics.domain.UpdateUserBiometricsStateUseCase
import dagger.internal.Factory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider

class SessionUseCaseFactory : Factory<Any> {
    /**
     * Selects the branch in get: 0, 1, or anything else. The first constructor copies it from its
     * argument; the second fixes it at 1.
     */
    @JvmField val kind: Int
    /**
     * Typed Any because its role differs by kind. For kind 2 and above, get casts it to a
     * Provider, so a non-provider value fails only when get is called, not at construction.
     */
    @JvmField val module: Any
    /**
     * The five providers are named by position only. For example, firstProvider yields the network
     * stream for kind 0, the shared preferences for kind 1 and the biometrics-update use case
     * otherwise.
     */
    @JvmField val firstProvider: Provider<*>
    @JvmField val secondProvider: Provider<*>
    @JvmField val thirdProvider: Provider<*>
    @JvmField val fourthProvider: Provider<*>
    @JvmField val fifthProvider: Provider<*>

    /**
     * Takes the kind explicitly. fourthProvider is declared as a Factory here but still fits the
     * Provider field, since Dagger's Factory extends Provider.
     */
    constructor(
        module: Any,
        firstProvider: Provider<*>,
        secondProvider: Provider<*>,
        thirdProvider: Provider<*>,
        fourthProvider: Factory<*>,
        fifthProvider: Provider<*>,
        kind: Int
    ) {
        this.kind = kind
        this.module = module
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.thirdProvider = thirdProvider
        this.fourthProvider = fourthProvider
        this.fifthProvider = fifthProvider
    }

    /**
     * Parameters arrive in the order the kind-1 branch passes them to TaskListPageController:
     * filter settings, database, preferences, location changes, page size. The field names still
     * follow the first constructor's numbering.
     */
    constructor(
        module: SessionIdMatcher,
        secondProvider: Provider<*>,
        thirdProvider: Provider<*>,
        firstProvider: Provider<*>,
        fourthProvider: Provider<*>,
        fifthProvider: Provider<*>
    ) {
        // With kind fixed at 1, an instance from this constructor always yields a
        // TaskListPageController.
        kind = 1
        this.module = module
        this.secondProvider = secondProvider
        this.thirdProvider = thirdProvider
        this.firstProvider = firstProvider
        this.fourthProvider = fourthProvider
        this.fifthProvider = fifthProvider
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val networkChangeListener = firstProvider.get() as NetworkStateStream
                val progressItemChangeListener = secondProvider.get() as ProgressItemChangeListener
                val userPermissionListener = thirdProvider.get() as UserPermissionListener
                val attachmentTransferQueryManager = fourthProvider.get() as TransferQueryListener
                val userCredentialsRepository = fifthProvider.get() as UserCredentialsSourceWrapper
                FileTransferDependencies(
                    networkChangeListener,
                    progressItemChangeListener,
                    userPermissionListener,
                    attachmentTransferQueryManager,
                    userCredentialsRepository
                )
            }
            1 -> {
                val filterSettingsProvider = secondProvider.get() as TaskFilterHolder
                val databaseHandler = thirdProvider.get() as UserDatabaseManager
                val preferenceStream = firstProvider.get() as RxSharedPreferences
                // Only the raw Observable type is checked at runtime. A wrong element type would
                // surface later, where the emitted items are used.
                val locationModelChanges = fourthProvider.get() as Observable<LocationModelChangesWrapper>
                val pageSizeManager = fifthProvider.get() as PageSizeManager
                TaskListPageController(
                    filterSettingsProvider,
                    databaseHandler,
                    preferenceStream,
                    locationModelChanges,
                    pageSizeManager
                )
            }
            else -> {
                // Only this branch reads module itself as a provider, before any of the five
                // fields. Its value is the first dependency the view model receives.
                val getUserBiometricsState = (module as Provider<*>).get() as GetUserBiometricsStateUseCase
                val updateUserBiometricsState = firstProvider.get() as UpdateUserBiometricsStateUseCase
                val activeUserSession = secondProvider.get() as ActiveUserSession
                val checkUserSessionValidity = thirdProvider.get() as CheckUserSessionValidityUseCase
                val forceUserReAuth = fourthProvider.get() as ForceUserReAuthUseCase
                val getSyncStatusForDisplay = fifthProvider.get() as GetSyncStatusForDisplay
                // The two voice use cases take no arguments and are created here on every call.
                // Each view model therefore gets its own instances rather than shared ones.
                val voiceStatusUseCase = VoiceStatusUseCase()
                val disconnectVoiceCallUseCase = DisconnectVoiceServiceCallUseCase()
                SessionViewModel(
                    getUserBiometricsState,
                    updateUserBiometricsState,
                    activeUserSession,
                    checkUserSessionValidity,
                    forceUserReAuth,
                    getSyncStatusForDisplay,
                    voiceStatusUseCase,
                    disconnectVoiceCallUseCase
                )
            }
        }
    }
}
