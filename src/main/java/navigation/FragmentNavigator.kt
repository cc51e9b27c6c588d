/*
 * Turns each FragmentCommand into one fragment transaction on the container. Show commands detach
 * the current fragment and attach a cached one or add the given one; replace and the three state
 * commands replace the container's content under a tag, building a StateFragment when the command
 * carries no fragment; blank removes the current fragment. Every transaction applies the command's
 * animations first and is committed allowing state loss.
 */
package navigation

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one fragment at a time in a container view of a fragment manager, as commanded.
 */
class FragmentNavigator(val fragmentManager: FragmentManager, private val containerId: Int) {

    /**
     * The fragment currently in the container, or null when it is empty.
     */
    fun currentFragment(): Fragment? = fragmentManager.findFragmentById(containerId)

    fun execute(command: FragmentCommand) {
        when (command) {
            is ShowFragmentCommand -> show(command)
            is ReplaceFragmentCommand -> replace(command.fragment!!, command.tag, command.animations)
            is ShowBlankCommand -> clear(command.animations)
            is ShowProgressCommand -> replace(command.fragment ?: StateFragment.newInstance(true), TAG_PROGRESS, command.animations)
            is ShowEmptyStateCommand -> replace(command.fragment ?: StateFragment.newInstance(false), TAG_EMPTY, command.animations)
            is ShowErrorCommand -> replace(command.fragment ?: StateFragment.newInstance(false), TAG_ERROR, command.animations)
        }
    }

    private fun show(command: ShowFragmentCommand) {
        // Only a cached command looks for an earlier fragment under the tag; otherwise the given
        // fragment is added anew.
        val existing = if (command.cached) fragmentManager.findFragmentByTag(command.tag) else null
        val transaction = fragmentManager.beginTransaction()
        command.animations?.let { transaction.setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit) }
        // Detaching instead of removing keeps the old fragment in the manager, so a later cached
        // show can attach it again; the fragment about to be shown is left alone.
        currentFragment()?.let { if (it !== existing) transaction.detach(it) }
        if (existing != null) {
            transaction.attach(existing)
        } else {
            // Without a cached fragment the command's own fragment is required, and it is added
            // under the tag so a later cached show can find it.
            transaction.add(containerId, command.fragment!!, command.tag)
        }
        // Allowing state loss lets a command run after the host's state is saved, at the cost that
        // such a change may be lost if the host is recreated.
        transaction.commitAllowingStateLoss()
    }

    private fun replace(fragment: Fragment, tag: String, animations: FragmentAnimations?) {
        val transaction = fragmentManager.beginTransaction()
        animations?.let { transaction.setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit) }
        transaction.replace(containerId, fragment, tag)
        transaction.commitAllowingStateLoss()
    }

    private fun clear(animations: FragmentAnimations?) {
        // An empty container means nothing to remove, so no transaction is begun.
        val current = currentFragment() ?: return
        val transaction = fragmentManager.beginTransaction()
        animations?.let { transaction.setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit) }
        transaction.remove(current)
        transaction.commitAllowingStateLoss()
    }

    /** The loading, empty and error states: a centred progress indicator or an empty frame. */
    class StateFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val frame = FrameLayout(inflater.context)
            // Only a true argument adds the progress bar; the empty and error states show a blank
            // frame.
            if (arguments?.getBoolean(ARG_PROGRESS) == true) {
                frame.addView(ProgressBar(inflater.context),
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            return frame
        }

        companion object {
            private const val ARG_PROGRESS = "progress"

            fun newInstance(progress: Boolean): StateFragment =
                StateFragment().apply { arguments = Bundle().apply { putBoolean(ARG_PROGRESS, progress) } }
        }
    }

    companion object {
        private const val TAG_PROGRESS = "navigator_progress"
        private const val TAG_EMPTY = "navigator_empty"
        private const val TAG_ERROR = "navigator_error"
    }
}
