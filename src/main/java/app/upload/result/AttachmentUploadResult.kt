package app.upload.result

import app.level.Level2
import app.level.LevelBase

/**
 * The outcomes of an attachment upload step, as the upload workers report them: a failure that
 * is final, one that is retried, or success.
 */
object AttachmentUploadResult {
    @JvmField val FAILURE: LevelBase = Level2.FIRST
    @JvmField val RETRY: LevelBase = Level2.SECOND
    @JvmField val SUCCESS: LevelBase = Level2.THIRD
}
