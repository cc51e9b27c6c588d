/*
 * Handles the three drawer entries that lead to settings, help or sync status: code 0 opens
 * settings, code 1 opens help, and any other code opens sync status. onClick starts the chosen
 * activity from the target fragment, posts a matching analytics event, and closes the drawer when
 * the host activity is a DrawerDelegate. The event is sent only when both hitServiceName and
 * hitServicePage are non-null and SharedHelpers holds a manager; it is pushed into that manager's
 * registrationSubject.
 */
package com.obmevia.sightplanmobile.fragments

import android.content.Intent
import android.view.View
import app.analytics.event.AppEventEnteredHelpSection
import app.analytics.event.AppEventEnteredSettings
import app.analytics.event.AppEventEnteredSyncStatusDetails
import com.obmevia.sightplanmobile.activities.help.ObmeViaHelpActivity
import com.obmevia.sightplanmobile.activities.settings.SettingsActivity
import com.obmevia.sightplanmobile.interfaces.DrawerDelegate
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanmobile.sync.status.SyncStatusActivity
import timber.log.Timber

class NavigationItemClickListener(val target: DrawerContentFragment,
                                  val hitServiceName: String?,
                                  val hitServicePage: String?,
                                  val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(actionType) {
            0 -> target.run {
                // This branch gets the activity through requireActivity, which throws when the
                // fragment is detached; the other two branches pass activity, which may be null.
                BaseFragment.setOrientation(true, requireActivity())
                val intent = Intent(requireActivity(), SettingsActivity::class.java)
                intent.putExtra("SETTINGS_INTENT_KEY_TO_DISPLAY", "SETTINGS_ROOT")
                requireActivity().startActivity(intent)
                // The event is built only after startActivity, so the screen opens even when no
                // event is posted.
                hitServiceName?.let { name ->
                    hitServicePage?.let { page ->
                        AppEventEnteredSettings(name, page).let { event ->
                            com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.let { manager ->
                                manager.registrationSubject.onNext(event)
                            }
                        }
                    }
                }

                // Try and close the drawer
                if (activity is DrawerDelegate) {
                    (activity as DrawerDelegate).closeDrawer()
                }
            }

            1 -> target.run {
                BaseFragment.setOrientation(true, activity)
                val intent = Intent(requireActivity(), ObmeViaHelpActivity::class.java)
                requireActivity().startActivity(intent)
                // Posted under the same conditions as in the settings branch, but as a
                // help-section event.
                hitServiceName?.let { name ->
                    hitServicePage?.let { page ->
                        AppEventEnteredHelpSection(name, page).let { event ->
                            com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.let { manager ->
                                manager.registrationSubject.onNext(event)
                            }
                        }
                    }
                }

                // Try and close the drawer
                if (activity is DrawerDelegate) {
                    (activity as DrawerDelegate).closeDrawer()
                }
            }

            else -> target.run {
                Timber.v("Navigating to sync status details screen.")
                BaseFragment.setOrientation(true, activity)
                val intent = Intent(requireActivity(), SyncStatusActivity::class.java)
                requireActivity().startActivity(intent)
                // Posted under the same conditions again, this time as a sync-status event.
                hitServiceName?.let { name ->
                    hitServicePage?.let { page ->
                        AppEventEnteredSyncStatusDetails(name, page).let { event ->
                            com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.let { manager ->
                                manager.registrationSubject.onNext(event)
                            }
                        }
                    }
                }

                // Try and close the drawer
                if (activity is DrawerDelegate) {
                    (activity as DrawerDelegate).closeDrawer()
                }
            }
        }
    }
}
