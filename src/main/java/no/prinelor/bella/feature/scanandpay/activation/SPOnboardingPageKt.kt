/*
 * Draws one onboarding page from the resource ids carried by its SPOnboardingPage: an image, a
 * header and a subheader, centred in a scrollable column. A forward button sits below them only
 * when a handler is passed. The caller decides which page ends onboarding by passing a non-null
 * onFinishOnboardingClick, and the button calls it directly. JvmName pins the generated JVM class
 * name to SPOnboardingPageKt.
 */
@file:JvmName("SPOnboardingPageKt")

package no.prinelor.bella.feature.scanandpay.activation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * The page supplies imageRes, contentDescrRes, headerRes and subheaderRes; all are read as Android
 * resource ids and must resolve.
 */
@Composable
fun SPOnboardingPageContent(
    page: SPOnboardingPage,
    onFinishOnboardingClick: (() -> Unit)?
) {
    // Top padding is left out, so the content starts right under the pager's edge.
    Column(
        modifier = Modifier
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the scrollable text the height left over in the outer column. Long text
        // then scrolls instead of pushing the button off the page.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Capped at 228dp high; a smaller drawable keeps its own size.
            Image(
                painter = painterResource(id = page.imageRes),
                contentDescription = stringResource(page.contentDescrRes),
                modifier = Modifier
                    .heightIn(max = 228.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(id = page.headerRes),
                style = LocalTypography.current.material.h3,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(id = page.subheaderRes),
                style = LocalTypography.current.bodyLongText,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            Spacer(modifier = Modifier.weight(1f))
        }

        // The button is only shown on the page that finishes the onboarding
        if (onFinishOnboardingClick != null) {
            // The handler is passed straight through. From SPOnboardingActivityContent this opens
            // the terms screen.
            RemaButton(
                text = stringResource(id = R.string.go_forward_button),
                onClick = onFinishOnboardingClick
            )
        }
    }
}
