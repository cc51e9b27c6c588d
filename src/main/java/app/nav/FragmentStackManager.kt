/*
 * Applies navigation requests to one FragmentManager and container view. postStackOp drops
 * requests once the manager is destroyed or has saved its state, then runs applyStackOp on the
 * main thread, either at once or through the main-looper handler. applyStackOp picks a branch by
 * the request's type and makes each change through runTransaction, which commits and then flushes
 * pending transactions so the stack is settled before the next step. getTopFragment finds the
 * current fragment by back-stack entry name, which matches the tag used when fragments are added.
 */
package app.nav

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.nav.NavigationRequest
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable
import timber.log.Timber

/**
 * Handles operations on a [FragmentManager]
 */
class FragmentStackManager(childFragmentManager: FragmentManager, @JvmField val containerId: Int) {
    @JvmField
    val fragmentManager: FragmentManager = childFragmentManager
    /**
     * Bound to the main looper, so operations posted from other threads run on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Determines whether the back stack has fragments in it
     *
     * @return `true` if there are fragments in the back stack or `false` if not
     */
    fun hasBackStack(): Boolean = fragmentManager.backStackEntryCount > 0

    /**
     * Only the six request types below do anything; any other request is ignored. Pops use
     * popBackStackImmediate, so each pop is finished before the next count check.
     */
    fun applyStackOp(op: NavigationRequest) {
        if (op is FlaggedFragmentScreen) {
            runTransaction(fragmentManager) { ft, _ ->
                ft.applyAnimations(op)
                // Hide the current top fragment only if requested
                if (op.retain) {
                    // The top fragment is hidden, not removed, so it keeps its state, and popping
                    // this entry reverses the hide.
                    getTopFragment()?.let { topFragment ->
                        ft.hide(topFragment)
                    }
                }
                // One tag names both the fragment and its back-stack entry, which is what lets
                // getTopFragment find it by the entry's name.
                val tag = op.shareTextButton as String?
                ft.add(containerId, op.fragment, tag).addToBackStack(tag)
            }
        } else if (op is FragmentScreen) {
            // Clear the back stack before the fragment becomes the new root
            while (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStackImmediate()
            }

            runTransaction(fragmentManager) { ft, _ ->
                ft.applyAnimations(op)
                // replace is not added to the back stack, so after the loop above this fragment is
                // a root that back navigation cannot pop.
                ft.replace(containerId, op.fragment, op.shareTextButton as String?)
            }
        } else if (op is ShowFragmentRequest) {
            // With entries on the stack this goes back one step; with none, the top fragment is
            // removed in a transaction with no back-stack entry.
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStackImmediate()
            } else {
                getTopFragment()?.let { fragment ->
                    runTransaction(fragmentManager, RemoveFragmentOp(fragment, 0))
                }
            }
        } else if (op is ErrorConsumer) {
            while (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStackImmediate()
            }

            // After the pops, only fragments never added to the back stack are left, and each is
            // removed in its own committed transaction.
            fragmentManager.fragments.forEach { existingFragment ->
                if (existingFragment != null) {
                    runTransaction(fragmentManager, RemoveFragmentOp(existingFragment, 1))
                }
            }
        } else if (op is FormFieldUpdate) {
            // Hides the top fragment without a back-stack entry; the EditablePreviewObserver
            // branch shows it again.
            runTransaction(fragmentManager) { ft, _ ->
                ft.applyAnimations(op)
                getTopFragment()?.let { topFragment ->
                    ft.hide(topFragment)
                }
                // runTransaction casts the lambda's result to FragmentTransaction, so the
                // transaction must be returned even when nothing is added.
                ft
            }
        } else if (op is EditablePreviewObserver) {
            runTransaction(fragmentManager) { ft, _ ->
                ft.applyAnimations(op)
                getTopFragment()?.let { topFragment ->
                    ft.show(topFragment)
                }
                ft
            }
        }
    }

    fun postStackOp(stackOp: NavigationRequest) =
        handler.run {
            // Operations are skipped once the manager is destroyed or its state is saved
            val isNotInSaveableState = fragmentManager.isDestroyed || fragmentManager.isStateSaved
            if (!isNotInSaveableState) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // Already on the main thread, apply right away
                    applyStackOp(stackOp)
                } else {
                    // Not on the main thread, post the operation to it
                    post(DispatchRunnable(20, this@FragmentStackManager, stackOp))
                }
            }
        }

    /**
     * Examples: no back stack and one fragment gives that fragment; no back stack and two
     * fragments gives null; three entries give the fragment tagged with the third entry's name, or
     * null if no fragment has that tag.
     */
    fun getTopFragment(): Fragment? {
        val fragments = if (fragmentManager.backStackEntryCount == 0) fragmentManager.fragments else null

        return (if (fragments != null && fragments.size == 1) {
            fragments[0]
        } else null) ?: try {
            if (fragmentManager.backStackEntryCount == 0) {
                null
            } else {
                val topFragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name
                fragmentManager.findFragmentByTag(topFragmentName)
            }
        } catch (e: Exception) {
            Timber.e(e, "Could not find backstack")
            // A failure to read the entry is logged and treated as having no top fragment.
            null
        }
    }

    /**
     * Does nothing when the request has no animations. Otherwise all four are set, so popping the
     * entry plays popEnter and popExit.
     */
    private fun FragmentTransaction.applyAnimations(op: NavigationRequest) {
        (op.listeners as FragmentTransitionAnimations?)?.let {
            setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit)
        }
    }

    companion object {
        /**
         * Runs [function] on a new transaction, commits the transaction it returns
         * and executes the pending transactions.
         */
        @JvmStatic
        fun runTransaction(fragmentManager: FragmentManager, function: (FragmentTransaction, FragmentManager) -> Any?) {
            // Each call uses a new transaction, so one call commits one set of changes.
            val fragmentTransaction = fragmentManager.beginTransaction()
            (function.invoke(fragmentTransaction, fragmentManager) as FragmentTransaction).commit()

            try {
                // Runs the commit now instead of on a later main-thread pass, so back-stack counts
                // and getTopFragment see the result at once. An IllegalStateException here is
                // logged and reported as non-fatal, not rethrown.
                fragmentManager.executePendingTransactions()
            } catch (e: IllegalStateException) {
                Timber.e(e, "FragmentManager could not execute pending fragment transactions.")
                SPNonFatalExceptionLogger.logException(e)
            }
        }
    }
}
