/*
 * Empties a mutable preferences snapshot, for use inside a DataStore edit.
 */
package no.prinelor.bella.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearPreferences() = clear()
