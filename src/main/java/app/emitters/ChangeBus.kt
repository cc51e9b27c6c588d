package app.emitters

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The expand/collapse state of a project's task groups and the stream of its changes. The list
 * flattening (EmitterDispatcher kind 0) fills the system part of [tracker]; a header click changes
 * the user part and pushes the same object again, so the list is built anew.
 */
class ChangeBus {
    @JvmField
    var tracker: GroupExpandCollapseStates = GroupExpandCollapseStates()

    @JvmField
    val changeSubject: PublishSubject<GroupExpandCollapseStates> = PublishSubject.create()

    val state: GroupExpandCollapseStates
        get() = tracker

    val groupStates: GroupExpandCollapseStates
        get() = tracker

    val stateSubject: PublishSubject<GroupExpandCollapseStates>
        get() = changeSubject
}
