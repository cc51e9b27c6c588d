/*
 * Packs several deferred actions into one Function0. On invoke, kind picks the action and the
 * three untyped fields are cast to the types that branch needs. Kind 0 hands a sticky-header
 * layout manager, recycler and state to the manager's static i. Kind 1 issues one GL array draw
 * between a shader program's prepareDraw and finishDraw. Kind 2 and every other kind pass a peer
 * certificate chain through the policy's checker. A field of the wrong type fails with
 * ClassCastException at invoke time, not at construction.
 */
package app.parcel

import android.opengl.GLES20
import androidx.recyclerview.widget.RecyclerView
import app.shared.GlErrorChecker
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import gl.GlConstants
import gl.draw.GlDrawable
import gl.shader.ShaderProgram
import http.CertificatePolicy
import http.ConnectionTarget
import http.TlsSession
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import features.FeatureTeamsChecker

class DeferredTask(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?,
    val extra: Any?) : Function0<Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? {
    when (kind) {
      0 -> StickyHeaderLinearLayoutManager.i(
          receiver as StickyHeaderLinearLayoutManager,
          argument as RecyclerView.Recycler,
          extra as RecyclerView.State)
      1 -> {
        val matrix: FloatArray = extra as FloatArray
        val programForShape: ShaderProgram = receiver as ShaderProgram
        val drawable: GlDrawable = argument as GlDrawable
        programForShape.prepareDraw(drawable, matrix)

        GlErrorChecker.check("glDrawArrays start")
        val drawMode: Int = GlConstants.DRAW_MODE
        val vertexLimit: Int = drawable.vertexBuffer.limit()
        val coordsPerVertex: Int = drawable.coordsPerVertex
        // The vertex count is the buffer limit divided by the components per vertex. For example,
        // a limit of 18 floats with 3 coords per vertex draws 6 vertices, and integer division
        // drops any partial vertex.
        GLES20.glDrawArrays(drawMode, 0, vertexLimit / coordsPerVertex)
        GlErrorChecker.check("glDrawArrays end")

        // finishDraw runs only after the draw and its error check, pairing with the prepareDraw
        // above.
        programForShape.finishDraw(drawable)
      }
      2 -> {
        val checker: FeatureTeamsChecker? = (receiver as CertificatePolicy).checker
        val peerCertificates: MutableList<Certificate> = argument as MutableList<Certificate>
        var chain: MutableList<out Certificate> = peerCertificates

        // With no checker, or when cleanChain returns null, the peer list is used as given.
        if (checker != null) {
          val hostname: String = extra as String
          val maybeTransformedChain: MutableList<out Certificate>? = checker.cleanChain(hostname, peerCertificates)
          if (maybeTransformedChain != null) {
            chain = maybeTransformedChain
          }
        }

        // map builds a new list, and each entry must be an X509Certificate or the cast throws
        // ClassCastException.
        return chain.map { it as X509Certificate }
      }
      else -> {
        // Unlike kind 2, this branch needs a checker, and `!!` throws NullPointerException without
        // one. It returns cleanChain's result as is, null included.
        val checker: FeatureTeamsChecker = (receiver as CertificatePolicy).checker!!
        val peerCertificates: MutableList<Certificate> = (argument as TlsSession).peerCertificates()
        return checker.cleanChain(hostname = (extra as ConnectionTarget).url.host, cleanedPeerCertificates = peerCertificates)
      }
    }
    // Only kinds 0 and 1 reach this line, so their invoke yields Unit.
    return Unit
  }
}
