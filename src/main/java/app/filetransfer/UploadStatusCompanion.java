package app.filetransfer;

/**
 * UploadStatus's companion object (UploadStatus.Companion); it declares no members.
 */
public final class UploadStatusCompanion {
}
