/*
 * Stores app settings in a DataStore named CommonPreference_DS, which copies listed keys from the
 * default shared preferences on first access, while the install UUID stays in shared preferences.
 * Readers return flows that re-emit on every DataStore change and put a default or null in place
 * of absent keys. Writers run inside DataStore edit transactions, where a null value removes the
 * key so readers fall back again. The extension functions at the end hold edit logic that some
 * writers delegate to.
 */
package no.prinelor.bella.data.local

import android.content.Context
import android.preference.PreferenceManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import no.prinelor.bella.feature.holiday.HolidayType

class CommonPreference(private val context: Context) {
    companion object {
        // The year, with the week of the year appended for crazy days
        fun getHolidayTimeTag(holidayType: HolidayType) =
            Calendar.getInstance().let { calendar ->
                val prefix = calendar.get(Calendar.YEAR).toString()
                // Only CRAZY_DAYS adds a week, so every other type gets the bare year and its tag
                // changes once a year.
                when (holidayType) {
                    // Weeks are not zero-padded, so week 7 gives the year followed by "7" and week
                    // 12 the year followed by "12". The week number follows the default locale's
                    // week rules, and a late-December day in week 1 takes the following year.
                    HolidayType.CRAZY_DAYS -> {
                        val week = calendar.get(Calendar.WEEK_OF_YEAR)
                        // Without this bump, a late-December day in week 1 would share its tag
                        // with week 1 at the start of the same year.
                        val year = calendar.get(Calendar.YEAR) +
                            if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) 1 else 0
                        "$year$week"
                    }
                    else -> prefix
                }
            }
    }

    val sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    // Moves these keys over from the default shared preferences
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "CommonPreference_DS",
        produceMigrations = { _ ->
            listOf(
                SharedPreferencesMigration(
                    produceSharedPreferences = { sharedPreferences },
                    keysToMigrate = setOf(
                        "prefs_key_barcode_enabled",
                        "prefs_key_should_filter_maze_card_out",
                        "prefs_key_user_has_seen_updated_terms_banner",
                        "are_push_notifications_allowed",
                        "KEY_SP_SHOULD_PROMPT_AERA_IDENTIFICATI0N",
                    ),
                ),
            )
        },
    )

    /**
     * Creates the install identifier lazily. A missing or empty stored value is replaced by a
     * random UUID, which apply writes to the in-memory copy at once and to disk later. Later calls
     * return the stored string.
     */
    fun getUUID(): String {
        val uuid = sharedPreferences.getString("PREFS_KEY_UUID", null)
        if (uuid == null || uuid.isEmpty()) {
            val generatedUUID = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("PREFS_KEY_UUID", generatedUUID).apply()
            return generatedUUID
        }
        return uuid
    }

    /**
     * Maps each snapshot to the stored Boolean, using default when the key is absent.
     */
    fun getBooleanPreference(key: String, default: Boolean): Flow<Boolean> {
        return context.dataStore.data.map {
            it[booleanPreferencesKey(key)] ?: default
        }
    }

    /**
     * A null value removes the string key, so getStringPreference then emits its default.
     */
    suspend fun setPreference(key: String, value: String?) = context.dataStore.edit {
        val key = stringPreferencesKey(key)
        if (value != null) {
            it[key] = value
        } else {
            it.remove(key)
        }
    }

    fun getStringPreference(
        key: String,
        default: String,
    ) = object : Flow<String> {
        // Each collection subscribes afresh and emits once per snapshot, including repeats of an
        // unchanged value.
        override suspend fun collect(collector: FlowCollector<String>) {
            context.dataStore.data.collect {
                val value = it[stringPreferencesKey(key)]
                collector.emit(value ?: default)
            }
        }
    }

    suspend fun setPreference(key: String, value: Boolean) = context.dataStore.edit {
        val key = booleanPreferencesKey(key)
        it[key] = value
    }

    suspend fun setPreference(key: String, value: Int?) = context.dataStore.edit { it.setIntPreference(key, value) }

    /**
     * Unlike getBooleanPreference, an absent key comes through as null, so callers can tell unset
     * from false.
     */
    fun getBooleanPreferenceOrNull(key: String): Flow<Boolean?> = BooleanPreferenceOrNullFlow(context.dataStore.data, key)

    suspend fun saveTermsBannerIsShownF() = context.dataStore.edit { it.saveTermsBannerIsShown() }

    /**
     * Empties the whole DataStore, including migrated keys; the UUID in shared preferences is not
     * touched.
     */
    suspend fun clear() = context.dataStore.edit { it.clearPreferences() }

    /**
     * Reads the flag that saveTermsBannerIsShownF sets; this key is among the migrated ones, so a
     * value from shared preferences carries over.
     */
    fun isTermsBannerShownF(): Flow<Boolean> =
        context.dataStore.data.map { preferences ->
            preferences[booleanPreferencesKey("prefs_key_user_has_seen_updated_terms_banner")] ?: false
        }

    fun isVippsIKasseActivated(): Flow<Boolean?> =
        context.dataStore.data.map { preferences ->
            val key = booleanPreferencesKey("KEY_VIPPS_I_KASSE_ACTIVATED")
            // Emits null when the key was never written and the stored Boolean otherwise;
            // isScanAndPayActivated follows the same pattern.
            preferences[key]
                .takeIf { preferences.contains(key) }
        }

    fun isScanAndPayActivated(): Flow<Boolean?> =
        context.dataStore.data.map { preferences ->
            val key = booleanPreferencesKey("KEY_ACTIVATED_SCAN_AND_PAY")
            preferences[key]
                .takeIf { preferences.contains(key) }
        }

    /**
     * As a getter, it builds a new flow on each access; a missing level reads as 50.
     */
    val holidayModeProgressFlow: Flow<Int>
        get() = context.dataStore.data.map { preferences ->
            preferences[intPreferencesKey("prefs_holiday_level")] ?: 50
        }.filterNotNull()
}

internal fun MutablePreferences.saveTermsBannerIsShown() {
    this[booleanPreferencesKey("prefs_key_user_has_seen_updated_terms_banner")] = true
}

/**
 * Inside with, this is the int key, while set and remove act on the receiving MutablePreferences;
 * a null value deletes the entry.
 */
internal fun MutablePreferences.setIntPreference(keyString: String, value: Int?) {
    with(intPreferencesKey(keyString)) {
        value?.let {
            set(this, it)
        } ?: run {
            remove(this)
        }
    }
}
