/*
 * Dialog button listener that opens ModalTaskDetailActivity with the stored extras, whichever
 * button is clicked.
 */
package app.bindings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obmevia.sightplanmobile.activities.ModalTaskDetailActivity;

public final class TaskDetailLauncher implements DialogInterface.OnClickListener {
    /**
     * Held strongly for as long as the listener lives, so it keeps this activity reachable.
     */
    public final Activity activity;
    public final Bundle extras;

    public TaskDetailLauncher(Activity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent taskLauncher = new Intent(activity, ModalTaskDetailActivity.class);
        // Copies every key from the stored Bundle into the new intent's extras.
        taskLauncher.putExtras(extras);
        activity.startActivity(taskLauncher);
    }
}
