/*
 * Maps each upload-related user message to an Android string resource id, so callers pick a
 * constant and resolve its text through getMessage. The entries are fixed and getEntries lists
 * them in declaration order.
 */
package app.assignment.files;

import androidx.annotation.StringRes;

import app.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UploadMessage {
    Upload(R.string.upload),
    Cancel(R.string.cancel),
    Delete(R.string.delete),
    Download(R.string.download),
    ViewFile(R.string.view_file),
    NoConnectionDownload(R.string.no_connection_download),
    General(R.string.file_upload_limit),
    UnableToHandleIntent(R.string.unable_to_find_an_intent_handler_for_file),
    NoCameraPermissions(R.string.camera_permissions),
    NoFilePickerPermisson(R.string.file_file_picker_permissions),
    NoGalleryPermission(R.string.gallery_permissions),
    FileLimitReached(R.string.file_limit_reached),
    FileTooLarge(R.string.file_too_large);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * String resource id given at construction; it is an int, so it must be resolved against a
     * Context to get the text.
     */
    private final int message;

    UploadMessage(@StringRes int message) {
        this.message = message;
    }

    @NotNull
    public static EnumEntries<UploadMessage> getEntries() {
        return $ENTRIES;
    }

    public final int getMessage() {
        return message;
    }
}
