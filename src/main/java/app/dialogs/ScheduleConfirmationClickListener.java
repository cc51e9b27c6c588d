package app.dialogs;

import android.content.DialogInterface;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialog;

/**
 * One listener class serves six dialog actions. choice is fixed at construction and selects the
 * ScheduleConfirmationDialog handler.
 */
public final class ScheduleConfirmationClickListener implements DialogInterface.OnClickListener
{
    public final int choice;
    public final ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs args;

    public ScheduleConfirmationClickListener(final ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs args, final int choice)
    {
        this.choice = choice;
        this.args = args;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
       switch (choice)
       {
            case 0:
                ScheduleConfirmationDialog.onTaskAndProjectConfirmed(this.args, dialog, which);
                break;
            case 1:
                ScheduleConfirmationDialog.onTaskAndProjectCancelled(this.args, dialog, which);
                break;
            case 2:
                ScheduleConfirmationDialog.onAllTasksAndProjectConfirmed(this.args, dialog, which);
                break;
            case 3:
                ScheduleConfirmationDialog.onAllTasksAndProjectCancelled(this.args, dialog, which);
                break;
            case 4:
                ScheduleConfirmationDialog.onProjectAllTasksConfirmed(this.args, dialog, which);
                break;
            // Every choice outside 0 to 4, including negative values, ends up in
            // onProjectConfirmed.
            default:
                ScheduleConfirmationDialog.onProjectConfirmed(this.args, dialog, which);
                break;
       }
    }
}
