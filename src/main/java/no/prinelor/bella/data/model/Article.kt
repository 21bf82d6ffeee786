package no.prinelor.bella.data.model

import androidx.annotation.DrawableRes

import java.io.Serializable

/**
 * An article from the product register, stored with its offer in the article_ columns.
 */
data class Article(
    val id: String,
    val name: String,
    val desc: String?,
    val gtin: String,
    val packingSize: String,
    val comparisonUnit: String,
    val compareConversionFactor: String,
    val storeAreaArtGroup: String,
    val ingredients: String,
    val ingredientsAllergenStatement: String,
    val productionCountry: String?,
    val productionMethodFish: String?,
    val originCounty: String?,
    val epd: String,
    val preservation: Preservation?,
    val variants: List<Variant>
) : Serializable {

    data class Preservation(
        val indicator: String,
        val minCelsius: Int,
        val maxCelsius: Int,
        val maxCelsiusShortStorage: Int?,
        val minCelsiusShortStorage: Int?
    ) : Serializable

    data class Variant(
        val ordinal: Int,
        val measurementBy: String?,
        val nutritionalDeclarationCode: String?,
        val allergens: List<Allergen>,
        val nutrients: List<Nutrient>
    ) : Serializable {

        data class Allergen(val type: Type, val code: Code) : Serializable {

            /**
             * The allergen's name as the register spells it; no allergen has an icon of its own.
             */
            data class Type(val name: String) : Serializable {
                @get:DrawableRes
                val drawableRes: Int? get() = null
            }

            enum class Code { YES, MAY, FREE, UNKNOWN }
        }

        data class Nutrient(val type: Type, val value: String, val unit: UnitOfMeasure) : Serializable {

            /**
             * Declaration order is the order nutrients are listed in.
             */
            enum class Type { ENERKJ, ENERKCAL, FAT, FASAT, FAMSF, FAPUF, CHOCSM, SUGAR, FIB, PROA, NACL }

            enum class UnitOfMeasure { MG, G, KCAL, KJ, MCG }
        }
    }
}
