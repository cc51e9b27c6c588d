/*
 * An RxJava mapping function whose `mode` chooses the behaviour. Mode 0 turns each tick into a
 * read of the settings from the repository's data source and maps the result to NormalState. Any
 * other mode takes an enabled flag: true starts a poll that ticks at once and then every 60
 * seconds and feeds each tick through a mode 0 mapper, and false emits a single LocalFailure.
 */
package app.donotdisturb

import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

class DndStateMapper(private val repository: DoNotDisturbRepository, private val mode: Int) : Function<Any, Observable<Any>> {

    @Throws(Exception::class)
    override fun apply(item: Any): Observable<Any> {
        when (mode) {
            0 -> {
                (item as Number).toLong()
                val observable: Observable<Any> = Observable.create(SwitchingCallback(repository.dataSource, 26))
                return observable.map(SettingsToStateMapper.instance)
            }
            else -> {
                // Poll the settings every minute while enabled
                val observable: Observable<Any> = if (item as Boolean) {
                    Observable.interval(0, 60, TimeUnit.SECONDS)
                        .flatMap(DndStateMapper(repository, 0))
                } else {
                    Observable.just(LocalFailure.INSTANCE)
                }
                return observable
            }
        }
    }
}
