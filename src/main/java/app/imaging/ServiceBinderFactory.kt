/*
 * Builds a new object for serviceRef on each invoke: a Messenger around a ServiceMessageHandler
 * when index is 0, otherwise an ImageProcessor.
 */
package app.imaging

import android.os.Messenger

import app.imageprocessing.ImageProcessor
import app.imageprocessing.ServiceMessageHandler

import com.obmevia.sightplanlib.util.services.ObmeViaSerialService

internal class ServiceBinderFactory(
        private val serviceRef: ObmeViaSerialService,
        private val index: Int)
    : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> Messenger(ServiceMessageHandler(serviceRef))
            else -> ImageProcessor(serviceRef)
        }
    }
}
