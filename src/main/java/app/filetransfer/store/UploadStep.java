/*
 * Five upload stage names, the first three matching UploadStatus, followed by CLEAN_UP and
 * FALLBACK. getEntries exposes them in declaration order.
 */
package app.filetransfer.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UploadStep {
    UPLOAD_URL,
    S3_UPLOAD,
    SUCCESS_CALL,
    CLEAN_UP,
    FALLBACK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<UploadStep> getEntries() {
        return $ENTRIES;
    }
}
