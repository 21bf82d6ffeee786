package no.prinelor.bella.data.model.recipes

import android.os.Parcel
import android.os.Parcelable

data class Recipe(
    val id: String,
    val name: String?,
    val description: String?,
    val largeImage: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recipe> = object : Parcelable.Creator<Recipe> {
            // Reads the fields in the order writeToParcel writes them.
            override fun createFromParcel(source: Parcel): Recipe =
                Recipe(source.readString()!!, source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int): Array<Recipe?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(largeImage)
    }
}
