package app.taskedit

import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import org.json.JSONObject

/**
 * Fragment that can be used to complete a completable item.
 * Extend this fragment to get orientation locking, the completion mode argument and completion callbacks.
 */
abstract class CompletableEditFragment : BaseFragment() {

    //Callbacks for when editing a task
    var taskEditCompleteListener: TaskEditCompleteListener? = null

    /**
     * Every instance starts in StandardClose mode, so the argument is present unless a later call
     * overwrites it.
     */
    init {
        setEditMode(CompletionMode.StandardClose)
    }

    open fun onRelease() {
        //Do nothing
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subclass cleanup in onRelease runs after the base class has finished its own destroy
        // work.
        onRelease()
    }

    fun lockOrientation() {
        val activity = requireActivity()
        if (activity is ActionBarActivityBase) {
            // Only ActionBarActivityBase hosts get their orientation locked; other activities are
            // left unchanged.
            activity.requestedOrientation = activity.determineOrientation(true)
        }
    }

    /**
     * Creates the extra details needed to complete the task
     *
     * @return JSON details needed to complete the task.
     */
    abstract fun toJson(): JSONObject?

    //Stores the completion mode in the fragment arguments.
    fun setEditMode(editMode: CompletionMode) {
        // Stored by enum name, so reading it back needs a name that still exists in
        // CompletionMode.
        wrappedArguments().putString("completionMode", editMode.name)
    }

}
