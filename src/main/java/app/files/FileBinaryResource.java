/*
 * Presents one File as a BinaryResource that is read fresh on every call; two instances count as
 * equal when their File objects are equal.
 */
package app.files;

import com.facebook.binaryresource.BinaryResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileBinaryResource implements BinaryResource {
	public final File file;

	public FileBinaryResource(File file) {
		this.file = file;
	}

	@Override
	public final FileInputStream openStream() throws FileNotFoundException {
		// Each call returns a new stream, which the caller must close.
		return new FileInputStream(this.file);
	}

	@Override
	public final byte[] read() throws IOException {
		// The whole file, read at once.
		return java.nio.file.Files.readAllBytes(this.file.toPath());
	}

	@Override
	public final long size() {
		// File.length returns 0 for a file that doesn't exist, so size reports 0 rather than
		// failing.
		return this.file.length();
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj != null && (obj instanceof FileBinaryResource)) && this.file.equals(((FileBinaryResource) obj).file);
	}

	@Override
	public final int hashCode() {
		return this.file.hashCode();
	}
}
