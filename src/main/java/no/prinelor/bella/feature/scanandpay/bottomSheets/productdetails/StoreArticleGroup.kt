package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

/**
 * Where an article stands in the store, from the first two digits of its store area group; it
 * decides which details the product sheet shows.
 */
enum class StoreArticleGroup { FOOD, FRUKT_OG_GRONT, NON_FOOD }
