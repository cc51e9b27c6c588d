package app.livedata

import app.observable.ObservableLiveData

/** A live value whose observers each see an event once it is posted. */
class LiveEvent : ObservableLiveData<Any>()
