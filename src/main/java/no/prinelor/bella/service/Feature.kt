package no.prinelor.bella.service

/**
 * Feature flags. The local value is stored under "Feature.<name>" and starts at [default]; a
 * feature with a [remoteConfigKey] can be forced on from Remote Config. [uatOnly] features are
 * left out of the lab screen.
 */
enum class Feature(
    val visibleName: String,
    val default: Boolean,
    val remoteConfigKey: String?,
    val uatOnly: Boolean = false,
) {
    DARK_MODE("Mørk modus", false, null),
    FAV_STORE("Favorittbutikk", true, "feature_fav_store"),
    RED_ALERT("Rødt varsel", true, "feature_red_alert"),
    SP_CLOSEST_STORE("Nærmeste butikk", true, "feature_sp_closest_store"),
    SP_PRODUCT_DETAILS("Produktdetaljer", true, "feature_sp_product_details"),
}
