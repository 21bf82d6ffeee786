/*
 * Koin wiring: a CouponViewModel factory and one shared CouponService built from an injected
 * dependency.
 */
package no.prinelor.bella.feature.coupon

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val couponModule =
    module {
        viewModelOf(::CouponViewModel)

        single { CouponService(get()) }
    }
