/*
 * SingleOnSubscribe that emits an ACTION_VIEW Intent for uri. When the uri has no scheme it is
 * rebuilt with http. Case 0 emits only while the emitter is not disposed, and any other index
 * emits unconditionally.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.Intent
import android.net.Uri

import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class ViewIntentSingleOnSubscribe(val uri: Uri, val caseIndex: Int) : SingleOnSubscribe<Intent> {

    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<Intent>) {
        when (caseIndex) {


            0 -> run {
                var uri = this.uri
                if (!emitter.isDisposed) {
                    var scheme = uri.scheme
                    // A null or empty scheme is replaced with http, and buildUpon keeps the rest
                    // of the Uri.
                    if (scheme == null || scheme.length == 0) {
                        uri = uri.buildUpon().scheme("http").build()
                    }
                    emitter.onSuccess(Intent(Intent.ACTION_VIEW, uri))
                }
            }


            else -> run {
                var uri = this.uri

                // Default to http when no scheme is present
                var scheme = uri.scheme
                // Unlike case 0, this path does not check isDisposed before emitting.
                if (scheme == null || scheme.length == 0) {
                    uri = uri.buildUpon().scheme("http").build()
                }
                emitter.onSuccess(Intent(Intent.ACTION_VIEW, uri))
            }

        }
    }

}
