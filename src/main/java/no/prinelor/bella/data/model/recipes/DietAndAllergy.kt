package no.prinelor.bella.data.model.recipes

import android.os.Parcel
import android.os.Parcelable

data class DietAndAllergy(val name: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietAndAllergy> = object : Parcelable.Creator<DietAndAllergy> {
            override fun createFromParcel(source: Parcel): DietAndAllergy = DietAndAllergy(source.readString()!!)

            override fun newArray(size: Int): Array<DietAndAllergy?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
