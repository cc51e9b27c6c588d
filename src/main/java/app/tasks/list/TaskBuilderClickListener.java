/*
 * Click handler that starts completion of a task from a task list row. It finds the Activity
 * behind the clicked view and passes it, with the holder's task id, to TaskCompletionLauncher.
 * Both branches of onClick are identical, so kind has no effect on what happens.
 */
package app.tasks.list;

import app.models.IvrCallerAttributes;
import app.models.TaskCompletionLauncher;

import app.ui.ContextColorResolver;

import android.app.Activity;
import android.view.View;

import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.TaskListItemBuilder;

public final class TaskBuilderClickListener implements View.OnClickListener {

    public final TaskListItemBuilder builder;
    public final IvrCallerAttributes holder;
    public final int kind;

    public TaskBuilderClickListener(TaskListItemBuilder taskListItemBuilder, IvrCallerAttributes ivrCallerAttributes, int i) {
        this.kind = i;
        this.builder = taskListItemBuilder;
        this.holder = ivrCallerAttributes;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                TaskListItemBuilder taskListItemBuilder = builder;
                // These getClass calls only check that the builder and its tag loader are
                // non-null, and throw NullPointerException otherwise. The tag loader is not used
                // for anything else.
                taskListItemBuilder.getClass();
                Activity activity = ContextColorResolver.findActivity(view.getContext());
                IvrCallerAttributes item = holder;
                taskListItemBuilder.getTagLoader().getClass();
                TaskCompletionLauncher.INSTANCE.startCompletion(activity, item.getTaskId());
                return;
            default:
                TaskListItemBuilder taskListItemBuilder2 = builder;
                taskListItemBuilder2.getClass();
                Activity activity2 = ContextColorResolver.findActivity(view.getContext());
                IvrCallerAttributes item2 = holder;
                taskListItemBuilder2.getTagLoader().getClass();
                TaskCompletionLauncher.INSTANCE.startCompletion(activity2, item2.getTaskId());
                return;
        }
    }
}
