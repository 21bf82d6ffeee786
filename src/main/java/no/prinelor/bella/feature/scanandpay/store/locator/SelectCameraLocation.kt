/*
 * Picks the camera target: the closest store when known, else the current location, else null.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import android.location.Location

fun selectCameraLocation(currentLocation: Location?, closestStoreLocation: Location?) =
  closestStoreLocation ?: currentLocation
