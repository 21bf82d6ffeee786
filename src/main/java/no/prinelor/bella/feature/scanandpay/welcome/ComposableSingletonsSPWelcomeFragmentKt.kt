package no.prinelor.bella.feature.scanandpay.welcome

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import no.prinelor.bella.ui.compose.theme.LocalColors

/**
 * Shared composable lambdas, created once when the object loads rather than on each recomposition.
 */
object `ComposableSingletons$SPWelcomeFragmentKt` {

    /**
     * A block of Compose code that can be persisted across multiple recompositions.
     * An instance of ComposableLambda in the code is 1-to-1 associated with a composition
     * group.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Column {
            // Column stacks top to bottom, so the title bar stays above the scan-and-pay banners.
            RemaTopAppBar(stringResource(R.string.sp_welcome_title))
            Banners(mainPage = MainPage.Type.SCAN_AND_PAY)
        }
    }

    /**
     * A block of Compose code that can be persisted across multiple recompositions.
     * An instance of ComposableLambda in the code is 1-to-1 associated with a composition
     * group.
     */
    val `lambda-2`: @Composable AnimatedContentScope.(Boolean) -> Unit = { loading ->
        if (loading) {
            // Spinner colour is read from the theme at composition, so it follows the current
            // colours.
            CircularProgressIndicator(
                color = LocalColors.current.material.onPrimary,
                strokeWidth = 1.dp,
            )
        } else {
            // Zero-size placeholder when not loading.
            Spacer(Modifier)
        }
    }
}
