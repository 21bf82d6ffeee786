/*
 * Sealed pair of singleton effects, so a `when` over them needs no else branch.
 */
package no.prinelor.bella.feature.scanandpay.control

sealed class SPControlAtRegisterViewEffect {
    data object Error : SPControlAtRegisterViewEffect()

    data object TripCancelled : SPControlAtRegisterViewEffect()
}
