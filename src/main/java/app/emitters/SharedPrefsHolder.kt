package app.emitters

import com.f2prateek.rx.preferences2.RxSharedPreferences as d_2

/**
 * Holds one d_2 instance, exposed unchanged as sharedPrefs.
 */
class SharedPrefsHolder(val sharedPrefs: d_2)
