/*
 * Click handler that starts completion of a task from a list row. It finds the Activity behind the
 * clicked view and passes it, with the task id from the rapid-mode settings object, to
 * TaskCompletionLauncher. Both branches of onClick do the same work, so kind does not change the
 * outcome.
 */
package app.tasks.list;

import app.models.RapidModeSettings;
import app.models.TaskCompletionLauncher;

import app.ui.ContextColorResolver;

import android.app.Activity;
import android.view.View;

public final class ItemActionClickListener implements View.OnClickListener {

    public final TaskRowBuilder adapter;
    public final RapidModeSettings data;
    public final int kind;

    public ItemActionClickListener(TaskRowBuilder taskRowBuilder, RapidModeSettings rapidModeSettings, int i) {
        this.kind = i;
        this.adapter = taskRowBuilder;
        this.data = rapidModeSettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                TaskRowBuilder taskRowBuilder = adapter;
                // These getClass calls only check that the builder and its row decorator are
                // non-null, and throw NullPointerException otherwise. The decorator is not used
                // for anything else.
                taskRowBuilder.getClass();
                Activity activity = ContextColorResolver.findActivity(view.getContext());
                RapidModeSettings item = data;
                taskRowBuilder.getRowDecorator().getClass();
                TaskCompletionLauncher.INSTANCE.startCompletion(activity, item.getTaskId());
                return;
            default:
                TaskRowBuilder taskRowBuilder2 = adapter;
                taskRowBuilder2.getClass();
                Activity activity2 = ContextColorResolver.findActivity(view.getContext());
                RapidModeSettings item2 = data;
                taskRowBuilder2.getRowDecorator().getClass();
                TaskCompletionLauncher.INSTANCE.startCompletion(activity2, item2.getTaskId());
                return;
        }
    }
}
