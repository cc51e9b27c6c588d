package app.filetransfer.store

import files.FileExtensions
import java.util.UUID

class TransferDocType(
    val fileHelper: FileExtensions
) {
    /**
     * Each call returns a random lowercase UUID plus "-file-transfer". No instance is needed.
     */
    companion object {
        // Builds a new, unique id for a transfer document.
        @JvmStatic
        fun type(): String = "${UUID.randomUUID().toString().lowercase()}-file-transfer"
    }
}
