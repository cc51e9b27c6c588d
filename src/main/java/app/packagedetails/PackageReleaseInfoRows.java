/*
 * Row item keyed "package-release-info-rows" that only adds the Context it was built with to
 * BaseRowItem.
 */
package app.packagedetails;

import android.content.Context;

import app.rows.BaseRowItem;

public final class PackageReleaseInfoRows extends BaseRowItem {
    public final Context context;

    public PackageReleaseInfoRows(Context context) {
        super("package-release-info-rows");
        this.context = context;
    }
}
