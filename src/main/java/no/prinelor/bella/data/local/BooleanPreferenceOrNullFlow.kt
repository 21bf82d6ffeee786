/*
 * A cold flow that, on each collection, subscribes to upstream and emits the Boolean stored under
 * key, or null when absent, once per snapshot.
 */
package no.prinelor.bella.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreferenceOrNullFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect {
            collector.emit(
                value = it[booleanPreferencesKey(key)],
            )
        }
    }
}
