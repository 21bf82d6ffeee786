package no.prinelor.bella.feature.scanandpay.store.locator

/**
 * The outcome of starting a trip from the store locator.
 */
enum class StoreLocatorEffect { UNKNOWN_ERROR, SP_NOT_AVAILABLE_FOR_THIS_SHOP, SHOPPING_TRIP_STARTED }
