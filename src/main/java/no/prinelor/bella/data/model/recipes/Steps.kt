/*
 * Holds one recipe step and parcels it as image, stepNumber and text in that order, which
 * createFromParcel reads back by position.
 */
package no.prinelor.bella.data.model.recipes

import android.os.Parcel
import android.os.Parcelable

data class Steps (
    val image: String?,
    val stepNumber: Int,
    val text: String
): Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Steps> = object : Parcelable.Creator<Steps> {
            override fun createFromParcel(source: Parcel): Steps {
                // A null image is read back as null, but text uses !!, so a null text in the
                // parcel throws.
                return Steps(
                    source.readString(),
                    source.readInt(),
                    source.readString()!!
                )
            }
             override fun newArray(size: Int): Array<Steps?> {
                 return arrayOfNulls(size)
             }
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeInt(stepNumber)
        dest.writeString(text)
    }
}
