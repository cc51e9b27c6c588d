/*
 * Provides three shared one-argument callbacks that discard their argument after a cast chosen by
 * index. A null argument or one of the wrong type throws.
 */
package site.chooser

import com.obmevia.sightplanmobile.sites.data.UpdatedMelriDexResponse
import dialog.AlertConfig

class NoOpConsumer private constructor(private val index: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> p1 as AlertConfig
            1 -> (p1 as Number).toInt()
            else -> p1 as UpdatedMelriDexResponse
        }
    }

    companion object {
        val IGNORE_ITEM = NoOpConsumer(0)

        val IGNORE_NUMBER = NoOpConsumer(1)

        val IGNORE_SYNC_FLAGS = NoOpConsumer(2)
    }
}
