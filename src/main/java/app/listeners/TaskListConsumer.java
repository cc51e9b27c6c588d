/*
 * RxJava consumer that passes each emitted value to a static handler on the task list controller.
 * Kind 0 treats the value as a PageResult; any other kind treats it as a SectionInfo row total.
 */
package app.listeners;

import app.paging.PageResult;
import app.paging.SectionInfo;

import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController;

import io.reactivex.rxjava3.functions.Consumer;

public final class TaskListConsumer implements Consumer {
    public final int kind;
    public final EpoxyTaskListController controller;

    public TaskListConsumer(EpoxyTaskListController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        // The cast follows the kind, so an emission of the other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                EpoxyTaskListController.onPageResult(this.controller, (PageResult) value);
                return;
            default:
                EpoxyTaskListController.onTotalAvailableRowsUpdate(this.controller, (SectionInfo) value);
                return;
        }
    }
}
