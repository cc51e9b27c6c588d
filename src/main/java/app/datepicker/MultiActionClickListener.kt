package app.datepicker

import android.view.View
import app.analytics.event.AppEventEnteredIntercomSupportChat
import app.di2.AppSession
import app.files2.ListenerRegistry
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.model.location.SPLocation
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace
import timber.log.Timber

/**
 * kind selects the action. Kinds 3 and 6 and any unlisted kind do nothing. (Kinds 1, 2 and 5 -
 * the description row's photo clicks and the task edit screen's view click, which those classes
 * handle themselves - are built by nothing: left out.)
 */
class MultiActionClickListener(private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                ListenerRegistry.listener?.onTimeInputCanceled()
            }
            3 -> {
                // no action
            }
            4 -> {
                Timber.v("Invoking intercom chat from sync status fragment.")
                // When the Intercom manager is absent or disabled, no chat opens, but the
                // analytics event below is still sent.
                AppSession.getInstance().intercomClient?.let {
                    if (it.isIntercomEnabled()) {
                        val intercom = Intercom.client()
                        val unreadCount = intercom.unreadConversationCount
                        // Unread conversations open the message list. Otherwise a composer opens,
                        // prefilled with the sync error text.
                        if (unreadCount > 0) {
                            intercom.present(IntercomSpace.Messages)
                        } else {

                            val message = "My device has an error syncing"
                            intercom.displayMessageComposer(message)
                        }
                    }
                }
                val location: SPLocation? = AppSession.getInstance().location
                val id = location?.docId()
                val name = location?.name
                // The analytics event needs both a location id and a name; without either it is
                // skipped.
                if (id != null && name != null) {
                    val event = AppEventEnteredIntercomSupportChat(
                        id, name
                    )
                    val syncManager = SharedHelpers.intercomSyncManager
                    // The event is dropped when SharedHelpers.intercomSyncManager is null.
                    if (syncManager != null) {
                        syncManager.registrationSubject.onNext(event)
                    }
                }
            }
            6 -> {
                // no action
            }
            else -> {
                // no action
            }

        }

    }


    private fun ignoreClick(view: View) {}
}
