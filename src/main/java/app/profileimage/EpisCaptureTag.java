/*
 * A row item that passes the fixed tag "epis_capture" to BaseRowItem.
 */
package app.profileimage;

import app.rows.BaseRowItem;

public final class EpisCaptureTag extends BaseRowItem {
    public EpisCaptureTag() {
        super("epis_capture");
    }
}
