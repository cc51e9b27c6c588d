/*
 * Click handler for a task row that either shows the more-actions dialog or opens the task editor
 * for schedule editing. Kind 0 builds a MoreActionDialogFragment, puts the row's id in its
 * arguments and shows it on the MainActivity's fragment manager. Any other kind looks the id up in
 * ModelProvider, asks TaskEditActivity for a ScheduleRoot edit intent and starts that intent for a
 * result.
 */
package app.tasks.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.tasks.AssetItem;

import app.ui.ContextColorResolver;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.activities.MainActivity;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity;
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.MoreActionDialogFragment;

public final class ScheduleClickListener implements View.OnClickListener {

    public final TaskRowBuilder adapter;
    public final AssetItem holder;
    public final int kind;

    public ScheduleClickListener(TaskRowBuilder taskRowBuilder, AssetItem assetItem, int i) {
        this.kind = i;
        this.adapter = taskRowBuilder;
        this.holder = assetItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                adapter.getClass();
                // The cast requires the clicked view to sit inside a MainActivity; any other
                // Activity throws ClassCastException.
                MainActivity mainActivity = (MainActivity) ContextColorResolver.findActivity(view.getContext());
                mainActivity.getClass();
                MoreActionDialogFragment moreActionDialogFragment = new MoreActionDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("PROGRESS_ITEM_ID_BUNDLE_KEY", holder.id);
                moreActionDialogFragment.setArguments(bundle);
                moreActionDialogFragment.show(mainActivity.getSupportFragmentManager(), MoreActionDialogFragment.class.getSimpleName());
                return;
            default:
                adapter.getClass();
                Activity activity = ContextColorResolver.findActivity(view.getContext());
                Intent startTaskEdit = TaskEditActivity.startTaskEdit(activity, (SPProgressItem) ModelProvider.modelForId(holder.id), TaskEditActivity.EditType.ScheduleRoot, Boolean.TRUE);
                if (startTaskEdit != null) {
                    // The request code comes from the intent's REQUEST_CODE extra and is -1 when
                    // that extra is absent. A null intent launches nothing.
                    activity.startActivityForResult(startTaskEdit, startTaskEdit.getIntExtra("REQUEST_CODE", -1));
                    return;
                }
                return;
        }
    }
}
