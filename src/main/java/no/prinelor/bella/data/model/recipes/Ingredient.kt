package no.prinelor.bella.data.model.recipes

import android.os.Parcel
import android.os.Parcelable

data class Ingredient(
    val id: String,
    val amount: Double,
    val header: String?,
    val name: String,
    val unitName: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ingredient> = object : Parcelable.Creator<Ingredient> {
            // Reads the fields in the order writeToParcel writes them.
            override fun createFromParcel(source: Parcel): Ingredient =
                Ingredient(source.readString()!!, source.readDouble(), source.readString(), source.readString()!!, source.readString())

            override fun newArray(size: Int): Array<Ingredient?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeDouble(amount)
        dest.writeString(header)
        dest.writeString(name)
        dest.writeString(unitName)
    }
}
