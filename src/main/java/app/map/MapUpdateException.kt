/*
 * Exception that carries an integer error code beside a message built by whichever constructor is
 * used. The no-argument form means missing location permission, the File form describes a failed
 * copy, and the last form takes a code from the caller.
 */
package app.map

import app.text.StringUtils
import java.io.File

/**
 * Exception whose error code selects how its message is built.
 */
class MapUpdateException : Exception {
    val errorCode: Int
    override val message: String
    
    constructor() {
        errorCode = ERROR_CODE_NO_LOCATION_PERMISSION
        message = "Failed to acquire location permissions"
    }
    
    constructor(from: String, to: File) {
        errorCode = ERROR_CODE_COPY_FAILED
        message = StringUtils.concat4(
            "Content failed to copy with source=",
            from,
            " and target=",
            to.absolutePath
        )
    }
    
    constructor(inputMessage: String, errorCode: Int) {
        this.errorCode = errorCode
        var message = inputMessage
        // Codes 3 and 4 keep the input text unchanged; any other code, including 0 and 1, gets the
        // prefix, so ("bad header", 2) gives "Image conversion failed: bad header".
        if (errorCode != ERROR_CODE_INTERRUPT_ATTACK_ABORT) if (errorCode != ERROR_CODE_IO_FAILED) message =
            "Image conversion failed: $message"
        this.message = message
    }
    
    companion object {
        const val ERROR_CODE_NO_LOCATION_PERMISSION = 0
        const val ERROR_CODE_COPY_FAILED = 1
        const val ERROR_CODE_INTERRUPT_ATTACK_ABORT = 3
        const val ERROR_CODE_IO_FAILED = 4
    }
}
