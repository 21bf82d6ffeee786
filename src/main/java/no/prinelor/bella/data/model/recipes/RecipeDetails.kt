/*
 * Holds one recipe's full details as Gson-mapped fields and carries it between Android components
 * through a Parcel. writeToParcel writes every field in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must always change
 * together. Each nullable value or list is preceded by a 0/1 presence flag. Each list is written
 * as its size followed by its elements. Nested Ingredient, Cupboard, DietAndAllergy and Steps
 * items go through writeParcelable and are read back with this class's class loader.
 */
package no.prinelor.bella.data.model.recipes

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * dietAndAllergy is filled from the JSON key given in SerializedName, so renaming the property
 * does not change the mapping; private fields still take part in the generated equals, hashCode
 * and toString.
 */
data class RecipeDetails(
    private val adults: Int,
    private val adultsScaled: Int,
    private val allergyWarning: Boolean,
    private val changeDate: String,
    val chefTipHeader: String,
    val chefTip: String,
    private val children: Int,
    private val childrenScaled: Int,
    val cookMins: Int?,
    private val creationDate: String,
    private val cupboardCount: Int,
    private val description: String,
    private val id: String,
    private val image: String,
    val ingredient: ArrayList<Ingredient>,
    val cupboard: ArrayList<Cupboard>?,
    private val ingredientCount: Int,
    private val ingredientTotalCount: Int,
    private val name: String,
    val scalable: Boolean,
    private val shoppingGeneratedCount: Int,
    @SerializedName("dietAndAllergie")
    val dietAndAllergy: List<DietAndAllergy>?,
    val steps: ArrayList<Steps>
) : Parcelable {
    companion object {
        /**
         * Exposed as a static field because Android looks up CREATOR by that name on the class
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeDetails> = object : Parcelable.Creator<RecipeDetails> {
            override fun createFromParcel(source: Parcel): RecipeDetails {
                val adults: Int = source.readInt()
                val adultsScaled: Int = source.readInt()
                // Booleans travel as ints, and any non-zero value reads as true, matching the 1/0
                // written by writeToParcel.
                val allergyWarning: Boolean = source.readInt() != 0
                // The !! throws if the parcel holds a null string, so every non-null String
                // property must be written non-null.
                val changeDate: String = source.readString()!!
                val chefTipHeader: String = source.readString()!!
                val chefTip: String = source.readString()!!
                val children: Int = source.readInt()
                val childrenScaled: Int = source.readInt()
                // Nullable values are preceded by a presence flag
                val cookMins: Int? = if (source.readInt() == 0) null else source.readInt()
                val creationDate: String = source.readString()!!
                val cupboardCount: Int = source.readInt()
                val description: String = source.readString()!!
                val id: String = source.readString()!!
                val image: String = source.readString()!!
                // ingredientCount0 is the list size written just before the elements, distinct
                // from the ingredientCount field read later; a size of 3 reads exactly three
                // parcelables.
                val ingredientCount0: Int = source.readInt()
                val ingredientTemp: ArrayList<Ingredient?> =
                    ArrayList<Ingredient?>(ingredientCount0).apply { for (i in 0 until ingredientCount0) add(source.readParcelable<Ingredient>(RecipeDetails::class.java.classLoader)) }
                @Suppress("UNCHECKED_CAST")
                val ingredient: ArrayList<Ingredient> = ingredientTemp as ArrayList<Ingredient>
                @Suppress("UNCHECKED_CAST")
                val cupboard: ArrayList<Cupboard>? =
                    if (source.readInt() == 0) null
                    else {
                        // Reached only when the flag was 1; the size follows the flag, mirroring
                        // the cupboard branch of writeToParcel.
                        val cupboardSize: Int = source.readInt()
                        ArrayList<Cupboard?>(cupboardSize).apply { for (i in 0 until cupboardSize) add(source.readParcelable<Cupboard>(RecipeDetails::class.java.classLoader)) } as ArrayList<Cupboard>
                    }
                // These reads stay aligned only if every earlier list consumed exactly its written
                // size; any mismatch shifts all later fields.
                val ingredientCount: Int = source.readInt()
                val ingredientTotalCount: Int = source.readInt()
                val name: String = source.readString()!!
                val scalable: Boolean = source.readInt() != 0
                val shoppingGeneratedCount: Int = source.readInt()
                @Suppress("UNCHECKED_CAST")
                val dietAndAllergy: List<DietAndAllergy>? =
                    if (source.readInt() == 0) null
                    else {
                        val dietAndAllergySize: Int = source.readInt()
                        ArrayList<DietAndAllergy?>(dietAndAllergySize).apply { for (i in 0 until dietAndAllergySize) add(source.readParcelable<DietAndAllergy>(RecipeDetails::class.java.classLoader)) } as ArrayList<DietAndAllergy>
                    }
                val stepsCount: Int = source.readInt()
                val stepsTemp: ArrayList<Steps?> = ArrayList<Steps?>(stepsCount).apply { for (i in 0 until stepsCount) add(source.readParcelable<Steps>(RecipeDetails::class.java.classLoader)) }
                @Suppress("UNCHECKED_CAST")
                val steps: ArrayList<Steps> = stepsTemp as ArrayList<Steps>
                // Arguments must stay in constructor order; many are same-typed Ints or Strings,
                // so a swap compiles but silently mixes values.
                return RecipeDetails(
                    adults,
                    adultsScaled,
                    allergyWarning,
                    changeDate,
                    chefTipHeader,
                    chefTip,
                    children,
                    childrenScaled,
                    cookMins,
                    creationDate,
                    cupboardCount,
                    description,
                    id,
                    image,
                    ingredient,
                    cupboard,
                    ingredientCount,
                    ingredientTotalCount,
                    name,
                    scalable,
                    shoppingGeneratedCount,
                    dietAndAllergy,
                    steps
                )
            }

            override fun newArray(size: Int): Array<RecipeDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Write order defines the layout: cookMins = 25 is written as 1 then 25, while null is a
     * single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(adults)
        dest.writeInt(adultsScaled)
        dest.writeInt((if (allergyWarning) 1 else 0))
        dest.writeString(changeDate)
        dest.writeString(chefTipHeader)
        dest.writeString(chefTip)
        dest.writeInt(children)
        dest.writeInt(childrenScaled)
        if (cookMins == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cookMins)
        }
        dest.writeString(creationDate)
        dest.writeInt(cupboardCount)
        dest.writeString(description)
        dest.writeString(id)
        dest.writeString(image)
        // ingredient is non-null, so only its size is written, with no presence flag.
        dest.writeInt(ingredient.size)
        for (element in ingredient) {
            // writeParcelable also records each element's class name, which readParcelable uses to
            // find that item's CREATOR.
            dest.writeParcelable(element, flags)
        }
        if (cupboard == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cupboard.size)
            for (element in cupboard) {
                dest.writeParcelable(element, flags)
            }
        }
        dest.writeInt(ingredientCount)
        dest.writeInt(ingredientTotalCount)
        dest.writeString(name)
        dest.writeInt(if (scalable) 1 else 0)
        dest.writeInt(shoppingGeneratedCount)
        if (dietAndAllergy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dietAndAllergy.size)
            for (element in dietAndAllergy) {
                dest.writeParcelable(element, flags)
            }
        }
        // steps is written last, so createFromParcel must read it last too.
        dest.writeInt(steps.size)
        for (element in steps) {
            dest.writeParcelable(element, flags)
        }
    }
}
