/*
 * Creates a fresh live-data object on each call: MutableLiveData for ids 0 and 2,
 * ObservableLiveData for any other id.
 */
package app.melnevel

import androidx.lifecycle.MutableLiveData
import app.observable.ObservableLiveData

public class LiveDataFactory(
  val id: Int
) : () -> Any {
  override fun invoke(): Any = when (id) {
    0 -> MutableLiveData<Any>()
    1 -> ObservableLiveData<Any>()
    2 -> MutableLiveData<Any>()
    else -> ObservableLiveData<Any>()
  }

  /**
   * The view model passes these to lazy(), so each holder is built on first access.
   */
  public companion object {
    public val liveDataOne: LiveDataFactory = LiveDataFactory(0)

    public val eventOne: LiveDataFactory = LiveDataFactory(1)

    public val liveDataTwo: LiveDataFactory = LiveDataFactory(2)

    public val eventTwo: LiveDataFactory = LiveDataFactory(3)
  }

}
