/*
 * Holds a repository and an initially empty loadedData LiveData that TimeTrackingFragment
 * observes.
 */
package app.timetracking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimeTabViewModel(val repository: TimeTrackingManager) : ViewModel() {
  val loadedData: MutableLiveData<TimeTabLoadedData> = MutableLiveData()
}
