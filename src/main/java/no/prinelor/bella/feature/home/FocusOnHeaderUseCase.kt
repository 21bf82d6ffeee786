package no.prinelor.bella.feature.home

/**
 * The offer group that the dashboard scrolls to when its list next holds it, set when a coupon
 * activates that group.
 */
class FocusOnHeaderUseCase {
    var headerId: Long? = null
}
