package no.prinelor.bella.feature.scanandpay.welcome

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFAQBottomSheet
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Primary action button whose label and busy spinner follow the view model state.
 */
@Composable
private fun SPButton(
    viewModel: SPWelcomeViewModel,
    onClick: () -> Unit,
) {
    // Both flows are collected as state, so the label and spinner recompose whenever the view
    // model emits.
    val button by viewModel.button.collectAsState()
    val isBusy by viewModel.isBusy.collectAsState()

    RemaButton(onClick = onClick) {

        // The slot keeps its fixed size even when the spinner is hidden, so the label does not
        // shift when isBusy toggles.
        val animatedButtonIconSize = Modifier
            .padding(end = 8.dp)
            .size(16.dp)

        // Cross-fades the spinner in and out over 440ms in both directions.
        AnimatedContent(
            modifier = animatedButtonIconSize,
            targetState = isBusy,
            transitionSpec = { fadeIn(tween(440)).togetherWith(fadeOut(tween(440))) },
            label = "spButtonAnimation"
        ) { inProgress ->
            if (inProgress) CircularProgressIndicator()
        }

        Text(
            text = when (button) {
                // Only PickShop shows the start label; every other SPWelcomeButton value,
                // including any added later, falls to the continue label.
                SPWelcomeButton.PickShop -> stringResource(id = R.string.sp_welcome_button_start)
                else -> stringResource(id = R.string.sp_welcome_button_continue)
            },
            modifier = Modifier.animateContentSize()
        )
        // Matches the 24dp icon slot (16dp spinner plus 8dp end padding), so the label stays
        // centred between equal widths on both sides.
        Spacer(Modifier.width(24.dp))
    }
}

@Composable
fun SPWelcomeFragmentContent(viewModel: SPWelcomeViewModel, onShoppingButtonClick: () -> Unit) {
    // Read once here so the click lambdas can start the wallet activity and reach the host
    // activity.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        stringResource(R.string.branding_sp),
                        style = LocalTypography.current.h1
                    )
                },
                navigationIcon = {
                    Image(
                        modifier = Modifier.padding(start = 24.dp),
                        painter = painterResource(R.drawable.logo_rema),
                        contentDescription = stringResource(R.string.content_descr_branding_logo),
                    )
                },
            )
        }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(id = R.drawable.background_sp_welcome),
                contentDescription = stringResource(R.string.ill_sp_welcome_content_descr),
                modifier = Modifier
                    .background(LocalColors.current.backgroundSurface, RectangleShape)
                    .fillMaxWidth()
            )

            // Button block shares ill.backgroundPrimary with the spacer below, while the
            // illustration above sits on backgroundSurface.
            Column(
                modifier = Modifier
                    .background(LocalColors.current.ill.backgroundPrimary, RectangleShape)
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SPButton(viewModel, onShoppingButtonClick)

                RemaOutlinedButton(
                    text = stringResource(id = R.string.sp_welcome_button_add_payment_method),
                    onClick = { context.startActivity(SPWalletActivity.newIntent(context)) },
                )

                // If the context does not resolve to an activity or it has no fragment manager,
                // the tap does nothing.
                RemaTextButton(
                    stringResource(R.string.sp_welcome_button_tutorial),
                    onClick = {
                        context.getActivity()?.supportFragmentManager?.let {
                            SPFAQBottomSheet().show(it)
                        }
                    },
                    textDecoration = TextDecoration.Underline
                )
            }

            Spacer(
                Modifier
                    .weight(1f)
                    .background(LocalColors.current.ill.backgroundPrimary, RectangleShape)
            )
        }
    }
}
