package app.dialogs;

import android.content.DialogInterface;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialog;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialogEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType;

import org.greenrobot.eventbus.EventBus;

/**
 * One listener class serves six dialog actions. choice is fixed at construction and selects the
 * ScheduleConfirmationDialog button action: each posts its ScheduleConfirmationDialogEvent with
 * the pending schedule on the default EventBus, as the dialog's own buttons do.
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
                post(ScheduleEventType.TASK_AND_PROJECT);
                break;
            case 1:
                post(ScheduleEventType.CANCEL);
                break;
            case 2:
                post(ScheduleEventType.ALL_TASKS_AND_PROJECT);
                break;
            case 3:
                post(ScheduleEventType.CANCEL);
                break;
            case 4:
                post(ScheduleEventType.ALL_TASKS_AND_PROJECT);
                break;
            // Every choice outside 0 to 4, including negative values, ends up in
            // the project dialog's PROJECT event.
            default:
                post(ScheduleEventType.PROJECT);
                break;
       }
    }

    private void post(final ScheduleEventType type)
    {
        EventBus.getDefault().post(new ScheduleConfirmationDialogEvent(type, this.args.getPendingSchedule()));
    }
}
