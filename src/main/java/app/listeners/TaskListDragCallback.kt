/*
 * Handles drag-to-reorder of task rows in an Epoxy-backed RecyclerView: rows move only up or down.
 * When a row is picked up, onSelectedChanged stores its holder and adapter position. When it is
 * dropped, the same method finds the row's new index in the controller's current models. If the
 * index changed, it looks up the row's SectionRange in the page controller's section info and runs
 * a TaskReprioritizeAction on the IO scheduler, tracked by the controller's composite disposable.
 * The holder and position fields carry state from pick-up to drop, so a drag start must be
 * recorded before its drop can reorder anything.
 */
package app.listeners

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.emitters.LoggingAction
import app.paging.SectionRange
import app.status.ActionRunnable
import app.tasks.ReprioritizeErrorConsumer
import app.tasks.TaskReprioritizeAction
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelTouchCallback
import com.airbnb.epoxy.EpoxyViewHolder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class TaskListDragCallback(
    val controller: EpoxyTaskListController,
    val listController: EpoxyTaskListController
) : EpoxyModelTouchCallback<TaskListRowModel>(controller, TaskListRowModel::class.java) {

    /**
     * Used to check each selected or drawn holder's model before it is cast; any other model type
     * throws IllegalStateException.
     */
    val modelClass = TaskListRowModel::class.java

    /** Rows are dragged up and down to reorder them; they are not swiped away here. */
    override fun getMovementFlagsForModel(model: TaskListRowModel?, adapterPosition: Int): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * Holder and position fields persist between the pick-up call and the drop call; -1 marks an
     * unset position, and the drop branch rejects any negative index.
     */
    var draggedViewHolder: EpoxyViewHolder? = null
    var swipedViewHolder: EpoxyViewHolder? = null
    var dragStartPosition: Int = -1
    var dragEndPosition: Int = -1

    // called when a touched row is released
    override fun clearView(recyclerView: RecyclerView, viewHolder: EpoxyViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // Runs 300 ms after release, after the superclass has cleared the row; the runnable
        // receives this callback and the list.
        recyclerView.postDelayed(ActionRunnable(5, this, recyclerView), 300)
    }

    // called while a row is drawn during a drag or swipe
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: EpoxyViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val model = viewHolder.model
        if (!modelClass.isInstance(model)) {
            throw IllegalStateException("A model was selected that is not a valid target: " + model.javaClass)
        }
        var swipeProgress: Float
        val maxUp = viewHolder.itemView.height
        // Progress follows whichever axis moved further, divided by the row's width or height. For
        // example, dY 60 and dX 10 on a 120 px row gives 0.5.
        swipeProgress = if (Math.abs(dX) > Math.abs(dY)) {
            dX / viewHolder.itemView.width
        } else {
            dY / maxUp
        }
        // Clamped to the range -1 to 1, so dY -300 on a 120 px row (-2.5) becomes -1.
        swipeProgress = max(-1f, min(1f, swipeProgress))
    }

    // called when a row is picked up for a drag / swipe, or with null when it is dropped
    override fun onSelectedChanged(viewHolder: EpoxyViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null) {
            val model = viewHolder.model
            if (!modelClass.isInstance(model)) {
                throw IllegalStateException("A model was selected that is not a valid target: " + model.javaClass)
            }
            (viewHolder.itemView.parent as RecyclerView).setTag(R.id.isDragging_tag, true)
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                swipedViewHolder = viewHolder
                val adapterPosition = viewHolder.adapterPosition
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                draggedViewHolder = viewHolder
                val adapterPosition = viewHolder.adapterPosition
                Timber.w("--- started drag :: %s", adapterPosition)
                // The start index is the adapter position at pick-up and is compared with the
                // model index found at drop.
                dragStartPosition = adapterPosition
            }
        } else {
            // A null holder means the row was dropped. Only a recorded drag runs the reorder
            // logic; a recorded swipe just releases its holder.
            if (draggedViewHolder != null) {
                val model = draggedViewHolder!!.model
                val itemView = draggedViewHolder!!.itemView
                val progressModel = model as TaskListRowModel
                val models = controller.currentModelsReference
                if (models == null) {
                    Timber.e("We are somehow dragging a list without models set... I can't even")
                } else {
                    // Yields -1 if the task is not in the current models, which sends the drop to
                    // the invalid-position branch.
                    dragEndPosition = models.indexOf(progressModel.task)
                    Timber.w("--- drag ended :: %s", dragEndPosition)

                    // safety / sanity checks on the indexes
                    if (dragEndPosition >= 0
                        && dragStartPosition >= 0
                    ) {

                        // if there's no change, we're done
                        if (dragEndPosition == dragStartPosition) {
                            // Equal indices mean the row landed where it started, so no
                            // reprioritize work is scheduled.
                            Timber.v(
                                "No change in drag position (%d, %d)",
                                dragEndPosition,
                                dragStartPosition
                            )
                        } else {
                            // The task list's page controller holds the section ranges; the
                            // controller's disposables hold the reorder.
                            val startPosition = dragStartPosition
                            val endPosition = dragEndPosition
                            val sectionId = progressModel.task.sectionId
                            // A null page controller also gives null here, so the drop is only
                            // logged.
                            val sectionInfo = controller.taskListAdapterProvider.pageController?.sectionInfo
                            if (sectionInfo == null) {
                                Timber.w("No section info or query rows - cannot re-prioritize list")
                            } else {
                                // look up the section the dragged row belongs to
                                val section = try {
                                    // A missing section throws inside the try block, and so does a
                                    // failed cast. Both are caught and turned into null, so the
                                    // drop is only logged and nothing is reordered.
                                    sectionInfo.sections.get(sectionId) as SectionRange?
                                        ?: throw IllegalStateException("No section for sectionId ($sectionId)")
                                } catch (e: Exception) {
                                    Timber.e(e, "Cannot process drag / drop - failed to lookup row section")
                                    null
                                }
                                if (section != null) {
                                    val disposables = controller.compositeDisposable
                                    if (disposables != null) {
                                        // The reorder runs off the main thread. Adding it to the
                                        // controller's disposables ties its lifetime to them, and
                                        // if they are null nothing runs.
                                        val completable = Completable.fromAction(
                                            TaskReprioritizeAction(sectionInfo, section, startPosition, endPosition)
                                        )
                                        disposables.add(
                                            completable.subscribeOn(Schedulers.io())
                                                .subscribe(LoggingAction(4), ReprioritizeErrorConsumer.instance)
                                        )
                                    }
                                }
                            }

                            // Positions are reset after any changed-position drop, whether or not
                            // a reorder was scheduled.
                            dragStartPosition = -1
                            dragEndPosition = -1
                        }
                    } else {
                        Timber.e(
                            "Invalid start/end drag positions: start=%s end=%s",
                            dragStartPosition,
                            dragEndPosition
                        )
                    }
                }
                // Cleared on every drop so a later null call cannot reuse this holder.
                draggedViewHolder = null
            } else if (swipedViewHolder != null) {
                val itemView = swipedViewHolder!!.itemView
                swipedViewHolder = null
            }
        }
    }

    override fun interpolateOutOfBoundsScroll(
        recyclerView: RecyclerView,
        viewSize: Int,
        viewSizeOnScreen: Int,
        deltaDistance: Int,
        duration: Long
    ): Int {
        // Speeds up edge auto-scroll by scaling the superclass step by 1.5 and rounding; for
        // example, a 20 px step becomes 30 px.
        return (super.interpolateOutOfBoundsScroll(
            recyclerView,
            viewSize,
            viewSizeOnScreen,
            deltaDistance,
            duration
        ) * 1.5f).roundToInt()
    }
}
