/*
 * Seven upload states, each holding a lowercase snake-case name that matches the constant; for
 * example, IN_PROGRESS holds "in_progress". The entries list is built once from values(), and a
 * single Companion instance is created at class load.
 */
package app.filetransfer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UploadStatus {
    INITIAL("initial"),
    IN_PROGRESS("in_progress"),
    UPLOADED("uploaded"),
    FAILED_UPLOAD("failed_upload"),
    CANCEL_UPLOAD("cancel_upload"),
    INFECTED("infected"),
    LIMIT_REACHED("limit_reached");

    private static final EnumEntries<app.filetransfer.UploadStatus> entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final UploadStatusCompanion Companion = new UploadStatusCompanion();
    @NotNull
    private final String displayName;

    private UploadStatus(@NotNull String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public static EnumEntries<app.filetransfer.UploadStatus> getEntries() {
        return entries;
    }

}
