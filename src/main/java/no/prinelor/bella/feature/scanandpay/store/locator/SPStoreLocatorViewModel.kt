package no.prinelor.bella.feature.scanandpay.store.locator

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/**
 * Camera target with zoom 4.35, zero tilt and zero bearing.
 */
val NORWAY_CAMERA_POS = CameraPosition(
    LatLng(61.8352019,17.0490099),
    4.35f,0f,0f)
