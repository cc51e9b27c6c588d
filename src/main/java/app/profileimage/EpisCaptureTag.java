package app.profileimage;

import row.BaseRowItem;

public final class EpisCaptureTag extends BaseRowItem {
    /**
     * Every instance passes the same fixed string to BaseRowItem.
     */
    public EpisCaptureTag() {
        super("epis_capture");
    }
}
