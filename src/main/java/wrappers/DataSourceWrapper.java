package wrappers;

import app.completion2.ChildAssetTypeFilter;
import app.costs.list.CompletionCostEntryConverter;

import android.content.Context;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.model.task.form.FormField;

/**
 * Texts of a rating field's display row in one completion (completionId): no value text once a
 * choice is rated (the row shows the rating), else "not rated". completionHelper builds the
 * rating's media and cost rows.
 */
public final class DataSourceWrapper extends FormFieldTextProvider {
    public final String completionId;
    public final ChildAssetTypeFilter completionHelper;

    /**
     * The context goes to the superclass. Every instance builds its own helper from the cost
     * converter.
     */
    public DataSourceWrapper(CompletionCostEntryConverter dataSource, Context context, String completionId) {
        super(context);
        this.completionId = completionId;
        this.completionHelper = new ChildAssetTypeFilter(dataSource);
    }

    @Override
    public CharSequence getValueText(FormField field) {
        if (field.value != null && !field.value.isEmpty()) {
            return null;
        }
        return context.getString(R.string.form_display_no_rating);
    }
}
