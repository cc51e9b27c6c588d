/*
 * Reacts to values emitted to it. Kind 0 takes a FormFieldUpdate and refreshes the adapter row of
 * the changed field. Other kinds take a Boolean and report the start or end of an edit to the item
 * state listener.
 */
package app.completion3;

import io.reactivex.rxjava3.functions.Consumer;

public final class TaskEditConsumer implements Consumer {
    public final int kind;
    public final FormFieldAdapter owner;
    public TaskEditConsumer(FormFieldAdapter owner, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object update) {
        int index;
        switch (this.kind) {
            case 0:
                FormFieldUpdate update2 = (FormFieldUpdate) update;
                FormFieldAdapter owner1 = this.owner;
                // If changedField is not in formFields, indexOf returns -1 and that value goes to
                // notifyItemChanged unchanged.
                index = update2.formFields.indexOf(update2.changedField);
                owner1.notifyItemChanged(index);
                break;
            default:
                if ((Boolean) update) {
                    this.owner.getItemStateListener().onEditStarted();
                } else {
                    this.owner.getItemStateListener().onEditFinished();
                }
        }
    }
}
