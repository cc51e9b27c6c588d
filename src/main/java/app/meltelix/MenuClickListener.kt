/*
 * Runs the Runnable at the clicked item index in the given list. Every listener type does the
 * same, and an index past the list end throws.
 */
package app.meltelix

import android.content.DialogInterface

class MenuClickListener constructor(private val listenerType: Int, private val menuActionRunnables: ArrayList<*>)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (listenerType) {
            0 -> (menuActionRunnables.get(which) as Runnable).run()
            1 -> (menuActionRunnables.get(which) as Runnable).run()
            else -> (menuActionRunnables.get(which) as Runnable).run()
        }

    }
}
