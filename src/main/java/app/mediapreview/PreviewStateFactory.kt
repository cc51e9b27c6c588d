/*
 * Function objects that each build a new state holder on every call. Selectors 1, 5 and 6 give a
 * ResetValueAction, and every other value gives a MutableLiveData<Any>. The companion keeps one
 * named instance per selector. Callers such as the view model's lazy properties must hold on to
 * the result, since calling again makes a separate holder.
 */
package app.mediapreview

import androidx.lifecycle.MutableLiveData
import app.observable.ResetValueAction

// Creates the holder behind each lazily initialised view-model property.
class PreviewStateFactory(
  private val a: Int
) : () -> Any {
  override fun invoke(): Any {
    return when (a) {
      // The new MutableLiveData holds no value until one is set or posted.
      0 -> MutableLiveData<Any>()
      1 -> ResetValueAction()
      2 -> MutableLiveData<Any>()
      3 -> MutableLiveData<Any>()
      4 -> MutableLiveData<Any>()
      5 -> ResetValueAction()
      6 -> ResetValueAction()
      7 -> MutableLiveData<Any>()
      8 -> MutableLiveData<Any>()
      else -> MutableLiveData<Any>()
    }
  }

  companion object {
    val initialLiveData =
      PreviewStateFactory(
          0
      )
    val errorEventSource =
      PreviewStateFactory(
          1
      )
    val imageLiveData =
      PreviewStateFactory(
          2
      )
    val noteLiveData =
      PreviewStateFactory(
          3
      )
    val priorImageLiveData =
      PreviewStateFactory(
          4
      )
    val loadingEventSource =
      PreviewStateFactory(
          5
      )
    val resultEventSource =
      PreviewStateFactory(
          6
      )
    val liveDataA =
      PreviewStateFactory(
          7
      )
    val liveDataB =
      PreviewStateFactory(
          8
      )
    val liveDataC =
      PreviewStateFactory(
          9
      )
  }
}
