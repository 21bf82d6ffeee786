/*
 * Builds an Article from one product JSON object, for use as a Gson JsonDeserializer. It reads the
 * top-level object and its ItemID, Basis, Descriptions, PackingUnits, MerchandiseHierarchy and
 * Indicator sections in a single pass. Most optional fields fall back to an empty string or null.
 * Each UnmarkedVariant becomes a Variant with its own allergen and nutrient lists, and entries
 * that cannot be parsed are logged through Timber and dropped.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import timber.log.Timber

class ArticleDeserializer : JsonDeserializer<Article> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Article {
        val jsonObject = json.asJsonObject

        // ItemID is required: unlike Basis and Descriptions, a missing ItemID (or ROOT below)
        // makes the call throw instead of falling back.
        val itemId = jsonObject["ItemID"].asJsonObject
        val basis = jsonObject["Basis"]?.asJsonObject
        val descriptions = jsonObject["Descriptions"]?.asJsonObject

        val id = itemId.get("ROOT").asString
        val name = jsonObject["Name"]?.asJsonObject?.get("ROOTName")?.asString ?: ""

        val info = descriptions
            ?.get("InformationText")
            ?.asStringOrEmpty()
            ?.takeIfNotBlank()

        // The sequence is lazy, so this stops at the first packing unit whose GTIN array yields a
        // value and takes that array's first element. For units [{}, {"GTIN":["123","456"]}] the
        // result is "123"; with none found it is "".
        val gtin = jsonObject["PackingUnits"]?.asJsonArray
            ?.asSequence()
            ?.mapNotNull { it.asJsonObject["GTIN"]?.asJsonArray?.firstOrNull()?.asString }
            ?.firstOrNull()
            ?: ""
        val packingSize = basis?.get("PackingSize")?.asStringOrNull() ?: ""
        val comparisonUnit = basis?.get("ComparisonUnit")?.asStringOrNull() ?: ""
        val compareConversionFactor = basis?.get("CompareConversionFactor")?.asStringOrNull() ?: ""
        // MerchandiseHierarchy.StoreAreaArtGroup is also required, and its absence throws.
        val storeAreaArtGroup = jsonObject["MerchandiseHierarchy"].asJsonObject["StoreAreaArtGroup"].asString
        val ingredients = descriptions?.get("Ingredients")?.asStringOrNull() ?: ""
        val allergenStatement = descriptions?.get("AllergenStatement")?.asStringOrNull() ?: ""
        val ean13 = itemId["EPD"]?.asStringOrNull() ?: ""
        // Preservation is built only when both Basis.TemperaturInformation and the top-level
        // Indicator.Description exist, otherwise it is null. Missing MinCelsius or MaxCelsius
        // become 0, while the short-storage limits stay null.
        val preservation = basis?.get("TemperaturInformation")?.asJsonObject?.let { temperaturInformation ->
            jsonObject["Indicator"]?.asJsonObject?.get("Description")?.asString?.let { indicator ->
                val min = temperaturInformation["MinCelsius"]?.asIntOrNull() ?: 0
                val max = temperaturInformation["MaxCelsius"]?.asIntOrNull() ?: 0
                val minShort = temperaturInformation["MinCelsiusShortStorage"]?.asIntOrNull()
                val maxShort = temperaturInformation["MaxCelsiusShortStorage"]?.asIntOrNull()
                Article.Preservation(
                    indicator,
                    min,
                    max,
                    maxShort,
                    minShort
                )
            }
        }

        val countryOfOriginIngredients = basis
            ?.get("CountryOfOriginIngredients")
            ?.asStringOrNull()
            ?.takeIfNotBlank()

        val countryOfOrigin = basis
            ?.get("CountryOfOrigin")
            ?.asStringOrNull()
            ?.takeIfNotBlank()

        val productionMethodFish = basis
            ?.get("ProductionMethodFish")?.asStringOrNull()
            ?.takeIfNotBlank()

        val variants = basis?.get("UnmarkedVariants")?.asJsonObject?.get("UnmarkedVariant")?.asJsonArray?.map {
            val obj = it.asJsonObject
            // A number that is missing or not an integer becomes 0, so "3" gives 3 and "x" gives
            // 0.
            val number = obj.get("UnmarkedVariantNumber")?.asStringOrEmpty()?.toIntOrNull() ?: 0
            val nutritionalMeasurementCode = obj.get("NutritionalMeasurementCode")?.asStringOrNull()
            val nutritionalDeclarationCode = obj.get("NutritionalDeclarationCode")?.asStringOrNull()?.takeIfNotBlank()
            val variantAllergens = obj["Allergens"]?.asJsonArray?.mapNotNull {
                val allergenObj = it.asJsonObject
                // An allergen without a Type is dropped and logged. The Code match ignores case,
                // so "JA" gives YES, and any other value or a missing Code gives UNKNOWN.
                allergenObj["Type"]?.asString?.let { type ->
                    val code = when (allergenObj["Code"]?.asString?.lowercase()) {
                        "ja" -> Article.Variant.Allergen.Code.YES
                        "kan" -> Article.Variant.Allergen.Code.MAY
                        "fri" -> Article.Variant.Allergen.Code.FREE
                        else -> Article.Variant.Allergen.Code.UNKNOWN
                    }
                    Article.Variant.Allergen(Article.Variant.Allergen.Type(type), code)
                }.also { allergen ->
                    allergen ?: Timber.w("Couldn't parse allergen from [$it]")
                }
            }?.toSet()?.toList().orEmpty()
            // Only the first foodAndBeverageNutrientInformation block is read, and any later
            // blocks are ignored.
            val variantNutrients = obj["foodAndBeverageNutrientInformation"]?.asJsonArray?.firstOrNull()?.asJsonObject
                ?.get("foodAndBeverageNutrient")?.asJsonArray?.mapNotNull {
                    val nutrientObj = it.asJsonObject
                    // The type must equal an enum constant name exactly, with "FIB-" as the only
                    // alias. Any of these yields null (logged below): an unknown type, a missing
                    // quantityContained or measurementValue, or a unit outside MGM/GRM/ZZ1/KJO/MC.
                    val nutrient = nutrientObj["nutrientTypeCode"]?.asString?.let { type ->
                        // "FIB-" is an alternative code for fibre
                        (Article.Variant.Nutrient.Type.values().firstOrNull { it.name == type } ?: when (type) {
                            "FIB-" -> Article.Variant.Nutrient.Type.FIB
                            else -> null
                        })?.let { typeEnum ->
                            nutrientObj["quantityContained"]?.asJsonObject?.let { qty ->
                                qty["measurementValue"]?.asString?.let { value ->
                                    when (qty["unitOfMeasure"]?.asString) {
                                        "MGM" -> Article.Variant.Nutrient.UnitOfMeasure.MG
                                        "GRM" -> Article.Variant.Nutrient.UnitOfMeasure.G
                                        "ZZ1" -> Article.Variant.Nutrient.UnitOfMeasure.KCAL
                                        "KJO" -> Article.Variant.Nutrient.UnitOfMeasure.KJ
                                        "MC" -> Article.Variant.Nutrient.UnitOfMeasure.MCG
                                        else -> null
                                    }?.let { unitOfMeasure ->
                                        Article.Variant.Nutrient(
                                            type = typeEnum,
                                            value = value,
                                            unit = unitOfMeasure
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The value is returned unchanged, and the warning fires only when it is null,
                    // so mapNotNull then drops that entry.
                    nutrient.also { parsedNutrient ->
                        parsedNutrient ?: Timber.w("Couldn't parse nutrient from [$it]")
                    }
                }?.sortedBy { it.type.ordinal }.orEmpty()

            Article.Variant(number, nutritionalMeasurementCode, nutritionalDeclarationCode, variantAllergens, variantNutrients)
        }.orEmpty()

        // The local names differ from the Article parameters: the countryOfOriginIngredients value
        // is passed as originCounty, countryOfOrigin as productionCountry, and the EPD value as
        // epd.
        return Article(
            id = id,
            name = name,
            desc = info,
            gtin = gtin,
            packingSize = packingSize,
            comparisonUnit = comparisonUnit,
            compareConversionFactor = compareConversionFactor,
            storeAreaArtGroup = storeAreaArtGroup,
            ingredients = ingredients,
            ingredientsAllergenStatement = allergenStatement,
            epd = ean13,
            preservation = preservation,
            originCounty = countryOfOriginIngredients,
            productionMethodFish = productionMethodFish,
            productionCountry = countryOfOrigin,
            variants = variants
        )
    }
}
