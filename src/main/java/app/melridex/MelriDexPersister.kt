package app.melridex

import app.credentials.migration.UserCredentials
import app.credentials.migration.UserCredentialsSourceWrapper
import app.modes.ApiClient
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl
import com.obmevia.sightplanmobile.sites.domain.PersistMelriDexResponseUseCase
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MelriDexPersister(
    val userCredentialsRepository: UserCredentialsSourceWrapper,
    val okHttpClientWrapper: ApiClient,
    val restartSyncSessionUseCase: RestartSyncSessionUseCaseImpl,
    val eventBus: EventBus
) : PersistMelriDexResponseUseCase {
    /**
     * Nothing runs until the Completable is subscribed, because fromAction defers the block. When
     * it runs, it reads the stored user credentials and works out sync access from the response.
     * If SYNC_ACCESS_YES disagrees with that, it adjusts the permissions and saves the credentials
     * on a background coroutine. It then blocks until the sync session restarts and finally posts
     * TaskSiteTreeUpdated. The credential save is launched and not awaited, so it may finish after
     * the Completable completes.
     */
    override fun persist(requestValues: MelriDexRequestValues): Completable {
       return Completable
            .fromAction {
                userCredentialsRepository
                    .userCredentials
                    .run {
                       // update user permissions to include new sync flag
                        // Sync access holds unless the response blocks mobile sync somewhere.
                        val hasSyncAccess = requestValues.response.blockMobileSync?.values?.none { it } ?: true
                        // For example, blockMobileSync {a=false, b=true} gives no access, while
                        // {a=false} or a null map gives access.
                        val permissions = syncAccess
                        // When permissions is null the comparison is null != Boolean, which is
                        // always true. So the credentials are re-saved even though the let below
                        // makes no edit.
                        if(permissions?.contains(UserCredentials.SYNC_ACCESS_YES) != hasSyncAccess){
                            permissions?.let {
                                val list = it.toMutableList()
                                if(hasSyncAccess){
                                    list.add(UserCredentials.SYNC_ACCESS_YES)
                                }
                                else{
                                    list.remove(UserCredentials.SYNC_ACCESS_YES)
                                }
                                this.permissions = list
                            }
                            // The coroutine needs the credentials in a local, because inside
                            // launch "this" is the CoroutineScope.
                            val me = this
                            GlobalScope.launch(Dispatchers.Default) {
                                userCredentialsRepository.updateUserCredentials(me)
                            }
                        }

                       // restart the sync session
                        restartSyncSessionUseCase.invoke().blockingAwait()
                    }
                // This runs only after the blocking restart returns, so a restart error ends the
                // action before the event is posted.
                eventBus.post(TaskSiteTreeUpdated())
            }
    }
}
