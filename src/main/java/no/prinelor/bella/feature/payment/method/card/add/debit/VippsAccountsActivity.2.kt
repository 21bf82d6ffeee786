package no.prinelor.bella.feature.payment.method.card.add.debit

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsAccountsBusyStep
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsAccountsSelectorStep
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsAllAccountsConnectedStep
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsNoAccountsFoundStep
import no.prinelor.bella.ui.compose.theme.LocalColors

@Composable
internal fun VippsAccountsActivityContent(
    viewModel: VippsAccountsViewModel,
    runVippsApp: () -> Unit,
    reportMissingAccount: () -> Unit,
) {

    // Each new step emitted by the view model recomposes this screen and becomes the animation
    // target below.
    val currentStep by viewModel.step.collectAsState()

    // The transition runs only when the new step differs from the old by equals. Data-class steps
    // with the same values cause no animation.
    AnimatedContent(
        label = "vipps account step screen",
        targetState = currentStep,
        modifier = Modifier.background(LocalColors.current.backgroundSurface, RectangleShape),
    ) { step ->
        when (step) {
            is VippsAccountsStep.Busy -> {
                VippsAccountsBusyStep(isRequestingMessageSendConsent = step.isFetchingAccounts)
            }

            is VippsAccountsStep.SelectAccounts -> {
                // The view model is passed as the callbacks object, so selection events from this
                // step go to it.
                VippsAccountsSelectorStep(
                    accountList = step.vippsAccounts,
                    callbacks = viewModel,
                    reportMissingAccount = reportMissingAccount,
                )
            }

            // Both empty outcomes offer only a way to open the Vipps app.
            VippsAccountsStep.NoAccountsInVipps -> {
                VippsNoAccountsFoundStep(runVippsApp)
            }

            VippsAccountsStep.AllAccountsAlreadyAdded -> {
                VippsAllAccountsConnectedStep(runVippsApp)
            }
        }
    }

}
