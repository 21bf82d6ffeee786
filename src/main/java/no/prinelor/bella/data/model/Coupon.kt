/*
 * Holds one coupon's text, image, animation and response fields as an immutable value and lets
 * Android move it between components through a Parcel. writeToParcel writes every field in
 * constructor order, and Creator.createFromParcel reads them back in that same order, so the two
 * lists must always change together.
 */
package no.prinelor.bella.data.model

import android.os.Parcel
import android.os.Parcelable

data class Coupon(
        val code: String ="",
        val desc: String?="",
        val header: Long = 0,
        val id: Long = 0,
        val animationUrl: String?=null,
        val buttonText: String?=null,
        val imageUrl: String?="",
        val responseButtonText: String?=null,
        val responseDescription: String?="",
        val responseImageUrl: String?=null,
        val responseText: String?="",
        val properties: String?=null,
        val text: String?="",
        val url: String?=null
) : Parcelable {

    /**
     * Values go into the parcel in constructor order; reordering or adding a field here without
     * the matching change in createFromParcel shifts every later value into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(code)
            writeString(desc)
            writeLong(header)
            writeLong(id)
            writeString(animationUrl)
            writeString(buttonText)
            writeString(imageUrl)
            writeString(responseButtonText)
            writeString(responseDescription)
            writeString(responseImageUrl)
            writeString(responseText)
            writeString(properties)
            writeString(text)
            writeString(url)
        }
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            // Arguments are positional: the first string is code, non-null because a non-null
            // String was written for it, and the two readLong calls fill header and then id.
            return Coupon(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coupon> = Creator()
    }

}
