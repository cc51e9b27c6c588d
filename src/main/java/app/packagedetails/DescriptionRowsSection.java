/*
 * Row item keyed "description-rows" that only adds the Context it was built with to BaseRowItem.
 */
package app.packagedetails;

import android.content.Context;

import app.rows.BaseRowItem;

public final class DescriptionRowsSection extends BaseRowItem {
    public final Context context;

    public DescriptionRowsSection(Context context) {
        super("description-rows");
        this.context = context;
    }
}
