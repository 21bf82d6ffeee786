/*
 * Opens a private SharedPreferences file under a fixed name and keeps it next to the given
 * CommonPreference for callers to read and write.
 */
package no.prinelor.bella.data.local

import android.content.Context

class PersistentCommonPreference(
    context: Context,
    val commonPreference: CommonPreference
) {

    val sp =
        context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        const val SHARED_PREF_NAME = "PersistentSharedPreferences"
    }

}
