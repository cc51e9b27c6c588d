/*
 * Routes drawer and comments-screen clicks by an integer action type: each listener is built with
 * a target fragment and a code, and onClick switches on that code. Codes 0 to 8 treat the target
 * as a DrawerContentFragment and any other code as a CommentsFragment, so a mismatched pair throws
 * a ClassCastException on click. Most branches either set a navigation mode and call a
 * NavigationDelegate method, or start an activity and then close the drawer through
 * DrawerDelegate. Branches that check the host activity's type do nothing when it does not
 * implement the interface.
 */
package com.obmevia.sightplanmobile.fragments

import android.content.Intent
import android.view.View
import app.buildinfo.ItemCategory
import app.emitters.LoggingAction
import app.session.LogErrorConsumer
import app.voice.RequestValues2
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.activities.VOIPCallActivity
import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity
import com.obmevia.sightplanmobile.interfaces.DrawerDelegate
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanmobile.sites.SiteChooserActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import timber.log.Timber

class DrawerItemClickListener(val target: BaseFragment,
                              val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(actionType) {
            // Codes 0 and 4 run the same steps: switch to the assets mode and show history.
            0 -> (target as DrawerContentFragment).run {
                if (activity is NavigationDelegate) {
                    setNavMode(ItemCategory.ASSETS)
                    (activity as NavigationDelegate).showHistory()
                }
            }

            1 -> (target as DrawerContentFragment).run {
                // Orientation is set before the site chooser is launched, and the drawer is closed
                // afterwards only if the host activity is a DrawerDelegate.
                BaseFragment.setOrientation(true, activity)
                startActivity(Intent(activity, SiteChooserActivity::class.java))

                // Try and close the drawer
                if (activity is DrawerDelegate) {
                    (activity as DrawerDelegate).closeDrawer()
                }
            }

            2 -> (target as DrawerContentFragment).run {
                Timber.v("Hanging up active VOIP call.")
                // Runs only when the voice service state has a value with a request id; otherwise
                // the click does nothing beyond writing the log line.
                viewModel.getVoiceServiceStateUseCase.state.value?.requestId?.let {
                    val requestValues = RequestValues2(it)
                    val completable = Completable.create(androidx.media3.exoplayer.trackselection.SwitchingCallbackAdapter(requestValues, 10))
                    // The subscription is added to the view model's composite disposable, which
                    // ties it to that disposable's lifetime; completion goes to LoggingAction and
                    // errors go to LogErrorConsumer.
                    viewModel.compositeDisposable.add(completable.subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(LoggingAction(12), LogErrorConsumer))
                }
            }

            3 -> (target as DrawerContentFragment).run {
                Timber.v("Navigating to VOIP Call screen.")
                BaseFragment.setOrientation(true, activity)
                // requireActivity throws if the fragment is not attached, whereas the
                // DrawerDelegate check below simply does nothing when activity is null.
                requireActivity().startActivity(Intent(requireActivity(), VOIPCallActivity::class.java))

                // Try and close the drawer
                if (activity is DrawerDelegate) {
                    (activity as DrawerDelegate).closeDrawer()
                }
            }

            4 -> (target as DrawerContentFragment).run {
                if (activity is NavigationDelegate) {
                    setNavMode(ItemCategory.ASSETS)
                    (activity as NavigationDelegate).showHistory()
                }
            }

            5 -> (target as DrawerContentFragment).run {
                if (activity is NavigationDelegate) {
                    setNavMode(ItemCategory.PACKAGES)
                    (activity as NavigationDelegate).showLogin()
                }
            }

            6 -> (target as DrawerContentFragment).run {
                if (activity is NavigationDelegate) {
                    setNavMode(ItemCategory.PEOPLE)
                    (activity as NavigationDelegate).closeScreen()
                }
            }

            7 -> (target as DrawerContentFragment).run {
                val iend = Intent(requireActivity(), EditProfileImageActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK starts the profile image editor as a new task, and this
                // branch does not close the drawer.
                iend.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(iend)
            }

            // Code 8 sets the tasks mode and goes back; any code outside 0 to 8 falls through to
            // the CommentsFragment branch, which navigates back.
            8 -> (target as DrawerContentFragment).run {
                if (activity is NavigationDelegate) {
                    setNavMode(ItemCategory.TASKS)
                    (activity as NavigationDelegate).goBack()
                }
            }
            else -> (target as CommentsFragment).navigateBack()
        }
    }
}
