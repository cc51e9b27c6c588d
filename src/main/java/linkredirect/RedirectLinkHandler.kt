/*
 * Resolves a redirect link on the io scheduler and delivers the result on the main thread. Two
 * RedirectResultConsumer instances receive it: kind 0 handles success and kind 1 handles errors.
 */
package linkredirect

import androidx.appcompat.app.AppCompatActivity
import com.obmevia.sightplanmobile.application.linkHandling.RedirectLinkService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class RedirectLinkHandler(private val service: RedirectLinkService) {
    /**
     * Collects every subscription started by startRedirect.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The consumers read this when a result arrives, and while it is null the results are dropped.
     */
    public var activity: AppCompatActivity? = null

    fun startRedirect(url: String) {
        this.disposables.add(
            this.service.resolveRedirect(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RedirectResultConsumer(this, 0),
                    RedirectResultConsumer(this, 1)
                )
        )
    }
}
