package filecopy

import java.io.File
import java.io.IOException

/** Copying the content behind a uri into a local file failed. */
class FileCopyException(val uri: String, val file: File?) : IOException("Failed to copy $uri to $file")
