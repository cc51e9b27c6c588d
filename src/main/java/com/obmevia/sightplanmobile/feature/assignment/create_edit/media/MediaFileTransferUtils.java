/*
 * Gathers static helpers for media file transfer. Two of them build and look up a
 * default-importance notification channel under the fixed id "fileTransferChannel", one makes a
 * 12-hour clock formatter, and one walks a single directory level while passing checked I/O errors
 * on unchecked.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Set;

public abstract class MediaFileTransferUtils {

    public static NotificationChannel createFileTransferChannel() {
        return new NotificationChannel("fileTransferChannel", "File Transfer", NotificationManager.IMPORTANCE_DEFAULT);
    }
    public static NotificationChannel getFileTransferChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fileTransferChannel");
    }

    public static FileSystemException newFileSystemException(String filePath) {
        return new FileSystemException(filePath);
    }

    public static DateTimeFormatter createTimeFormatter(Locale locale) {
        // The pattern "h:mm a" gives an unpadded hour, so 15:07 formats as 3:07 PM in an English
        // locale.
        return DateTimeFormatter.ofPattern("h:mm a", locale);
    }

    public static void noOp() {
        // No op
    }

    public static void walkFileTree(Path directoryPath, Set<FileVisitOption> fileVisitOptions, FileVisitor visitor) {
        try {
            // Depth 1 visits only the directory's direct entries and does not descend into
            // subdirectories.
            Files.walkFileTree(directoryPath, fileVisitOptions, 1, visitor);
        } catch (IOException e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Always throws, so the RuntimeException return type only lets callers write throw
        // rethrowUnchecked(e); the original IOException propagates unchanged.
        throw (T) thrown;
    }
}
