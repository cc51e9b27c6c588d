package app.packagedetails;

import android.content.Context;

import app.epoxy.rows.MaterialTwoLineViewModel;

import app.rows.BaseRowItem;

public final class PackageInfoRows extends BaseRowItem {
    public final Context context;

    public PackageInfoRows(Context context) {
        super("package-info-rows");
        this.context = context;
    }

    /**
     * The id is the fixed prefix plus rowKey, so "carrier" gives
     * "package-details-package-info-carrier". Equal rowKey values therefore give equal ids.
     */
    public static MaterialTwoLineViewModel createInfoSection(String rowKey) {
        MaterialTwoLineViewModel materialTwoLineViewModel = new MaterialTwoLineViewModel();
        materialTwoLineViewModel.setIdFromText("package-details-package-info-".concat(rowKey));
        return materialTwoLineViewModel;
    }
}
