package gl.shader

import android.opengl.GLES20
import app.shared.GlErrorChecker

/**
 * One shader of a program: its GLSL [source] of the given [type] (GlConstants.VERTEX_SHADER_TYPE
 * or FRAGMENT_SHADER_TYPE), compiled on the GL thread the first time [id] is read (what
 * ImageUtils.createProgram attaches).
 */
class ShaderSource(@JvmField val type: Int, @JvmField val source: String) {

    val id: Int by lazy(LazyThreadSafetyMode.NONE) { compile() }

    private fun compile(): Int {
        val shader = GLES20.glCreateShader(type)
        GlErrorChecker.check("glCreateShader type=$type")
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        if (compiled[0] == 0) {
            val message = "Could not compile shader $type: " + GLES20.glGetShaderInfoLog(shader)
            GLES20.glDeleteShader(shader)
            throw RuntimeException(message)
        }
        return shader
    }
}
