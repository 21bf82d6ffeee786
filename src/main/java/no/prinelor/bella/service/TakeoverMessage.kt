/*
 * Immutable takeover message content that can be passed through Android Parcels, with empty-string
 * and disabled defaults.
 */
package no.prinelor.bella.service

import android.os.Parcel
import android.os.Parcelable

data class TakeoverMessage(
    val title: String = "",
    val body: String = "",
    val imageUrl: String = "",
    val buttonTitle: String = "",
    val version: Int = 0,
    val enabled: Boolean = false
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The write order must match the read order in createFromParcel; enabled is written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(imageUrl)
        dest.writeString(buttonTitle)
        dest.writeInt(version)
        dest.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TakeoverMessage> {
            // Reads in the same order as writeToParcel; any nonzero int reads back as enabled, so
            // 1 gives true.
            override fun createFromParcel(parcel: Parcel) = TakeoverMessage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<TakeoverMessage>(size)
        }
    }
}
