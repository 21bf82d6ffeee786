package no.prinelor.bella.tools.delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import no.prinelor.bella.tools.extensions.put

/**
 * Keeps a fragment property in its arguments under the property's name, so it survives
 * recreation. Reading a value that was never set gives defaultValue, or throws without one.
 */
class FragmentArgumentDelegate<T : Any>(private val defaultValue: T? = null) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.arguments?.get(property.name) as T?
            ?: defaultValue
            ?: throw IllegalStateException("Argument ${property.name} of ${thisRef.javaClass.simpleName} is not set")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).put(property.name, value)
    }
}

/**
 * As FragmentArgumentDelegate, but an unset argument reads as null and setting null removes it.
 */
class FragmentNullableArgumentDelegate<T : Any> : ReadWriteProperty<Fragment, T?> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? =
        thisRef.arguments?.get(property.name) as T?

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        if (value == null) arguments.remove(property.name) else arguments.put(property.name, value)
    }
}

fun <T : Any> fragmentArgs(): ReadWriteProperty<Fragment, T> = FragmentArgumentDelegate()
