/*
 * Handles a date chosen in a form's date dialog: it builds an end-of-day timestamp for that date,
 * shows it as a long date in the holder's text input, stores it on the form field as an ISO
 * string, then has the adapter recheck required fields.
 */
package app.completion3;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.obmevia.sightplanlib.model.task.form.FormField;

import app.media2.AppDate;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

public final class FormDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final FormFieldViewHolder owner;
    public final FormField field;

    public FormDateSetListener(FormFieldViewHolder owner, FormField field) {
        super();

        this.owner = owner;
        this.field = field;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        FormFieldViewHolder owner = this.owner;

        // DatePicker months are zero-based, so picking March gives month 2 and withMonthOfYear(3);
        // the time is then moved to the last millisecond of that day.
        final BaseDateTime dateTime = (new DateTime()).withYear(year).withMonthOfYear(month + 1).withDayOfMonth(dayOfMonth).millisOfDay().withMaximumValue();
        final AppDate appDate = new AppDate(dateTime.getMillis());
        owner.getTextInput().setText(AppDate.formatLongDate(AppDate.toDateTime(appDate).millisOfDay().withMaximumValue()));
        field.valueHolder = appDate.formatIso();
        owner.getAdapter().checkRequiredFields();
    }
}
