/*
 * Pairs a form's full field list with the one field that changed.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormField

data class FormFieldUpdate(
        @JvmField val formFields: ArrayList<FormField>,
        @JvmField val changedField: FormField
)
