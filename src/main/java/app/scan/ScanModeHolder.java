/*
 * One shared AssetAttachmentViewData value, exposed as INSTANCE, with no state of its own.
 */
package app.scan;

public final class ScanModeHolder extends AssetAttachmentViewData {
    public static final ScanModeHolder INSTANCE = new ScanModeHolder();
}
