/*
 * Shows a screen where the user picks one or more bank accounts and then confirms them.
 * VippsAccountsSelectorStep lays out a scrolling header with one VippsAccountItem per account, and
 * keeps two action buttons below it. Each row reads and changes the selection only through the
 * shared VippsAccountsViewModel, so the rows and the confirm button work on the same set of
 * selected accounts. Confirming hands the choice to connectSelectedAccounts. The missing-account
 * button only calls the caller's callback, and close finishes the hosting activity.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.flow.map

import no.rema.bella.R
import no.prinelor.bella.data.model.VippsAccount
import no.prinelor.bella.feature.payment.method.card.add.debit.VippsAccountsViewModel
import no.prinelor.bella.tools.Utils
import no.prinelor.bella.tools.extensions.getBankLogoDrawableRes
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Lays out the full step. The account rows come from the accounts argument, while their checked
 * state comes from the view model's selection, so the two must refer to the same VippsAccount
 * instances for contains to match.
 */
@Composable
fun VippsAccountsSelectorStep(
    accounts: List<VippsAccount>,
    viewModel: VippsAccountsViewModel,
    reportMissingAccount: () -> Unit,
) {
    // The context is kept so that the close button can reach the hosting activity through
    // requireActivity.
    val context = LocalContext.current
    val colors = LocalColors.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.material.surface, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this scrolling column all the height left after the button column. This
        // keeps the buttons fixed at the bottom however many accounts are listed.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Close finishes the whole activity rather than stepping back, so any selection
                // not yet confirmed is dropped.
                RemaSmallButtonText(
                    stringResource(R.string.close),
                    onClick = context.requireActivity()::finish
                )
            }

            Image(
                painter = painterResource(id = R.drawable.ill_add_card),
                contentDescription = null
            )

            Text(
                modifier = Modifier.padding(24.dp),
                text = stringResource(R.string.vipps_accounts_title),
                style = LocalTypography.current.title,
                fontSize = 24.sp,
                color = colors.text.strong,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier.padding(horizontal = 24.dp),
                text = stringResource(R.string.vipps_accounts_body),
                textAlign = TextAlign.Center
            )

            VerticalSpacer(24.dp)

            // With an empty list, only the header and body text are shown, and the buttons stay
            // active.
            accounts.forEach { account ->
                VippsAccountItem(account, viewModel)
            }
        }

        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The confirm button does not read the selection here. connectSelectedAccounts works
            // from whatever the view model currently holds, and it is passed false.
            RemaButton(
                text = stringResource(R.string.onboarding_add_account_button),
                onClick = {
                    viewModel.connectSelectedAccounts(false)
                }
            )

            // Reporting a missing account is left to the caller through the reportMissingAccount
            // callback.
            RemaOutlinedButton(
                text = stringResource(R.string.payment_accounts_missing_button),
                onClick = reportMissingAccount
            )
        }

        // This spacer adds bottom space under the buttons, outside their own spacedBy gap.
        VerticalSpacer(24.dp)
    }
}

/**
 * Draws one selectable account row followed by a divider. Selection is not stored in the row; it
 * is read from and toggled through the view model.
 */
@Composable
fun VippsAccountItem(
    account: VippsAccount,
    viewModel: VippsAccountsViewModel,
) {
    val context = LocalContext.current

    // Tapping anywhere on the row toggles the account, using the same call as the checkbox. Both
    // paths flip the same state.
    Column(
        modifier = Modifier.clickable { viewModel.toggleAccountSelection(account) }
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Falls back to a generic logo when the bank is unknown
            Image(
                painter = painterResource(
                    id = context.getBankLogoDrawableRes(account.bank?.bic) ?: R.drawable.otherbanks
                ),
                contentDescription = null
            )

            // weight(1f) lets the text column stretch, which pushes the checkbox to the trailing
            // edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = account.bankName,
                    color = LocalColors.current.text.subtle,
                    fontWeight = FontWeight.Bold
                )

                // The account number is shown through Utils.maskNumber with the fixed "#### ##
                // #####" pattern instead of as raw digits.
                Text(
                    text = Utils.maskNumber(account.accNumber, "#### ## #####"),
                    color = LocalColors.current.text.subtle
                )
            }

            // The checkbox state is derived by mapping the selection flow to whether it contains
            // this account. It starts as false until the flow emits a value.
            Checkbox(
                checked = viewModel._selectedAccounts
                    .map { it.contains(account) }
                    .collectAsState(false)
                    .value,
                onCheckedChange = { viewModel.toggleAccountSelection(account) }
            )
        }

        // A divider follows every row, including the last one.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
    }
}
