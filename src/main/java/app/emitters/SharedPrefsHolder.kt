package app.emitters

import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Holds one RxSharedPreferences instance, exposed unchanged as sharedPrefs.
 */
class SharedPrefsHolder(val sharedPrefs: RxSharedPreferences)
