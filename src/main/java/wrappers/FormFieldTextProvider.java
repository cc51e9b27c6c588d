package wrappers;

import android.content.Context;

import app.attachment.video.FieldLabelProvider;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.model.task.form.FormField;
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;

import java.util.ArrayList;

/**
 * The texts of a completed form field's display row: its title (the field's name) and its value
 * as text. A null value text means the row shows the field's media instead (its attachments).
 */
public class FormFieldTextProvider extends FieldLabelProvider {
    public final Context context;

    public FormFieldTextProvider(Context context) {
        super(context);
        this.context = context;
    }

    public CharSequence getTitle(FormField field) {
        return field.displayName();
    }

    /**
     * Selections show their choices' names (several joined by ", "), text, number, date and
     * currency fields their value, and audio fields nothing while they hold a recording. An
     * unanswered field shows the "not answered" text.
     */
    public CharSequence getValueText(FormField field) {
        String inputType = field.inputType == null ? "" : field.inputType;
        switch (inputType) {
            case FormField.FIELD_TYPE_AUDIO:
                return hasAttachments(field) ? null : context.getString(R.string.form_display_no_audio);
            case FormField.FIELD_TYPE_SINGLE_SELECTION: {
                SelectionChoice choice = field.selectionTemplate == null ? null : field.selectionTemplate.getChoice(field.value);
                return choice == null ? notAnswered() : choice.displayName();
            }
            case FormField.FIELD_TYPE_MULTI_SELECTION: {
                StringBuilder names = new StringBuilder();
                ArrayList values = field.values;
                if (values != null && field.selectionTemplate != null) {
                    for (Object value : values) {
                        SelectionChoice choice = field.selectionTemplate.getChoice((String) value);
                        if (choice == null) continue;
                        if (names.length() > 0) names.append(", ");
                        names.append(choice.displayName());
                    }
                }
                return names.length() == 0 ? notAnswered() : names.toString();
            }
            default:
                return field.value == null || field.value.isEmpty() ? notAnswered() : field.value;
        }
    }

    protected final CharSequence notAnswered() {
        return context.getString(R.string.form_display_no_answer);
    }

    protected static boolean hasAttachments(FormField field) {
        return field.attachmentIds != null && !field.attachmentIds.isEmpty();
    }
}
