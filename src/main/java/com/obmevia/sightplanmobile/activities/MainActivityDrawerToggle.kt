package com.obmevia.sightplanmobile.activities

import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout

import app.analytics.event.AppEventEnteredSidebar
import app.di2.AppSession

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbPollWorker
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.R

import timber.log.Timber

/* Drawer toggle that updates MainActivity when the navigation drawer opens or closes */
class MainActivityDrawerToggle(val activity: MainActivity, actionBar: MainActivity, layout: DrawerLayout) :
    ActionBarDrawerToggle(
        actionBar,
        layout,
        R.string.obmevia_drawer_open,
        R.string.obmevia_drawer_close
    ) {

    /** Called when a drawer has settled in a completely closed state.  */
    override fun onDrawerClosed(view: View) {
        // The toolbar and menu are refreshed before any queued task runs.
        activity.refreshToolbar()
        activity.supportInvalidateOptionsMenu()

        //Run through any queued up tasks that should occur when the drawer closes, then clear them from the list
        if (activity.drawerClosedTasks.size > 0) {
            // Each entry is cast to Runnable. The list is cleared only after every task has run,
            // so a task that throws leaves the whole list queued for the next close.
            for (i in activity.drawerClosedTasks.indices) {
                val task = activity.drawerClosedTasks[i] as Runnable
                task.run()
            }
            activity.drawerClosedTasks.clear()
        }
    }

    /** Called when a drawer has settled in a completely open state.  */
    override fun onDrawerOpened(view: View) {
        // The sidebar event is sent only when the session has a location with both a docId and a
        // name.
        val location: SPLocation? = AppSession.getInstance().location
        var locationId: String? = null
        if (location != null) {
            locationId = location.docId()
        }
        var locationName: String? = null
        if (location != null) {
            locationName = location.name
        }

        if (locationId != null && locationName != null) {
            val eventEnteredSidebar = AppEventEnteredSidebar(locationId, locationName)
            com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.registrationSubject?.onNext(eventEnteredSidebar)
        }

        // Start a DoNotDisturbPollWorker, stopping and replacing any one that already exists
        if(activity.doNotDisturbPollWorker == null) {
            activity.doNotDisturbPollWorker = DoNotDisturbPollWorker(AppSession.getInstance().user!!.document!!.id, false)
            activity.doNotDisturbPollWorker!!.start()
        } else {
            Timber.w("Poll worker already exists, stopping previous and recreating")
            // The old worker is stopped before its reference is replaced, because once overwritten
            // nothing could stop it. At most one worker started here polls at a time.
            activity.doNotDisturbPollWorker!!.stop()
            activity.doNotDisturbPollWorker = DoNotDisturbPollWorker(AppSession.getInstance().user!!.document!!.id, false)
            activity.doNotDisturbPollWorker!!.start()
        }

        activity.supportInvalidateOptionsMenu()
    }
}
