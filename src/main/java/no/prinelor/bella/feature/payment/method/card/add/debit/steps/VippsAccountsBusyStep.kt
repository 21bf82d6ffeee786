/*
 * Shows a full-screen waiting state: a progress spinner sits between two boxes of equal weight,
 * and the connecting message appears in the lower box only while isFetchingAccounts is true.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun VippsAccountsBusyStep(isFetchingAccounts: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the lower box both take weight 1f, so they split the free height equally
        // and the spinner stays vertically centred.
        Box(
            modifier = Modifier.weight(1f)
        )
        CircularProgressIndicator()
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(24.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // When the flag is false the lower box stays empty but keeps its weighted height, so
            // the spinner does not jump when the text appears or disappears.
            if (isFetchingAccounts) {
                Text(
                    text = stringResource(R.string.payment_accounts_connecting),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.title
                )
            }
        }
    }
}
