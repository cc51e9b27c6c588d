/*
 * Singleton RxJava consumer that casts each value to Throwable and hands it to the non-fatal
 * exception logger.
 */
package app.events2

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import io.reactivex.rxjava3.functions.Consumer

object ExceptionLoggingConsumer : Consumer<Any> {

   @Throws(Throwable::class)
   override fun accept(error:Any) {
      SPNonFatalExceptionLogger.logException(error as Throwable)
   }
}
