/*
 * Stores a value of any type in a Bundle by picking the matching typed put method at run time.
 */
package no.prinelor.bella.tools.extensions

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun <T> Bundle.put(key: String, property: T) {
    // Branch order decides the outcome: Bundle comes before Parcelable, String before
    // CharSequence, and Parcelable before Serializable. A Double matches none of the earlier
    // branches, so it goes to putSerializable. Null matches no branch and throws
    // IllegalStateException.
    return when (property) {
        is Bundle -> putBundle(key, property)
        is Parcelable -> putParcelable(key, property)
        is Boolean -> putBoolean(key, property)
        is String -> putString(key, property)
        is Char -> putChar(key, property)
        is CharArray -> putCharArray(key, property)
        is CharSequence -> putCharSequence(key, property)
        is Int -> putInt(key, property)
        is Float -> putFloat(key, property)
        is Short -> putShort(key, property)
        is Long -> putLong(key, property)
        is Byte -> putByte(key, property)
        is ByteArray -> putByteArray(key, property)
        is Serializable -> putSerializable(key, property)
        else -> error("Type of [$key] property can't be stored in Bundle")
    }
}
