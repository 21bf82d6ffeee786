/*
 * Colours the system navigation bar from the cart's emptiness state. A filled cart gets the
 * primary colour with dark-bar icons. An empty cart gets the white text colour with the light
 * appearance.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import android.content.Context
import android.os.Build

import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getActivity

fun Context.applyNavigationBarAppearance(isCartEmptyState: State<Boolean>) {
    val isCartNotEmpty = !isCartEmptyState.value
    val navigationBarColor = ContextCompat.getColor(this,
        if (isCartNotEmpty) R.color.colorPrimary else R.color.colorTextWhite)
    // If no activity can be found from this context, nothing changes.
    getActivity()?.window?.apply {
        WindowInsetsControllerCompat(this, decorView)
            .isAppearanceLightNavigationBars = isCartEmptyState.value
        setNavigationBarColor(navigationBarColor)
        // The divider colour can only be set from Android P onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            navigationBarDividerColor = navigationBarColor
        }
    }
}
