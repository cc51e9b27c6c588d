package app.gl

import android.opengl.GLES20
import app.shared.GlErrorChecker
import com.otaliastudios.opengl.core.GlBindable
import gl.GlConstants

/**
 * This class wraps a GL texture in order to integrate it in the library with a [GlBindable] interface.
 * It also contains useful properties as [textureId], [textureUnit] and [target].
 *
 * Create an instance of this on the rendering thread.
 */
class GlTexture2 : GlBindable {

    private val textureUnit = GlConstants.TEXTURE_UNIT
    val target: Int = GlConstants.TEXTURE_2D_TARGET
    val textureId: Int

    init {
        /** The handles are kept as unsigned ints, while glGenTextures takes an IntArray, so copy them into one. */
        val handles = UIntArray(1)
        val handleInts = IntArray(handles.size) { handles[it].toInt() }
        /** Hey OpenGL, lets generate one texture.
         * 1: How many textures to generate.
         * handleInts: The output array.
         * 0: The offset in the output array, e.g. where to start writing ids.
         */
        GLES20.glGenTextures(1, handleInts, 0)
        // glGenTextures wrote the id into handleInts, so copy it back into handles before reading
        // it.
        handles[0] = handleInts[0].toUInt()
        /** Check that no errors occurred. */
        GlErrorChecker.checkError("glGenTextures")

        /** Get the id of the created texture.  */
        textureId = handles[0].toInt()
        /** Set the texture parameters while the texture is bound. */
        val setParameters: () -> Unit = {
            GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        // glTexParameter affects the texture currently bound to target, so the parameters must be
        // set between bind and unbind. GL_LINEAR needs no mipmaps. In OpenGL ES 2.0,
        // non-power-of-two textures also need CLAMP_TO_EDGE to be complete.
        bind()
        setParameters()
        unbind()
    }

    /**
     * Binds this texture to the rendering environment.
     *
     * - The first step is to notify OpenGL which [textureUnit] we want to use. This is an integer
     *   that corresponds to predefined indices TEXTURE_N (see [GlConstants]).
     * - Then the texture needs to be bound as well, so OpenGL knows we want to use this texture for
     *   subsequent operations. This is done using the [target].
     */
    override fun bind() {
        GLES20.glActiveTexture(textureUnit)
        GLES20.glBindTexture(target, textureId)
        // One check after both calls catches a failure from either one.
        GlErrorChecker.checkError("bind")
    }

    override fun unbind() {
        GLES20.glBindTexture(target, 0)
        // This leaves GlConstants.TEXTURE_UNIT active, the same unit bind selects. Any unit that
        // was active before bind is not restored.
        GLES20.glActiveTexture(GlConstants.TEXTURE_UNIT)
        GlErrorChecker.checkError("unbind")
    }
}
