/*
 * Static wrappers that each make one direct call: turning on unbuffered-I/O detection in a
 * StrictMode thread-policy builder, building POSIX permission sets, building a fixed vibration
 * effect, and creating temporary files and directories through java.nio.
 */
package com.google.common.io;

import android.os.StrictMode;
import android.os.VibrationEffect;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public abstract class Api26Calls {

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static Set ownerReadWritePermissions() {
        // Only the owner may read and write; group and others get no access.
        return PosixFilePermissions.fromString("rw-------");
    }

    public static VibrationEffect oneShotVibration() {
        // Vibrates once for 100 milliseconds at the device's default amplitude.
        return VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static Path createTempFile(Path directory, String prefix, FileAttribute[] attributes) throws IOException {
        // A null suffix makes java.nio use ".tmp"; the prefix and attributes are passed through as
        // given.
        return java.nio.file.Files.createTempFile(directory, prefix, (String)null, attributes);
    }

    public static Path createTempDirectory(Path directory, FileAttribute[] attributes) throws IOException {
        return java.nio.file.Files.createTempDirectory(directory, (String)null, attributes);
    }

    public static Set ownerOnlyDirectoryPermissions() {
        return PosixFilePermissions.fromString("rwx------");
    }
}
