package app.shared

import android.opengl.GLES20

/**
 * Throws when OpenGL reports an error after [op].
 */
object GlErrorChecker {

    @JvmStatic
    fun check(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("$op: glError 0x" + Integer.toHexString(error))
        }
    }

    @JvmStatic
    fun checkError(op: String) = check(op)
}
