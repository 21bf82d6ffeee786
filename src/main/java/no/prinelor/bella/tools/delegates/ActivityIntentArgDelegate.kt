package no.prinelor.bella.tools.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads an extra of the activity's intent by key; a missing extra gives defaultValue. The default
 * is typed Any? so that a null default leaves T to the property's type.
 */
class ActivityIntentArgDelegate<T>(
    private val key: String,
    private val defaultValue: Any? = null,
) : ReadOnlyProperty<Activity, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        (thisRef.intent?.extras?.get(key) ?: defaultValue) as T
}

/**
 * Reads an optional extra of the activity's intent; a missing extra gives defaultValue.
 */
class NullableActivityIntentArgDelegate<T>(
    private val key: String,
    private val defaultValue: T? = null,
) : ReadOnlyProperty<Activity, T?> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T? =
        thisRef.intent?.extras?.get(key) as T? ?: defaultValue
}
