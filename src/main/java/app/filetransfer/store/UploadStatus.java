/*
 * Lists the states a file transfer can report: the three upload steps, in-progress download,
 * delete and cancel, processing, finished states, and five failure reasons. getEntries returns the
 * list built once from values().
 */
package app.filetransfer.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UploadStatus {
    UPLOAD_URL,
    S3_UPLOAD,
    SUCCESS_CALL,
    IN_PROGRESS_DOWNLOAD,
    IN_PROGRESS_DELETE,
    IN_PROGRESS_CANCEL,
    PROCESSING,
    UPLOADED,
    UPLOADED_LINK,
    DOWNLOADED,
    FAILED_UPLOAD,
    FAILED_UPLOAD_FILE_LIMIT,
    FAILED_UPLOAD_TOO_LARGE,
    FAILED_UPLOAD_EXPIRED,
    FAILED_UPLOAD_INFECTED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<UploadStatus> getEntries() {
        return $ENTRIES;
    }
}
