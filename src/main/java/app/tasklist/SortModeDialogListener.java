/*
 * Applies a sort choice from a list dialog. The clicked index picks a SortingEnums.SortMode by
 * declaration order, the mode is written into settings obtained from mutateSettings, the settings
 * go back through updateSettings, and the dialog closes.
 */
package app.tasklist;

import android.content.DialogInterface;

import app.filtering.TaskFilterHolder;

import com.obmevia.sightplanlib.model.task.SortingEnums;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

public final class SortModeDialogListener implements DialogInterface.OnClickListener
{
    public final TaskFilterHolder presenter;

    public SortModeDialogListener(TaskFilterHolder presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        TaskFilterHolder presenter = this.presenter;
        TaskFilterSettings settings = presenter.settings.mutateSettings();
        // The dialog items must match the enum order; an index outside 0 to count minus 1, such as
        // a button's negative constant, throws ArrayIndexOutOfBoundsException.
        settings.setSortMode(SortingEnums.SortMode.values()[which]);
        presenter.updateSettings(settings);
        dialog.dismiss();
    }
}
