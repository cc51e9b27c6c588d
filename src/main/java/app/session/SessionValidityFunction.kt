package app.session

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCase
import com.obmevia.sightplanmobile.authentication.domain.UserSessionAbsoluteTimeoutException

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function

import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

import timber.log.Timber

/**
 * Used with retryWhen. Every item this returns starts the session check again, and an error ends
 * it.
 */
class SessionValidityFunction(val session: SessionViewModel): Function<Flowable<Throwable>, Flowable<Any>>{
    override fun apply(errors: Flowable<Throwable>): Flowable<Any> {
        return errors.flatMap {throwable ->
            Timber.e(throwable, "Exception received from user session validity checks")

            return@flatMap when (throwable) {
                is UserSessionAbsoluteTimeoutException -> {
                    //Here we force a re authentication due to exceeding max session time
                    session.forceUserReAuthUseCase.invoke(
                        ForceUserReAuthUseCase.RequestValues(true)
                    )
                        .blockingAwait()
                    // blockingAwait makes the reauthentication finish before the error ends the
                    // checks.
                    return@flatMap Flowable.error(throwable)// Rethrow so the subscriber's error consumer logs it
                }
                is HttpException -> {
                    // Only a 401 ends the checks. Any other HTTP status is logged and retried.
                    when (throwable.code()) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            //Here we force a re authentication as the session is no longer authorized
                            session.forceUserReAuthUseCase.invoke(
                                ForceUserReAuthUseCase.RequestValues(false)
                            )
                                .blockingAwait()
                            return@flatMap Flowable.error(throwable)// Rethrow so the subscriber's error consumer logs it
                        }
                        else -> {
                            //Not an auth issue: log it and retry after the configured interval
                            SPNonFatalExceptionLogger.logException(throwable)

                            // The timer's single emission starts the check again. The interval, in
                            // seconds, is read again on every failure, so with a value of 30 the
                            // retry comes 30 seconds later.
                            return@flatMap Flowable.timer(
                                session.activeUserSession.getCurrentUserCredentials().sessionHeartbeatSeconds.toLong(),
                                TimeUnit.SECONDS
                            )
                        }
                    }
                }
                else -> {
                    //Any other exception: retry after the configured interval
                    return@flatMap Flowable.timer(
                        session.activeUserSession.getCurrentUserCredentials().sessionHeartbeatSeconds.toLong(),
                        TimeUnit.SECONDS
                    )
                }
            }
        }
    }
}
