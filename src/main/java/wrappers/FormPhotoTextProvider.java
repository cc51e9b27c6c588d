package wrappers;

import android.content.Context;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.model.task.form.FormField;

/**
 * Texts of a photo or signature field's display row: no value text while the field holds images
 * (the row shows them), else "no photo" / "no signature".
 */
public final class FormPhotoTextProvider extends FormFieldTextProvider {

    public FormPhotoTextProvider(Context context) {
        super(context);
    }

    @Override
    public CharSequence getValueText(FormField field) {
        if (hasAttachments(field)) {
            return null;
        }
        return context.getString(FormField.FIELD_TYPE_SIGNATURE.equals(field.inputType)
                ? R.string.form_display_no_signature : R.string.form_display_no_photo);
    }
}
