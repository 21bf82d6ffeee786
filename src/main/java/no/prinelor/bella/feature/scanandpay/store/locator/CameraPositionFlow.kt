/*
 * Turns a stream of device locations into map camera positions, emitting one camera per location.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import android.location.Location
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private const val CAMERA_ZOOM = 16f

/**
 * Each camera targets the location at zoom 16, with tilt and bearing both zero.
 */
fun Flow<Location>.toCameraPosition(): Flow<CameraPosition> =
  map { CameraPosition(LatLng(it.latitude, it.longitude), CAMERA_ZOOM, 0f, 0f) }
